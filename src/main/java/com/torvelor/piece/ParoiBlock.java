/*
 * Builds a glass wall pane whose one part, "robinet", takes only metal and defaults to chrome,
 * drawn as a thin slab near the north edge and turned to its facing. Placement picks the facing,
 * then raccorder sets the HAUT and BAS flags from the blocks above and below. The same flags are
 * recomputed whenever a vertical neighbour changes, so stacked panes stay joined.
 */
package com.torvelor.piece;

import com.torvelor.matiere.Famille;
import com.torvelor.matiere.Matieres;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** La paroi vitrée. */
public class ParoiBlock extends PieceBlock {

    /**
     * Les parois se raccordent entre elles : vrai si la paroi au-dessus (ou
     * au-dessous) est du même bloc et de même orientation.
     */
    public static final BooleanProperty HAUT = BlockStateProperties.UP;
    public static final BooleanProperty BAS = BlockStateProperties.DOWN;

    public ParoiBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes,
                List.of(Partie.de("robinet", Matieres.CHROME, Famille.METAL)),
                Formes.boite(0, 0, 0.4, 16, 16, 1.6));
        // Both flags start false so a state that is never run through raccorder still shows no
        // joins.
        registerDefaultState(defaultBlockState()
                .setValue(HAUT, false).setValue(BAS, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> etats) {
        // Keeps the properties the parent declares, FACING among them, which placement and
        // memeParoi read.
        super.createBlockStateDefinition(etats);
        etats.add(HAUT, BAS);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        // Posée contre une face latérale, la paroi se plaque contre elle ; posée
        // sur le sol ou au plafond, elle suit la direction du joueur.
        Direction visee = contexte.getClickedFace();
        // Clicking the east side of a block gives a pane facing west, against that side; clicking
        // a floor or ceiling takes the direction the player is looking.
        Direction bord = visee.getAxis().isHorizontal()
                ? visee.getOpposite()
                : contexte.getHorizontalDirection();
        return raccorder(defaultBlockState().setValue(FACING, bord),
                contexte.getLevel(), contexte.getClickedPos());
    }

    @Override
    protected BlockState updateShape(
            BlockState etat, Direction cote, BlockState voisin,
            LevelAccessor niveau, BlockPos ou, BlockPos voisinOu) {
        // Only the blocks above and below decide HAUT and BAS, so a change beside the pane leaves
        // its state as it is.
        return cote.getAxis().isVertical() ? raccorder(etat, niveau, ou) : etat;
    }

    private BlockState raccorder(BlockState etat, BlockGetter niveau, BlockPos ou) {
        return etat
                .setValue(HAUT, memeParoi(etat, niveau.getBlockState(ou.above())))
                .setValue(BAS, memeParoi(etat, niveau.getBlockState(ou.below())));
    }

    /** Même bloc et même orientation. */
    private boolean memeParoi(BlockState etat, BlockState voisin) {
        // Two stacked panes both facing north join; a pane facing east above one facing north does
        // not.
        return voisin.is(this) && voisin.getValue(FACING) == etat.getValue(FACING);
    }
}
