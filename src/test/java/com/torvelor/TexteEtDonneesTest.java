/*
 * Checks three item-level behaviours through clicks. The clone item of a washbasin dressed with
 * red dye and gold lists its materials in English tooltip lines. A glass bottle used on a tub
 * filled with a water bucket comes back as a water potion. A blue towel hung on a towel rail
 * survives a save and reload of the rail's block entity and returns to the inventory with its
 * colour. Survival mode is set only around the clicks whose item use matters, and creative is
 * restored afterwards.
 */
package com.torvelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvelor.piece.SecheServiettesBlockEntity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Le texte des infobulles, l'eau d'une bouteille et la teinte d'une serviette gardée.
 */
class TexteEtDonneesTest {

    @Test
    void lavaboHabilleDitSesMatieresEnClair() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.LAVABO.get(), ou);
        // No hit point is given here, unlike ModelesTest. The expected lines show the dye landing
        // on the body and the gold on the tap.
        Jeu.clic(new ItemStack(Items.RED_DYE), ou, Direction.UP);
        Jeu.clic(new ItemStack(Items.GOLD_INGOT), ou, Direction.UP);
        // L'objet que donne le bloc du milieu de la souris.
        BlockState etat = Jeu.monde().getBlockState(ou);
        // A centre hit on the top face gives the same item as a middle click on the block.
        ItemStack objet = etat.getBlock().getCloneItemStack(etat,
                new BlockHitResult(Vec3.atCenterOf(ou), Direction.UP, ou, false), Jeu.monde(), ou, Jeu.joueur());
        List<String> lignes = objet.getTooltipLines(Item.TooltipContext.EMPTY, Jeu.joueur(), TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // The order is exact: the item name first, then one line per dressed part. Editing the
        // English translations changes these strings and breaks the test.
        assertEquals(List.of("Washbasin", "Body : Red Porcelain", "Tap : Brass"), lignes);
        // Une clé inconnue reste la clé.
        assertEquals("inconnue.cle", Component.translatable("inconnue.cle").getString());
    }

    @Test
    void laBouteillePuiseDeLEauALaBaignoire() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.BAIGNOIRE.get(), ou);
        // In survival the click uses up the bottle, and the result is read from the main hand.
        Jeu.joueur().setGameMode(GameType.SURVIVAL);
        Jeu.clic(new ItemStack(Items.WATER_BUCKET), ou, Direction.UP);
        Jeu.clic(new ItemStack(Items.GLASS_BOTTLE), ou, Direction.UP);
        ItemStack rendu = Jeu.joueur().getItemInHand(InteractionHand.MAIN_HAND);
        Jeu.joueur().setGameMode(GameType.CREATIVE);
        assertTrue(rendu.is(Items.POTION), rendu.toString());
        // potion() is an Optional, so the comparison is against Optional.of(Potions.WATER).
        assertEquals(Optional.of(Potions.WATER), rendu.get(DataComponents.POTION_CONTENTS).potion());
    }

    @Test
    void laServietteTeinteGardeSaCouleurAuSecheServiettes() {
        BlockPos ou = Jeu.zone();
        Jeu.monde().setBlockAndUpdate(ou.south(), Blocks.STONE.defaultBlockState());
        // Clicking the north face of the stone wall places the rail at ou, against that wall.
        Jeu.clic(new ItemStack(SalleDeBain.SECHE_SERVIETTES.get()), ou.south(), Direction.NORTH);
        ItemStack serviette = new ItemStack(SalleDeBain.SERVIETTE.get());
        // The second argument, true, keeps the colour shown in the tooltip.
        serviette.set(DataComponents.DYED_COLOR, new DyedItemColor(0x3366FF, true));
        Jeu.joueur().setGameMode(GameType.SURVIVAL);
        Jeu.clic(serviette, ou, Direction.NORTH);

        // Le monde sauvé puis rechargé : l'échelle repart de sa sauvegarde.
        var echelle = (SecheServiettesBlockEntity) Jeu.monde().getBlockEntity(ou);
        // The save is taken while the towel hangs on the rail. Emptying the rail before loading
        // means any towel found afterwards can only come from the saved tag.
        CompoundTag sauve = echelle.saveWithoutMetadata(null);
        echelle.suspendre(ItemStack.EMPTY);
        echelle.loadWithComponents(sauve, null);

        // An empty-hand click takes the towel back into the inventory.
        Jeu.clic(ItemStack.EMPTY, ou, Direction.NORTH);
        Jeu.joueur().setGameMode(GameType.CREATIVE);
        assertTrue(echelle.serviette().isEmpty());
        var sac = Jeu.joueur().getInventory().items;
        int i = sac.indexOf(sac.stream().filter(s -> s.is(SalleDeBain.SERVIETTE.get())).findFirst().orElseThrow());
        // getOrDefault returns the colour with full alpha, so 0x3366FF reads back as 0xFF3366FF. A
        // towel that lost its colour would give 0 instead.
        assertEquals(0xFF3366FF, DyedItemColor.getOrDefault(sac.get(i), 0));
        // Clearing the slot keeps the towel from staying in the player's inventory after this
        // test.
        sac.set(i, ItemStack.EMPTY);
    }
}
