// Doublure de Minecraft : un monde qu'on lit.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockAndTintGetter {
    boolean isClientSide();

    Holder<Biome> getBiome(BlockPos pos);
}
