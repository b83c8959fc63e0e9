// Doublure de Minecraft : un lecteur de blocs qui sait aussi teinter.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
