// Doublure de Minecraft : le registre, gardé dans l'ordre d'inscription.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaut;
    private final Map<ResourceLocation, T> parId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> parValeur = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }

    // Avec un défaut (minecraft:air pour les blocs et les objets), rendu pour un identifiant inconnu.
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaut) {
        this.key = key;
        this.defaut = defaut;
    }

    void ajouter(ResourceLocation id, T valeur) {
        if (parId.containsKey(id)) throw new IllegalStateException("Deja inscrit dans " + key.location() + " : " + id);
        parId.put(id, valeur);
        parValeur.put(valeur, id);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public T get(ResourceLocation id) {
        T v = id == null ? null : parId.get(id);
        // Unknown ids fall back to the default, as in Minecraft's DefaultedMappedRegistry; its
        // plain MappedRegistry gives null instead.
        return v != null || defaut == null ? v : parId.get(defaut);
    }

    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(parId.get(id)); }

    public ResourceLocation getKey(T valeur) { return parValeur.getOrDefault(valeur, defaut); }

    public Optional<ResourceKey<T>> getResourceKey(T valeur) {
        return Optional.ofNullable(parValeur.get(valeur)).map(id -> ResourceKey.create(key, id));
    }

    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(parId.keySet()); }

    public boolean containsKey(ResourceLocation id) { return parId.containsKey(id); }

    public Stream<T> stream() { return parId.values().stream(); }

    public Iterator<T> iterator() { return Collections.unmodifiableCollection(parId.values()).iterator(); }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
