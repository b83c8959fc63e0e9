// Doublure de Minecraft : un modèle cuit tout fait, ses quadrilatères sans côté masquant.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> unculledFaces;
    private final TextureAtlasSprite particleIcon;

    public SimpleBakedModel(List<BakedQuad> unculledFaces, TextureAtlasSprite particleIcon) {
        this.unculledFaces = unculledFaces;
        this.particleIcon = particleIcon;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
        // A side always gives an empty list, unlike Minecraft, which keeps culled quads per side.
        return side == null ? unculledFaces : List.of();
    }

    /**
     * Fixed here; Minecraft takes these flags from the constructor.
     */
    @Override public boolean useAmbientOcclusion() { return true; }
    @Override public boolean isGui3d() { return true; }
    @Override public boolean usesBlockLight() { return true; }
    @Override public boolean isCustomRenderer() { return false; }
    @Override public TextureAtlasSprite getParticleIcon() { return particleIcon; }
    @Override public ItemTransforms getTransforms() { return ItemTransforms.NO_TRANSFORMS; }
    @Override public ItemOverrides getOverrides() { return ItemOverrides.EMPTY; }
}
