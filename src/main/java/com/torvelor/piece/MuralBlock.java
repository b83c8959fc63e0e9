package com.torvelor.piece;

import com.torvelor.matiere.Famille;
import com.torvelor.matiere.Matieres;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Une pièce fixée au mur.
 *
 * <p>Elle se colle {@linkplain #getStateForPlacement à la paroi visée}, et se
 * détruit quand ce mur ne la porte plus.
 */
public class MuralBlock extends PieceBlock {

    public MuralBlock(
            BlockBehaviour.Properties proprietes,
            List<Partie> parties,
            VoxelShape formeNord) {
        super(proprietes, parties, formeNord);
    }

    /** Le miroir : un cadre en métal, en bois ou en laque. */
    public static MuralBlock miroir(BlockBehaviour.Properties proprietes) {
        // Drawn for FACING north, whose wall lies south, so z from 14.4 to 16 pixels touches it.
        // Chrome is the default frame.
        return new MuralBlock(proprietes,
                List.of(Partie.de("cadre", Matieres.CHROME, Famille.METAL, Famille.BOIS, Famille.LAQUE)),
                Formes.boite(1.2, 1.4, 14.4, 14.8, 15.6, 16));
    }

    /** Le porte-papier : un cadre de métal. */
    public static MuralBlock portePapier(BlockBehaviour.Properties proprietes) {
        return new MuralBlock(proprietes,
                List.of(Partie.de("cadre", Matieres.CHROME, Famille.METAL)),
                Formes.boite(2.5, 6.5, 9, 11, 11.5, 16));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        // On colle au mur qu'on vise. Viser le sol ou le plafond n'offre pas de paroi.
        Direction visee = contexte.getClickedFace();
        // Returning null refuses the placement.
        if (!visee.getAxis().isHorizontal()) {
            return null;
        }
        BlockState etat = defaultBlockState().setValue(FACING, visee);
        // Placement is also refused when the wall face is not sturdy.
        return canSurvive(etat, contexte.getLevel(), contexte.getClickedPos()) ? etat : null;
    }

    @Override
    protected boolean canSurvive(BlockState etat, LevelReader niveau, BlockPos ou) {
        // FACING points away from the wall. FACING north puts the wall to the south, and that
        // block's north face must be sturdy.
        BlockPos mur = ou.relative(etat.getValue(FACING).getOpposite());
        return niveau.getBlockState(mur).isFaceSturdy(niveau, mur, etat.getValue(FACING));
    }

    @Override
    protected BlockState updateShape(
            BlockState etat, Direction cote, BlockState voisin,
            LevelAccessor niveau, BlockPos ou, BlockPos voisinOu) {
        // Only a change on the wall side is checked. A lost wall turns the piece into air; other
        // changes go to the parent.
        return cote == etat.getValue(FACING).getOpposite() && !canSurvive(etat, niveau, ou)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(etat, cote, voisin, niveau, ou, voisinOu);
    }
}
