// Doublure de Minecraft : les particules du jeu que l'on nomme.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    /**
     * Registered without codecs here, unlike Minecraft, whose entity_effect type carries codecs
     * for its colored options.
     */
    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT =
            Registry.register(BuiltInRegistries.PARTICLE_TYPE, "entity_effect", new ParticleType<ColorParticleOption>(false) {});
    public static final SimpleParticleType BUBBLE_POP = simple("bubble_pop");
    public static final SimpleParticleType CLOUD = simple("cloud");
    public static final SimpleParticleType END_ROD = simple("end_rod");
    public static final SimpleParticleType NOTE = simple("note");
    public static final SimpleParticleType POOF = simple("poof");
    public static final SimpleParticleType SMALL_FLAME = simple("small_flame");
    public static final SimpleParticleType SMOKE = simple("smoke");
    public static final SimpleParticleType SPLASH = simple("splash");
    public static final SimpleParticleType WAX_ON = simple("wax_on");
    public static final SimpleParticleType WHITE_ASH = simple("white_ash");

    private ParticleTypes() {}

    private static SimpleParticleType simple(String nom) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, nom, new SimpleParticleType(false));
    }
}
