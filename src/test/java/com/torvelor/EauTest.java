package com.torvelor;

import static com.torvelor.Jeu.point;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvelor.eau.BaignoireBlock;
import com.torvelor.eau.EauBlockEntity;
import com.torvelor.eau.WcBlock;
import com.torvelor.garniture.BombeItem;
import com.torvelor.garniture.RegistreGarnitures;
import com.torvelor.luxe.Colonne;
import com.torvelor.luxe.ColonneBlock;
import com.torvelor.luxe.Luxe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Les pièces à eau : robinets, baignoire, WC, douche et colonnes. */
class EauTest {

    @Test
    void lesRobinetsSOuvrentEtSeFerment() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.LAVABO.get(), ou);
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP);
        assertTrue(eau(ou).ouvert());
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP);
        assertFalse(eau(ou).ouvert());
        // La douche s'ouvre aussi par sa moitié haute : le robinet est en bas.
        Jeu.poser(SalleDeBain.DOUCHE_BLOC.get(), ou.east(2));
        // Clicking the upper half opens the tap held by the lower half, whose entity is read.
        Jeu.clic(ItemStack.EMPTY, ou.east(2).above(), Direction.NORTH);
        assertTrue(eau(ou.east(2)).ouvert());
    }

    @Test
    void laBaignoireSeRemplitEtSeVide() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.BAIGNOIRE.get(), ou);
        Jeu.joueur().setGameMode(GameType.SURVIVAL);
        // Le seau d'eau monte le niveau d'un tiers.
        Jeu.clic(new ItemStack(Items.WATER_BUCKET), ou, Direction.UP);
        // One bucket gives 133, about a third of the tub.
        assertEquals(133, eau(ou).niveau());
        assertTrue(Jeu.joueur().getMainHandItem().is(Items.BUCKET));
        // Le robinet remplit d'un cran par tic.
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP, robinet(ou));
        Jeu.tics(20);
        // From 133 to 153 in 20 ticks: one unit per tick.
        assertEquals(153, eau(ou).niveau());
        Jeu.clic(new ItemStack(Items.WATER_BUCKET), ou, Direction.UP);
        // A second bucket adds the same 133: 153 + 133 = 286.
        assertEquals(286, eau(ou).niveau());
        // Trop plein pour un seau de plus : il reste dans la main.
        Jeu.clic(new ItemStack(Items.WATER_BUCKET), ou.east(), Direction.UP);
        Jeu.joueur().stopRiding();
        // 286 + 133 = 419 would pass full, which can be at most 286 + 120 = 406 since 120 ticks
        // fill it. So the bucket is refused.
        assertEquals(286, eau(ou).niveau());
        assertTrue(Jeu.joueur().getMainHandItem().is(Items.WATER_BUCKET));
        // Plein, le robinet se ferme tout seul.
        Jeu.tics(120);
        assertEquals(BaignoireBlock.PLEIN, eau(ou).niveau());
        assertFalse(eau(ou).ouvert());
        // Une bouteille, puis un seau vide, reprennent de l'eau ; la bonde tirée vide le reste.
        Jeu.clic(new ItemStack(Items.GLASS_BOTTLE), ou, Direction.UP);
        assertEquals(380, eau(ou).niveau());
        Jeu.clic(new ItemStack(Items.BUCKET), ou, Direction.UP);
        // A bucket takes back the same 133 it adds: 380 - 133 = 247.
        assertEquals(247, eau(ou).niveau());
        assertTrue(Jeu.joueur().getMainHandItem().is(Items.WATER_BUCKET));
        Jeu.joueur().setShiftKeyDown(true);
        // Standing crouched and clicking the middle pulls the plug.
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP, milieu(ou));
        Jeu.joueur().setShiftKeyDown(false);
        // Back to creative before the draining ticks.
        Jeu.joueur().setGameMode(GameType.CREATIVE);
        assertTrue(eau(ou).bonde());
        Jeu.tics(100);
        // 247 - 47 = 200 in 100 ticks: the plug drains 2 per tick.
        assertEquals(47, eau(ou).niveau());
        Jeu.tics(24);
        // The last 47 take 24 ticks at 2 per tick, then the level stops at 0.
        assertEquals(0, eau(ou).niveau());
    }

    @Test
    void laBombeParfumeLeBainQuiSoigneEtEteint() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.BAIGNOIRE.get(), ou);
        ItemStack bombe = new ItemStack(RegistreGarnitures.BOMBES.get("lavande").get());
        // Pas assez d'eau : la bombe attend.
        Jeu.clic(bombe, ou, Direction.UP);
        // -1 means no colour: the bomb was not used.
        assertEquals(-1, eau(ou).couleur());
        Jeu.clic(new ItemStack(Items.WATER_BUCKET), ou, Direction.UP);

        // Assis dans l'eau claire, le feu s'éteint, sans soin.
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP, milieu(ou));
        // Clicking the middle with an empty hand seats the player in the tub.
        assertTrue(Jeu.joueur().isPassenger());
        Jeu.joueur().setRemainingFireTicks(100);
        Jeu.tics(10);
        assertFalse(Jeu.joueur().isOnFire());
        assertFalse(Jeu.joueur().hasEffect(MobEffects.REGENERATION));

        // La bombe colore l'eau et la fait pétiller ; l'eau colorée soigne.
        Jeu.clic(bombe, ou, Direction.UP);
        assertEquals(0xA98BD8, eau(ou).couleur());
        assertEquals(BombeItem.EFFERVESCENCE, eau(ou).bulles());
        Jeu.tics(10);
        // The fizz counts down by one per tick.
        assertEquals(BombeItem.EFFERVESCENCE - 10, eau(ou).bulles());
        assertTrue(Jeu.joueur().hasEffect(MobEffects.REGENERATION));
        Jeu.joueur().stopRiding();

        // Vidée, l'eau perd sa couleur.
        Jeu.joueur().setShiftKeyDown(true);
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP, milieu(ou));
        Jeu.joueur().setShiftKeyDown(false);
        // 70 ticks is enough to drain 133 at 2 per tick.
        Jeu.tics(70);
        assertEquals(0, eau(ou).niveau());
        // Once empty, the colour goes back to -1.
        assertEquals(-1, eau(ou).couleur());
    }

    @Test
    void laChasseSeDecompteEtLAbattantSeLeve() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.WC.get(), ou);
        // Sur le réservoir : la chasse part, et un second clic ne la relance pas.
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP, point(ou, 0.5, 0.625, 0.875));
        // The flush starts at CHASSE and counts down one per tick.
        assertEquals(WcBlock.CHASSE, eau(ou).niveau());
        Jeu.tics(60);
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP, point(ou, 0.5, 0.625, 0.875));
        // The click during the flush does not restart it, so it stays 60 below the start.
        assertEquals(WcBlock.CHASSE - 60, eau(ou).niveau());
        // 160 ticks in all is enough for the countdown to reach 0.
        Jeu.tics(100);
        assertEquals(0, eau(ou).niveau());
        // Accroupi, l'abattant se lève puis se baisse.
        Jeu.joueur().setShiftKeyDown(true);
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP);
        assertTrue(Jeu.monde().getBlockState(ou).getValue(WcBlock.OUVERT));
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP);
        Jeu.joueur().setShiftKeyDown(false);
        assertFalse(Jeu.monde().getBlockState(ou).getValue(WcBlock.OUVERT));
    }

    @Test
    void laDoucheEtLaColonneEteignentLeFeu() {
        BlockPos ou = Jeu.zone();
        BlockPos colonne = ou.east(2);
        Jeu.poser(SalleDeBain.DOUCHE_BLOC.get(), ou);
        Jeu.poser(Luxe.COLONNES.get(Colonne.PLUIE).get(), colonne);
        for (BlockPos piece : new BlockPos[] {ou, colonne}) {
            // The player is moved into the piece itself.
            Jeu.joueur().teleportTo(Jeu.monde(), piece.getX() + 0.5, piece.getY(), piece.getZ() + 0.5, 0, 0);
            Jeu.joueur().setRemainingFireTicks(100);
            // Robinet fermé, rien ; ouvert, le feu s'éteint.
            Jeu.tics(10);
            // With the tap shut, the fire still burns after 10 ticks.
            assertTrue(Jeu.joueur().isOnFire());
            Jeu.clic(ItemStack.EMPTY, piece, Direction.NORTH);
            Jeu.tics(10);
            assertFalse(Jeu.joueur().isOnFire());
        }
    }

    @Test
    void laColonneEstHauteOuBasseSelonLaPiece() {
        BlockPos ou = Jeu.zone();
        Block pluie = Luxe.COLONNES.get(Colonne.PLUIE).get();
        // Visée haut sur le mur, elle descend au sol, dos au mur, haute de trois cases.
        Jeu.monde().setBlockAndUpdate(ou.south(), Blocks.STONE.defaultBlockState());
        Jeu.monde().setBlockAndUpdate(ou.south().above(), Blocks.STONE.defaultBlockState());
        Jeu.clic(new ItemStack(pluie), ou.south().above(), Direction.NORTH);
        assertTrue(Jeu.monde().getBlockState(ou).getValue(ColonneBlock.HAUTE));
        assertEquals(Direction.NORTH, Jeu.monde().getBlockState(ou).getValue(HorizontalDirectionalBlock.FACING));
        // Three cells high: the top cell is ETAGE 2.
        assertEquals(2, Jeu.monde().getBlockState(ou.above(2)).getValue(ColonneBlock.ETAGE));
        // Sous un plafond à deux cases, elle est basse ; à une case, refusée.
        BlockPos basse = ou.east(3);
        BlockPos refusee = ou.east(6);
        // Stone two cells up leaves room for two cells, so the column is low.
        Jeu.monde().setBlockAndUpdate(basse.above(2), Blocks.STONE.defaultBlockState());
        // Stone one cell up leaves room for one cell, so placement is refused.
        Jeu.monde().setBlockAndUpdate(refusee.above(), Blocks.STONE.defaultBlockState());
        Jeu.poser(pluie, basse);
        Jeu.poser(pluie, refusee);
        assertFalse(Jeu.monde().getBlockState(basse).getValue(ColonneBlock.HAUTE));
        assertEquals(1, Jeu.monde().getBlockState(basse.above()).getValue(ColonneBlock.ETAGE));
        assertTrue(Jeu.monde().getBlockState(refusee).isAir());
    }

    /**
     * Fails if the cell holds another kind of block entity.
     */
    private static EauBlockEntity eau(BlockPos ou) {
        return (EauBlockEntity) Jeu.monde().getBlockEntity(ou);
    }

    /** Le robinet de la baignoire posée face au nord. */
    private static Vec3 robinet(BlockPos ou) {
        // Given for a tub that faces north, like the one placed by Jeu.poser.
        return point(ou, 0.25, 0.75, 0.875);
    }

    /** Le milieu de la cuve, loin du robinet. */
    private static Vec3 milieu(BlockPos ou) {
        return point(ou, 0.75, 0.25, 0.5);
    }
}
