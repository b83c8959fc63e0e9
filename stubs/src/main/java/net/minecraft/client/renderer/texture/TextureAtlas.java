// Doublure de Minecraft : un atlas qui place un sprite 16x16 pour tout nom demandé.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation LOCATION_PARTICLES = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    private static final int CASES = 64, TAILLE = 16;

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        // Any name gets a new 16x16 sprite, unlike Minecraft, which gives the missing sprite for
        // names not stitched.
        return sprites.computeIfAbsent(name, n -> {
            int i = sprites.size() % (CASES * CASES);
            return new TextureAtlasSprite(location, new SpriteContents(n, TAILLE, TAILLE),
                    CASES * TAILLE, CASES * TAILLE, i % CASES * TAILLE, i / CASES * TAILLE);
        });
    }
}
