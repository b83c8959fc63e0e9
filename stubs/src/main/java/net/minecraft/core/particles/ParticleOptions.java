// Doublure de Minecraft : une particule à émettre, avec ses réglages.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
