// Doublure de NeoForge : les données passées à un modèle, par propriété.
package net.neoforged.neoforge.client.model.data;

import java.util.HashMap;
import java.util.Map;

public final class ModelData {
    public static final ModelData EMPTY = builder().build();

    private final Map<ModelProperty<?>, Object> properties;

    private ModelData(Map<ModelProperty<?>, Object> properties) {
        this.properties = properties;
    }

    public static Builder builder() {
        return new Builder(new HashMap<>());
    }

    public Builder derive() {
        return new Builder(new HashMap<>(properties));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(ModelProperty<T> property) {
        return (T) properties.get(property);
    }

    public static final class Builder {
        private final Map<ModelProperty<?>, Object> properties;

        private Builder(Map<ModelProperty<?>, Object> properties) {
            this.properties = properties;
        }

        public <T> Builder with(ModelProperty<T> property, T value) {
            // Any value is stored as is; NeoForge first tests it against the property and throws
            // IllegalStateException if the test fails.
            properties.put(property, value);
            return this;
        }

        public ModelData build() {
            return new ModelData(new HashMap<>(properties));
        }
    }
}
