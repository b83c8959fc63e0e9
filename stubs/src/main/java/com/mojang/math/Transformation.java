// Doublure de Mojang : une transformation affine et sa matrice des normales.
package com.mojang.math;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Keeps only the matrix, unlike Mojang's class, which also decomposes it.
 */
public final class Transformation {
    private static final Transformation IDENTITY = new Transformation(new Matrix4f());
    private final Matrix4f matrix;

    public Transformation(Matrix4f matrix) {
        this.matrix = matrix == null ? new Matrix4f() : new Matrix4f(matrix);
    }

    public static Transformation identity() {
        return IDENTITY;
    }

    public Matrix4f getMatrix() {
        return new Matrix4f(matrix);
    }

    public Matrix3f getNormalMatrix() {
        return new Matrix3f(matrix).invert().transpose();
    }
}
