// Doublure de Minecraft : un biome, ici toujours une plaine tempérée.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    public float getBaseTemperature() {
        return 0.8F;
    }

    public boolean coldEnoughToSnow(BlockPos pos) {
        return getBaseTemperature() < 0.15F;
    }
}
