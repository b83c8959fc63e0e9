// Doublure de Minecraft : les couleurs de biome (celle de l'eau des plaines).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class BiomeColors {
    public static int getAverageWaterColor(BlockAndTintGetter level, BlockPos pos) {
        return 0x3F76E4;
    }
}
