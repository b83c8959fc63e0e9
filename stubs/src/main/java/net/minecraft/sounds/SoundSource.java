// Doublure de Minecraft : la catégorie d'un son.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
