// Doublure de Minecraft : le rendu du monde, la lumière d'une place et les modèles posés.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class LevelRenderer {
    // Ce que le modèle d'une place a donné : gardé tant que ni l'état, ni le modèle, ni les données ne changent.
    private record Rendu(BlockState state, BakedModel model, List<BakedQuad> quads) {}

    private final Map<BlockPos, Rendu> rendus = new HashMap<>();

    // Sans moteur de lumière : la lumière du bloc, lue par le monde (celle que le bloc tire de sa place,
    // lumière auxiliaire comprise), ou celle d'un voisin moins un.
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        int block = level.getBlockState(pos).getLightEmission(level, pos);
        for (Direction side : Direction.values()) {
            BlockPos near = pos.relative(side);
            block = Math.max(block, level.getBlockState(near).getLightEmission(level, near) - 1);
        }
        return 15 << 20 | Math.max(0, Math.min(15, block)) << 4;
    }

    // La place et ses voisines seront refaites à la prochaine frame, comme une section recompilée.
    public void blockChanged(BlockGetter level, BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        rendus.remove(pos);
        for (Direction d : Direction.values()) rendus.remove(pos.relative(d));
    }

    /** Hôte : les modèles des entités de bloc du monde, avec leurs données, refaits là où quelque chose a changé. */
    public void compileSections(ClientLevel level, BlockModelShaper shaper) {
        Set<BlockPos> vues = new HashSet<>();
        for (BlockEntity be : level.blockEntities()) {
            BlockPos pos = be.getBlockPos();
            BlockState state = level.getBlockState(pos);
            BakedModel model = shaper.getBlockModel(state);
            if (model == null) continue;
            vues.add(pos);
            Rendu r = rendus.get(pos);
            if (r != null && r.state == state && r.model == model) continue;
            RandomSource random = RandomSource.create(42L);
            ModelData data = model.getModelData(level, pos, state, be.getModelData());
            List<BakedQuad> quads = new ArrayList<>();
            for (RenderType type : model.getRenderTypes(state, random, data)) {
                quads.addAll(model.getQuads(state, null, random, data, type));
                for (Direction d : Direction.values()) quads.addAll(model.getQuads(state, d, random, data, type));
            }
            rendus.put(pos, new Rendu(state, model, List.copyOf(quads)));
        }
        rendus.keySet().retainAll(vues);
    }

    /** Hôte : les quadrilatères tirés pour une place à la dernière frame. */
    public List<BakedQuad> quads(BlockPos pos) {
        Rendu r = rendus.get(pos);
        return r == null ? List.of() : r.quads;
    }
}
