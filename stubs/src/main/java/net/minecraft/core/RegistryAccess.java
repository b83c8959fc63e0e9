// Doublure de Minecraft : l'accès aux registres d'un monde.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new Frozen() {};

    interface Frozen extends RegistryAccess {
    }
}
