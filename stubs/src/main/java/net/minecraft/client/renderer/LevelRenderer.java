// Doublure de Minecraft : la lumière empaquetée d'une position (ciel plein, lumière des blocs).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    // Sans moteur de lumière : la lumière du bloc, lue par le monde (celle que le bloc tire de sa place,
    // lumière auxiliaire comprise), ou celle d'un voisin moins un.
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        int block = level.getBlockState(pos).getLightEmission(level, pos);
        for (Direction side : Direction.values()) {
            BlockPos near = pos.relative(side);
            block = Math.max(block, level.getBlockState(near).getLightEmission(level, near) - 1);
        }
        return 15 << 20 | Math.max(0, Math.min(15, block)) << 4;
    }
}
