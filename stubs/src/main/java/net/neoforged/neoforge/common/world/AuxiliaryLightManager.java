// Doublure de NeoForge : la lumière propre à chaque position, tenue à côté des états de bloc.
package net.neoforged.neoforge.common.world;

import net.minecraft.core.BlockPos;

public interface AuxiliaryLightManager {
    void setLightAt(BlockPos pos, int lightValue);

    int getLightAt(BlockPos pos);

    default void removeLightAt(BlockPos pos) {
        setLightAt(pos, 0);
    }
}
