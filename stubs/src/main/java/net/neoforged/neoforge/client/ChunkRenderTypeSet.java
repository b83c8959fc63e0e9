// Doublure de NeoForge : un ensemble ordonné de types de rendu de bloc.
package net.neoforged.neoforge.client;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet implements Iterable<RenderType> {
    private final List<RenderType> types;

    private ChunkRenderTypeSet(Set<RenderType> types) {
        // Types keep the order in which they were given. NeoForge's set iterates in its fixed
        // chunk layer order instead.
        this.types = List.copyOf(types);
    }

    public static ChunkRenderTypeSet of(RenderType... types) {
        return new ChunkRenderTypeSet(new LinkedHashSet<>(List.of(types)));
    }

    public static ChunkRenderTypeSet union(ChunkRenderTypeSet... sets) {
        Set<RenderType> tous = new LinkedHashSet<>();
        for (ChunkRenderTypeSet set : sets) tous.addAll(set.types);
        return new ChunkRenderTypeSet(tous);
    }

    public boolean contains(RenderType type) {
        return types.contains(type);
    }

    public List<RenderType> asList() {
        return types;
    }

    @Override
    public Iterator<RenderType> iterator() {
        return types.iterator();
    }
}
