// Doublure de Minecraft : une table de composants de données.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public interface DataComponentMap {
    DataComponentMap EMPTY = builder().build();

    <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaut) {
        T v = get(type);
        return v != null ? v : defaut;
    }

    static Builder builder() { return new Builder(); }

    final class Builder {
        private final Map<DataComponentType<?>, Object> valeurs = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T valeur) {
            if (valeur == null) valeurs.remove(type);
            else valeurs.put(type, valeur);
            return this;
        }

        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copie = Collections.unmodifiableMap(new LinkedHashMap<>(valeurs));
            return new DataComponentMap() {
                @SuppressWarnings("unchecked")
                public <T> T get(DataComponentType<? extends T> type) { return (T) copie.get(type); }

                public Set<DataComponentType<?>> keySet() { return copie.keySet(); }

                @Override
                public String toString() { return copie.toString(); }
            };
        }
    }
}
