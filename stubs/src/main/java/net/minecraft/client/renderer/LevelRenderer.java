// Doublure de Minecraft : la lumière empaquetée d'une position (ciel plein, lumière du bloc).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        int block = Math.max(0, Math.min(15, level.getBlockState(pos).getLightEmission()));
        return 15 << 20 | block << 4;
    }
}
