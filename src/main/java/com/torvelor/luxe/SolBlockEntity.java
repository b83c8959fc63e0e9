package com.torvelor.luxe;

import com.torvelor.piece.PieceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Blockentity du receveur luxe : garde l'état de mouillage du sol.
 */
public class SolBlockEntity extends PieceBlockEntity {
    public float mouille;
    /** Dernière valeur vue, -1 tant qu'aucune. */
    public double vu = -1;

    public SolBlockEntity(BlockPos ou, BlockState etat) {
        // The type comes from Luxe.SOL, which must be registered before any receveur is placed.
        super(Luxe.SOL.get(), ou, etat);
    }
}
