// Doublure de Minecraft : les transformations d'affichage d'un objet (aucune ici).
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();
}
