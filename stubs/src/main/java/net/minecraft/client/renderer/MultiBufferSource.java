// Doublure de Minecraft : la source des tampons, un par type de rendu.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    // Garde les sommets de chaque type de rendu jusqu'au prochain endBatch().
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public BufferBuilder getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        public Map<RenderType, BufferBuilder> buffers() {
            return buffers;
        }

        public void endBatch() {
            // Drops the vertices without drawing them; Minecraft draws each buffer before
            // clearing.
            buffers.clear();
        }
    }
}
