package com.torvelor.luxe;

import com.torvelor.garniture.GarnitureBlockEntity;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;
import com.torvelor.piece.PieceBlock;
import com.torvelor.siege.Siege;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Une assise : tabouret ou banc. Un clic, et l'on s'y assied, comme sur le WC.
 */
public class AssiseBlock extends PieceBlock {

    /** La hauteur du siège, en seizièmes. */
    private final double hauteur;
    /** La profondeur du siège depuis l'avant, face nord, en seizièmes. */
    private final double z;

    public AssiseBlock(BlockBehaviour.Properties proprietes, List<Partie> parties, VoxelShape forme,
                       double hauteur, double z) {
        super(proprietes, parties, forme);
        this.hauteur = hauteur;
        this.z = z;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return new GarnitureBlockEntity(ou, etat);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos ou,
                                               Player joueur, BlockHitResult visee) {
        if (!niveau.isClientSide) {
            // Au milieu du siège, à sa hauteur, tourné dans le sens du bloc.
            Direction face = etat.getValue(FACING);
            double[] xz = Formes.versLeMonde(0.5, z / 16, face);
            Siege.asseoir(niveau, ou, new Vec3(ou.getX() + xz[0], ou.getY() + hauteur / 16,
                    ou.getZ() + xz[1]), face.toYRot(), joueur);
        }
        return InteractionResult.sidedSuccess(niveau.isClientSide);
    }
}
