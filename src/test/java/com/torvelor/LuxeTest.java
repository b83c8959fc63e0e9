/*
 * Runs two checks on the luxury blocks through simulated clicks. An empty-hand click on a
 * "chevrons" shower tray flips its CANIVEAU property on, and a second click flips it off, while
 * the "soleil" tray stays off. A mirror placed against a stone wall lights all four of its cells
 * to level 12 when one cell is clicked, and turns them all off when another cell is clicked. Each
 * check reads the result from block states and from lumiere.
 */
package com.torvelor;

import static com.torvelor.Jeu.lumiere;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvelor.luxe.Luxe;
import com.torvelor.luxe.MiroirLuxeBlock;
import com.torvelor.luxe.ReceveurLuxeBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Le luxe : le caniveau des receveurs et les miroirs qui s'allument. */
class LuxeTest {

    @Test
    void leCaniveauSOuvreEtSeFerme() {
        BlockPos ou = Jeu.zone();
        // The two clicks below must give true and then false, so the test relies on the tray being
        // placed with CANIVEAU false.
        Jeu.poser(Luxe.RECEVEURS.get("chevrons").get(), ou);
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP);
        assertTrue(Jeu.monde().getBlockState(ou).getValue(ReceveurLuxeBlock.CANIVEAU));
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP);
        assertFalse(Jeu.monde().getBlockState(ou).getValue(ReceveurLuxeBlock.CANIVEAU));
        // Le receveur à bonde n'a pas de caniveau.
        Jeu.poser(Luxe.RECEVEURS.get("soleil").get(), ou.east());
        // The second tray sits one block east so it does not overlap the first. The same click
        // must leave its CANIVEAU false.
        Jeu.clic(ItemStack.EMPTY, ou.east(), Direction.UP);
        assertFalse(Jeu.monde().getBlockState(ou.east()).getValue(ReceveurLuxeBlock.CANIVEAU));
    }

    @Test
    void leMiroirSAllumeSurToutesSesCases() {
        BlockPos ou = Jeu.zone();
        // betweenClosed includes both corners, so this fills the four wall blocks behind ou,
        // ou.east() and the two cells above them.
        for (BlockPos mur : BlockPos.betweenClosed(ou.south(), ou.south().east().above()))
            Jeu.monde().setBlockAndUpdate(mur, Blocks.STONE.defaultBlockState());
        // Clicking the north face of the wall at ou.south() places the mirror at ou. The cases
        // list below assumes it spans a 2×2 area from there.
        Jeu.clic(new ItemStack(Luxe.MIROIRS.get("halo").get()), ou.south(), Direction.NORTH);
        List<BlockPos> cases = List.of(ou, ou.east(), ou.above(), ou.east().above());
        // Un clic sur la case du haut à droite allume les quatre ; un clic sur la première les éteint.
        Jeu.clic(ItemStack.EMPTY, ou.east().above(), Direction.NORTH);
        // Every cell must reach light 12, not just the clicked one.
        for (BlockPos c : cases) assertEquals(12, lumiere(c));
        // The off click targets the lower-left cell, not the upper-right one that was lit, so any
        // cell must toggle the whole group.
        Jeu.clic(ItemStack.EMPTY, ou, Direction.NORTH);
        for (BlockPos c : cases) {
            // The block must still be the mirror, so turning it off neither breaks nor replaces
            // any cell.
            assertTrue(Jeu.monde().getBlockState(c).is(Luxe.MIROIRS.get("halo").get()));
            assertFalse(Jeu.monde().getBlockState(c).getValue(MiroirLuxeBlock.ALLUME));
            assertEquals(0, lumiere(c));
        }
    }
}
