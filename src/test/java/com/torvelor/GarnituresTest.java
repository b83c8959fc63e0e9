package com.torvelor;

import static com.torvelor.Jeu.lumiere;
import static com.torvelor.Jeu.point;
import static com.torvelor.Jeu.viser;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvelor.garniture.Garniture;
import com.torvelor.garniture.Garnitures;
import com.torvelor.garniture.RegistreGarnitures;
import com.torvelor.piece.PieceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Les garnitures : la pose, le toucher, et ce qui tombe quand plus rien ne les tient. */
class GarnituresTest {

    /**
     * The sink case aims at 14.6/16 of a block, the height of the basin, and the test expects the
     * fixture's y to come back in sixteenths, as 14.6.
     */
    @Test
    void uneGarnitureSePoseSurLeDessus() {
        BlockPos ou = Jeu.zone();
        // Sur le sol nu, un support invisible la porte.
        surLeSol(objet("gobelet"), ou, 8, 8);
        assertTrue(Jeu.monde().getBlockState(ou).is(RegistreGarnitures.SUPPORT.get()));
        assertEquals("gobelet", garnitures(ou).get(0).type());
        // Sur le lavabo, c'est le lavabo qui la porte, à la hauteur de sa vasque.
        BlockPos lavabo = ou.east(2);
        Jeu.poser(SalleDeBain.LAVABO.get(), lavabo);
        Jeu.clic(objet("gobelet"), lavabo, Direction.UP, point(lavabo, 0.5, 14.6 / 16, 0.5));
        assertEquals(1, garnitures(lavabo).taille());
        assertEquals(14.6, garnitures(lavabo).get(0).y(), 1e-3);
        // The sink itself holds the cup, so no support block may appear above it.
        assertTrue(Jeu.monde().getBlockState(lavabo.above()).isAir());
    }

    @Test
    void auMurEtLeLongDesBords() {
        BlockPos ou = Jeu.zone();
        BlockPos mur = ou.east(2);
        Jeu.monde().setBlockAndUpdate(mur, Blocks.STONE.defaultBlockState());
        // Un miroir ne se pose pas à plat, ni un gobelet au mur.
        surLeSol(objet("miroir_rond"), ou, 8, 8);
        // The cup aimed at the wall's east face would land on mur.east(); that cell has to stay
        // air.
        Jeu.clic(objet("gobelet"), mur, Direction.EAST);
        assertTrue(Jeu.monde().getBlockState(ou).isAir());
        assertTrue(Jeu.monde().getBlockState(mur.east()).isAir());
        // Au mur, le miroir se plaque contre la face visée.
        Jeu.clic(objet("miroir_rond"), mur, Direction.EAST);
        Garniture miroir = garnitures(mur.east()).get(0);
        assertEquals(Garniture.rotVers(Direction.EAST), miroir.rot());
        // The test expects x 0 here, flush against the face that was clicked.
        assertEquals(0, miroir.x());

        // La paroi suit le bord le plus proche, puis se prolonge à côté et au-dessus.
        BlockPos bord = ou.east(5);
        // At z 1/16 the nearest edge is the north one, which is the edge the wall panel takes.
        surLeSol(objet("paroi_claire"), bord, 8, 1);
        assertEquals(Direction.NORTH, garnitures(bord).get(0).bord());
        // Clicking the panel's own north face off centre extends it instead of adding a second
        // panel. x 0.8 leads to the east neighbour, and y 0.8 leads to the cell above.
        Jeu.clic(objet("paroi_claire"), bord, Direction.NORTH, point(bord, 0.8, 0.3, 0));
        Jeu.clic(objet("paroi_claire"), bord, Direction.NORTH, point(bord, 0.5, 0.8, 0));
        assertEquals(1, garnitures(bord).taille());
        assertEquals(Direction.NORTH, garnitures(bord.east()).get(0).bord());
        assertEquals(Direction.NORTH, garnitures(bord.above()).get(0).bord());
    }

    @Test
    void laPlaceEtLeNombreSontBornes() {
        BlockPos ou = Jeu.zone();
        surLeSol(objet("gobelet"), ou, 2, 2);
        // Un gobelet qui chevauche le premier est refusé.
        surLeSol(objet("gobelet"), ou, 4, 3);
        assertEquals(1, garnitures(ou).taille());
        // Seize au plus : quinze côte à côte, un sur un autre, et le dix-septième, pourtant libre, refusé.
        for (int i = 1; i < 15; i++) surLeSol(objet("gobelet"), ou, 2 + 4 * (i % 4), 2 + 4 * (i / 4));
        // Aiming at height 0.5 over the first cup stacks the sixteenth cup on it. The next
        // assertion expects it at y 8.
        Jeu.clic(objet("gobelet"), ou, Direction.UP, point(ou, 2 / 16.0, 0.5, 2 / 16.0));
        assertEquals(Garnitures.MAXIMUM, garnitures(ou).taille());
        assertEquals(8, garnitures(ou).get(15).y());
        // (14, 14) is free, but the count is already at MAXIMUM, so this one is refused.
        surLeSol(objet("gobelet"), ou, 14, 14);
        assertEquals(Garnitures.MAXIMUM, garnitures(ou).taille());

        // Deux bords ne se gênent que sur le même côté.
        BlockPos bord = ou.east(2);
        surLeSol(objet("paroi_claire"), bord, 8, 1);
        surLeSol(objet("paroi_claire"), bord, 8, 1);
        assertEquals(1, garnitures(bord).taille());
        // At (1, 8) the panel takes the west edge and does not clash with the north one.
        surLeSol(objet("paroi_claire"), bord, 1, 8);
        assertEquals(2, garnitures(bord).taille());
    }

    @Test
    void onRetireUneGarnitureAccroupiOuDUnCoup() {
        BlockPos ou = Jeu.zone();
        Item gobelet = objet("gobelet").getItem();
        surLeSol(objet("gobelet"), ou, 8, 8);
        // Main vide, le geste ne retire rien ; accroupi, le gobelet revient dans l'inventaire (en survie).
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP, point(ou, 0.5, 0.25, 0.5));
        assertEquals(1, garnitures(ou).taille());
        // Survival is needed for the cup to return to the inventory. Creative is set back
        // afterwards because every test shares this one player.
        Jeu.joueur().setGameMode(GameType.SURVIVAL);
        int avant = Jeu.joueur().getInventory().countItem(gobelet);
        Jeu.joueur().setShiftKeyDown(true);
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP, point(ou, 0.5, 0.25, 0.5));
        Jeu.joueur().setShiftKeyDown(false);
        Jeu.joueur().setGameMode(GameType.CREATIVE);
        assertEquals(avant + 1, Jeu.joueur().getInventory().countItem(gobelet));
        // Le support vide s'efface.
        assertTrue(Jeu.monde().getBlockState(ou).isAir());

        // Un coup sur le gobelet posé sur un tapis le retire et laisse le tapis ; un second casse le tapis.
        Jeu.poser(SalleDeBain.TAPIS.get(), ou);
        // 0.8/16 is the top of the carpet, so the cup rests on it.
        Jeu.clic(objet("gobelet"), ou, Direction.UP, point(ou, 0.5, 0.8 / 16, 0.5));
        assertEquals(1, garnitures(ou).taille());
        Jeu.tics(6);
        // The blow carries only the block position and a fixed face, so the gaze is pointed at the
        // cup before striking.
        viser(point(ou, 0.5, 0.3, 0.5));
        frapper(ou);
        assertTrue(garnitures(ou).vide());
        assertTrue(Jeu.monde().getBlockState(ou).is(SalleDeBain.TAPIS.get()));
        frapper(ou);
        assertTrue(Jeu.monde().getBlockState(ou).isAir());
    }

    @Test
    void toucherUneGarniture() {
        BlockPos ou = Jeu.zone();
        // Un colorant teint le gobelet ; le même une seconde fois n'est pas pris.
        surLeSol(objet("gobelet"), ou, 8, 8);
        Jeu.joueur().setGameMode(GameType.SURVIVAL);
        ItemStack rouge = new ItemStack(Items.RED_DYE, 2);
        Jeu.clic(rouge, ou, Direction.UP, point(ou, 0.5, 0.25, 0.5));
        Jeu.clic(rouge, ou, Direction.UP, point(ou, 0.5, 0.25, 0.5));
        Jeu.joueur().setGameMode(GameType.CREATIVE);
        assertEquals("porcelaine_red", garnitures(ou).get(0).habillage().de("corps"));
        // Two dyes were held and only one was used. The second click, with the same colour, is
        // refused.
        assertEquals(1, rouge.getCount());

        // Le briquet allume les bougies et la case s'éclaire ; main vide, elles s'éteignent.
        BlockPos bougies = ou.east(2);
        surLeSol(objet("bougies"), bougies, 8, 8);
        Vec3 meches = point(bougies, 0.5, 0.2, 0.5);
        Jeu.clic(new ItemStack(Items.FLINT_AND_STEEL), bougies, Direction.UP, meches);
        assertEquals(1, garnitures(bougies).get(0).etat());
        assertEquals(10, lumiere(bougies));
        Jeu.clic(ItemStack.EMPTY, bougies, Direction.UP, meches);
        assertEquals(0, garnitures(bougies).get(0).etat());
        assertEquals(0, lumiere(bougies));

        // La pharmacie s'ouvre puis se ferme ; le canard couine et reste là.
        BlockPos mur = ou.east(4);
        Jeu.monde().setBlockAndUpdate(mur, Blocks.STONE.defaultBlockState());
        Jeu.clic(objet("pharmacie"), mur, Direction.EAST);
        BlockPos pharmacie = mur.east();
        // The test opens and closes the cabinet by clicking at x 0.2 on the same face.
        Vec3 porte = point(pharmacie, 0.2, 0.5, 0.5);
        Jeu.clic(ItemStack.EMPTY, pharmacie, Direction.EAST, porte);
        assertEquals(1, garnitures(pharmacie).get(0).etat());
        Jeu.clic(ItemStack.EMPTY, pharmacie, Direction.EAST, porte);
        assertEquals(0, garnitures(pharmacie).get(0).etat());
        BlockPos canard = ou.east(7);
        surLeSol(objet("canard"), canard, 8, 8);
        InteractionResult couic = Jeu.clic(ItemStack.EMPTY, canard, Direction.UP, point(canard, 0.5, 0.2, 0.5));
        // The duck's click counts as handled even though nothing is removed or changed.
        assertTrue(couic.consumesAction());
        assertEquals(1, garnitures(canard).taille());
    }

    @Test
    void ceQuiNeTientPlusTombe() {
        BlockPos ou = Jeu.zone();
        // Sur un bloc, un gobelet et une paroi de bord : le bloc cassé, le gobelet tombe, la paroi tient seule.
        Jeu.monde().setBlockAndUpdate(ou, Blocks.STONE.defaultBlockState());
        BlockPos haut = ou.above();
        surLeSol(objet("gobelet"), haut, 8, 8);
        surLeSol(objet("paroi_claire"), haut, 8, 1);
        Jeu.casser(ou);
        // These checks follow one game loop tick. The piece case below asserts right after
        // breaking.
        Jeu.tics(1);
        assertEquals(1, garnitures(haut).taille());
        assertEquals("paroi_claire", garnitures(haut).get(0).type());
        assertTrue(tombe(haut, "gobelet"));

        // Le miroir part avec son mur, et son support avec lui.
        BlockPos mur = ou.east(3);
        Jeu.monde().setBlockAndUpdate(mur, Blocks.STONE.defaultBlockState());
        Jeu.clic(objet("miroir_rond"), mur, Direction.EAST);
        Jeu.casser(mur);
        Jeu.tics(1);
        assertTrue(Jeu.monde().getBlockState(mur.east()).isAir());
        assertTrue(tombe(mur.east(), "miroir_rond"));

        // Une pièce cassée lâche ses garnitures.
        BlockPos lavabo = ou.east(7);
        Jeu.poser(SalleDeBain.LAVABO.get(), lavabo);
        Jeu.clic(objet("gobelet"), lavabo, Direction.UP, point(lavabo, 0.5, 14.6 / 16, 0.5));
        Jeu.casser(lavabo);
        assertTrue(tombe(lavabo, "gobelet"));
    }

    private static ItemStack objet(String nom) {
        return new ItemStack(RegistreGarnitures.OBJETS_PAR_TYPE.get(nom).get());
    }

    private static Garnitures garnitures(BlockPos ou) {
        // Where there is no piece block entity, this reads as AUCUNE, so a cell of air checks as
        // empty instead of failing.
        return Jeu.monde().getBlockEntity(ou) instanceof PieceBlockEntity piece ? piece.garnitures() : Garnitures.AUCUNE;
    }

    /** Pose sur le dessus du bloc sous {@code ou}, au point (x, z) en seizièmes. */
    private static void surLeSol(ItemStack objet, BlockPos ou, double x, double z) {
        // With y 0 on ou, the click hits the top of the block below. x and z are in sixteenths, so
        // 8 gives 0.5, the centre.
        Jeu.clic(objet, ou.below(), Direction.UP, point(ou, x / 16, 0, z / 16));
    }

    private static boolean tombe(BlockPos ou, String nom) {
        Item objet = objet(nom).getItem();
        // A drop only counts within one block around the cell.
        return Jeu.auSol(ou, 1).stream().anyMatch(e -> e.getItem().is(objet));
    }

    /** Le clic gauche sur un bloc. */
    private static void frapper(BlockPos ou) {
        Jeu.joueur().gameMode.handleBlockBreakAction(ou, ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK,
                Direction.NORTH, 320, 0);
    }
}
