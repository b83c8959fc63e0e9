// Doublure de Minecraft : l'accès aux registres passé aux sauvegardes ; ici sans contenu.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
