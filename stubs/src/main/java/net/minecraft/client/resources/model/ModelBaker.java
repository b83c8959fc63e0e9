// Doublure de Minecraft : le cuiseur de modèles passé aux géométries.
package net.minecraft.client.resources.model;

public interface ModelBaker {
}
