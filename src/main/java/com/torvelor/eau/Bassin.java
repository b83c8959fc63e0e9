package com.torvelor.eau;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Une pièce qui se remplit et se vide.
 */
public interface Bassin {

    /**
     * Un tour de serveur sur cette pièce : monter ou descendre le niveau, et ce qui
     * l'accompagne.
     */
    void tickServeur(Level level, BlockPos pos, BlockState state, EauBlockEntity eau);
}
