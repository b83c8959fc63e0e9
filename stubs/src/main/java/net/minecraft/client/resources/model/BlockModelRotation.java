// Doublure de Minecraft : les rotations de modèle par quarts de tour.
package net.minecraft.client.resources.model;

public enum BlockModelRotation implements ModelState {
    X0_Y0
}
