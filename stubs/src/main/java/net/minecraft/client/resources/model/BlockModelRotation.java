// Doublure de Minecraft : les rotations de modèle par quarts de tour, autour de X puis de Y.
package net.minecraft.client.resources.model;

import com.mojang.math.Transformation;

import org.joml.Matrix4f;

public enum BlockModelRotation implements ModelState {
    X0_Y0, X0_Y90, X0_Y180, X0_Y270, X90_Y0, X90_Y90, X90_Y180, X90_Y270,
    X180_Y0, X180_Y90, X180_Y180, X180_Y270, X270_Y0, X270_Y90, X270_Y180, X270_Y270;

    // Un quart de tour en y mène le nord à l'est, vu d'en haut.
    private final Transformation rotation = new Transformation(new Matrix4f()
            .rotateY((float) Math.toRadians(-90 * (ordinal() % 4)))
            .rotateX((float) Math.toRadians(-90 * (ordinal() / 4))));

    public static BlockModelRotation by(int x, int y) {
        return values()[Math.floorMod(x / 90, 4) * 4 + Math.floorMod(y / 90, 4)];
    }

    @Override
    public Transformation getRotation() {
        return rotation;
    }
}
