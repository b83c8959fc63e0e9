// Doublure de Minecraft : tous les etats d'un bloc, un par combinaison de valeurs.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states;

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.propertiesByName = Collections.unmodifiableMap(properties);
        // Le produit cartesien des valeurs, proprietes rangees par nom.
        List<Map<Property<?>, Comparable<?>>> combinaisons = new ArrayList<>();
        combinaisons.add(new LinkedHashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> suite = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combinaisons) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> n = new LinkedHashMap<>(c);
                    n.put(p, v);
                    suite.add(n);
                }
            }
            combinaisons = suite;
        }
        Map<Map<Property<?>, Comparable<?>>, S> parValeurs = new HashMap<>();
        List<S> tous = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combinaisons) {
            S s = factory.create(owner, Collections.unmodifiableMap(c));
            parValeurs.put(c, s);
            tous.add(s);
        }
        for (S s : tous) s.populateNeighbours(parValeurs);
        this.states = List.copyOf(tous);
    }

    public List<S> getPossibleStates() {
        return states;
    }

    public S any() {
        return states.get(0);
    }

    public Collection<Property<?>> getProperties() {
        return propertiesByName.values();
    }

    public Property<?> getProperty(String name) {
        return propertiesByName.get(name);
    }

    @Override
    public String toString() {
        return "StateDefinition{" + owner + ", " + propertiesByName.keySet() + "}";
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            // Only a repeated name is rejected in this stub, whereas Minecraft also throws for a
            // property with fewer than two possible values or with a name outside lower-case
            // letters, digits and underscores.
            for (Property<?> p : added) {
                if (properties.containsKey(p.getName())) {
                    throw new IllegalArgumentException(owner + " : propriété en double " + p.getName());
                }
                properties.put(p.getName(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, new LinkedHashMap<>(properties), factory);
        }
    }

    @FunctionalInterface
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }
}
