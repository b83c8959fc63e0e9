package com.torvelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvelor.garniture.RegistreGarnitures;
import com.torvelor.luxe.ArmoireBlock;
import com.torvelor.luxe.DoubleVasqueBlock;
import com.torvelor.luxe.Luxe;
import com.torvelor.luxe.Vasque;
import com.torvelor.piece.PieceBlockEntity;
import com.torvelor.siege.Siege;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredBlock;
import org.junit.jupiter.api.Test;

/**
 * Les rangements (menu, portes, contenu qui tombe), les sièges, et la teinture qui choisit sa famille.
 */
class RangementEtSiegesTest {

    /** Un clic main vide sur le devant du bloc, à la hauteur donnée (en blocs). */
    private static void clicDevant(BlockPos ou, double y) {
        // The hit lands on the north face, centred across it, at the block's low z edge. y counts
        // up from the block's base, so 0.3 means 0.3 of a block up.
        Jeu.clic(ItemStack.EMPTY, ou, Direction.NORTH, new Vec3(ou.getX() + 0.5, ou.getY() + y, ou.getZ()));
    }

    @Test
    void lesRangementsGardentLeurContenuEtSeFerment() {
        // Expected slot count, and the block-state property for the doors, or null for a block
        // that has none.
        record Cas(DeferredBlock<?> bloc, int cases, BooleanProperty portes) {}
        for (Cas cas : List.of(new Cas(SalleDeBain.MEUBLE_VASQUE, 18, null),
                new Cas(Luxe.VASQUES.get(Vasque.CONSOLE), 27, DoubleVasqueBlock.OUVERT),
                new Cas(Luxe.ARMOIRE, 27, ArmoireBlock.OUVERT))) {
            BlockPos ou = Jeu.zone();
            Jeu.poser(cas.bloc().get(), ou);
            clicDevant(ou, 0.3);
            AbstractContainerMenu menu = Jeu.joueur().containerMenu;
            // The block id is the failure message, naming the case that broke.
            assertEquals(cas.cases(), menu.slots.size(), cas.bloc().getId().toString());
            // This is written through the menu into the last slot and then read from the block
            // entity, so the menu must act on the stored contents.
            menu.getSlot(cas.cases() - 1).set(new ItemStack(Items.COAL, 3));
            Container rangement = (Container) Jeu.monde().getBlockEntity(ou);
            assertEquals(3, rangement.getItem(cas.cases() - 1).getCount());
            if (cas.portes() != null) assertTrue(Jeu.monde().getBlockState(ou).getValue(cas.portes()));

            // Parti loin : au tour suivant le menu se ferme, et les portes avec.
            Jeu.joueur().teleportTo(Jeu.monde(), ou.getX() + 20, 64, ou.getZ(), 0, 0);
            // One tick is enough for the far-away player's menu to close and the doors to follow.
            Jeu.tics(1);
            assertNull(Jeu.joueur().containerMenu);
            if (cas.portes() != null) assertFalse(Jeu.monde().getBlockState(ou).getValue(cas.portes()));

            // Cassé, même en créatif, il rend ce qu'il gardait.
            Jeu.casser(ou);
            // The three coal must come back as one stack within 1.5 blocks of the spot.
            assertTrue(Jeu.auSol(ou, 1.5).stream().map(ItemEntity::getItem)
                    .anyMatch(o -> o.is(Items.COAL) && o.getCount() == 3));
        }
    }

    @Test
    void onSAssiedEtOnSeLeve() {
        for (Block bloc : List.of(Luxe.TABOURET.get(), Luxe.BANC_HAMMAM.get(), SalleDeBain.WC.get(),
                SalleDeBain.BAIGNOIRE.get())) {
            BlockPos ou = Jeu.zone();
            Jeu.poser(bloc, ou);
            clicDevant(ou, 0.2);
            Siege siege = assertInstanceOf(Siege.class, Jeu.joueur().getVehicle(), bloc.toString());
            // Les hanches du joueur (0,6 au-dessus des pieds) sur le siège.
            assertEquals(siege.getY() - 0.6, Jeu.joueur().getY(), 1e-9);
            // Only the stool's seat height is checked: with its base at y 64, that is 64 + 8.3/16
            // = 64.51875.
            if (bloc == Luxe.TABOURET.get()) assertEquals(64 + 8.3 / 16, siege.getY(), 1e-9);

            // Accroupi, un tour : debout, et le siège s'en va.
            Jeu.joueur().setShiftKeyDown(true);
            Jeu.tics(1);
            // Released again so the next case does not start crouched.
            Jeu.joueur().setShiftKeyDown(false);
            assertFalse(Jeu.joueur().isPassenger());
            assertTrue(siege.isRemoved());
        }

        // Le tabouret cassé sous le joueur : le siège part, le joueur descend.
        BlockPos ou = Jeu.zone();
        Jeu.poser(Luxe.TABOURET.get(), ou);
        clicDevant(ou, 0.2);
        Siege siege = (Siege) Jeu.joueur().getVehicle();
        // The block is removed directly rather than broken by the player, so the seat has to
        // notice on its own by the next tick.
        Jeu.monde().removeBlock(ou, false);
        Jeu.tics(1);
        assertTrue(siege.isRemoved());
        assertFalse(Jeu.joueur().isPassenger());
    }

    @Test
    void leRougeVaALaPremiereFamille() {
        // Abattant du WC : céramique, bois, laque ; le canard : laque, céramique. La céramique vient d'abord.
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.WC.get(), ou);
        Jeu.clic(new ItemStack(Items.RED_DYE), ou, Direction.NORTH, new Vec3(ou.getX() + 0.5, ou.getY() + 0.45, ou.getZ()));
        assertEquals("porcelaine_red", ((PieceBlockEntity) Jeu.monde().getBlockEntity(ou)).habillage().de("abattant"));

        // Three blocks east keeps the duck clear of the WC.
        BlockPos sol = ou.east(3);
        Jeu.poser(RegistreGarnitures.OBJETS_PAR_TYPE.get("canard").get(), sol);
        Jeu.clic(new ItemStack(Items.RED_DYE), sol, Direction.UP, new Vec3(sol.getX() + 0.5, sol.getY() + 0.3, sol.getZ() + 0.5));
        PieceBlockEntity hote = (PieceBlockEntity) Jeu.monde().getBlockEntity(sol);
        // The duck is the host's first garniture.
        assertEquals("porcelaine_red", hote.garnitures().get(0).habillage().de("corps"));
    }
}
