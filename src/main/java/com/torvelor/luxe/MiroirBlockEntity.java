package com.torvelor.luxe;

import com.torvelor.piece.PieceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bloc-entité des miroirs luxe : instants d'allumage et de visite, et buée.
 */
public class MiroirBlockEntity extends PieceBlockEntity {

    public MiroirBlockEntity(BlockPos ou, BlockState etat) {
        // The type comes from Luxe.MIROIR, which binds only the mirror blocks.
        super(Luxe.MIROIR.get(), ou, etat);
    }

    /** Instant de l'allumage ; -1 par défaut. */
    public double allumeA = -1.0;

    /** Dernier instant de visite ; -1 par défaut. */
    public double vu = -1.0;

    /** Niveau de buée. */
    public float buee;
}
