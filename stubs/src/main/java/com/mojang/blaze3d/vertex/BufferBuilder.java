// Doublure de Mojang : un tampon qui garde les sommets reçus.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    // Un sommet : x y z, r g b a (0-255), u v, recouvrement u v, lumière u v, normale x y z.
    private final List<float[]> vertices = new ArrayList<>();
    private float[] current = new float[16];

    public List<float[]> vertices() {
        return vertices;
    }

    private VertexConsumer set(int i, float a, float b) {
        current[i] = a;
        current[i + 1] = b;
        return this;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        current = new float[] {x, y, z, 255, 255, 255, 255, 0, 0, 0, 0, 0, 0, 0, 1, 0};
        vertices.add(current);
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
        set(3, r, g);
        return set(5, b, a);
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return set(7, u, v);
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return set(9, u, v);
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return set(11, u, v);
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        set(13, x, y);
        current[15] = z;
        return this;
    }
}
