package com.torvelor.garniture;

import com.torvelor.piece.PieceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * L'hôte des garnitures posées; tout le travail est dans {@link PieceBlockEntity}.
 */
public class GarnitureBlockEntity extends PieceBlockEntity {

    public GarnitureBlockEntity(BlockPos ou, BlockState état) {
        // Always bound to the GARNITURES_BE type.
        super(RegistreGarnitures.GARNITURES_BE.get(), ou, état);
    }
}
