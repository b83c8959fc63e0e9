package com.torvelor.garniture;

import com.torvelor.piece.PieceBlock;
import com.torvelor.piece.PieceBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le support invisible sous une garniture : un {@link PieceBlock} sans parties ni forme.
 *
 * <p>Les garnitures sont portées par son bloc-entité. Quand un voisin change, il lâche au tick
 * suivant ce qui ne tient plus.</p>
 */
public class SupportBlock extends PieceBlock {

    /**
     * No parts and an empty shape mean nothing is drawn, hit or collided with.
     */
    public SupportBlock(BlockBehaviour.Properties proprietes) {
        // Aucune partie et aucune forme : le support reste invisible.
        super(proprietes, List.of(), Shapes.empty());
    }

    @Override
    protected VoxelShape formeDeLaPiece(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        // The shape is empty in every state, whatever the trims carry.
        return Shapes.empty();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        // This is the shared GarnitureBlockEntity type that RegistreGarnitures registers for all
        // blocks.
        return new GarnitureBlockEntity(ou, etat);
    }

    @Override
    protected BlockState updateShape(BlockState etat, Direction cote, BlockState voisin,
                                     LevelAccessor niveau, BlockPos ou, BlockPos voisinOu) {
        // Revérifie au tick suivant ce qui tient encore.
        niveau.scheduleTick(ou, this, 1);
        // The support's own state never changes. Only its trims can be dropped.
        return etat;
    }

    @Override
    protected void tick(BlockState etat, ServerLevel niveau, BlockPos ou, RandomSource hasard) {
        // If the block entity is missing, nothing is dropped.
        if (niveau.getBlockEntity(ou) instanceof PieceBlockEntity support) {
            Pose.lacherCeQuiNeTientPlus(niveau, ou, support);
        }
    }
}
