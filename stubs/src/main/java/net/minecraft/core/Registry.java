// Doublure de Minecraft : un registre de valeurs identifiées.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    Optional<T> getOptional(ResourceLocation id);

    ResourceLocation getKey(T valeur);

    Optional<ResourceKey<T>> getResourceKey(T valeur);

    Set<ResourceLocation> keySet();

    boolean containsKey(ResourceLocation id);

    Stream<T> stream();

    static <V, T extends V> T register(Registry<V> registre, ResourceLocation id, T valeur) {
        ((MappedRegistry<V>) registre).ajouter(id, valeur);
        return valeur;
    }

    static <V, T extends V> T register(Registry<V> registre, String id, T valeur) {
        return register(registre, ResourceLocation.withDefaultNamespace(id), valeur);
    }
}
