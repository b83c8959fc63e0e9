// Doublure de Minecraft : les fabriques de particules inscrites et les particules vivantes.
package net.minecraft.client.particle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public class ParticleEngine {
    private final TextureAtlas atlas = new TextureAtlas(TextureAtlas.LOCATION_PARTICLES);
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    // Les particules vivantes, chacune avec sa sorte.
    private final Map<Particle, ParticleType<?>> particles = new LinkedHashMap<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        TextureAtlasSprite sprite = atlas.getSprite(id);
        // Every lookup returns the one sprite found under the type's id, whatever the age or
        // random; Minecraft's sprite sets hold all sprites listed for that particle.
        SpriteSet sprites = new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int age, int lifetime) {
                return sprite;
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return sprite;
            }
        };
        providers.put(type, registration.create(sprites));
    }

    /**
     * La particule faite par la fabrique inscrite pour sa sorte (une particule simple pour celles du jeu),
     * ajoutée aux vivantes ; null sans fabrique.
     */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y,
                                                              double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        // Without a provider, a minecraft-namespace type still gets a plain moving particle here,
        // where Minecraft returns null.
        Particle particle = provider != null ? provider.createParticle(options, level, x, y, z, xd, yd, zd)
                : BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()).getNamespace().equals("minecraft")
                ? new Simple(level, x, y, z, xd, yd, zd) : null;
        if (particle != null) particles.put(particle, options.getType());
        return particle;
    }

    public void tick() {
        for (Particle p : List.copyOf(particles.keySet())) p.tick();
        particles.keySet().removeIf(p -> !p.isAlive());
    }

    // Hôte : combien de particules de cette sorte vivent dans la boîte.
    public long count(ParticleType<?> type, AABB box) {
        return particles.entrySet().stream().filter(e -> e.getValue() == type && box.contains(e.getKey().x, e.getKey().y, e.getKey().z)).count();
    }

    // Une particule du jeu : elle file à sa vitesse jusqu'au bout de sa vie.
    private static final class Simple extends Particle {
        Simple(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            super(level, x, y, z);
            this.xd = xd;
            this.yd = yd;
            this.zd = zd;
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
        }
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
