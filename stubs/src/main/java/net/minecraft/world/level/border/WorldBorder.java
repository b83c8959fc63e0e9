// Doublure de Minecraft : la bordure du monde, à sa taille par défaut.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private static final double HALF = 29_999_984;

    public boolean isWithinBounds(BlockPos pos) {
        return Math.abs(pos.getX() + 0.5) < HALF && Math.abs(pos.getZ() + 0.5) < HALF;
    }
}
