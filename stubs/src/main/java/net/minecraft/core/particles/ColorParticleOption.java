// Doublure de Minecraft : une particule teintée d'une couleur ARGB.
package net.minecraft.core.particles;

public class ColorParticleOption implements ParticleOptions {
    private final ParticleType<ColorParticleOption> type;
    private final int couleur;

    private ColorParticleOption(ParticleType<ColorParticleOption> type, int couleur) {
        this.type = type;
        this.couleur = couleur;
    }

    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, int argb) { return new ColorParticleOption(type, argb); }

    public ParticleType<ColorParticleOption> getType() { return type; }
}
