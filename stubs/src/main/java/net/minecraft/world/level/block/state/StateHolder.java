// Doublure de Minecraft : un etat, jeu de valeurs de proprietes, qui connait ses voisins.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    // Pour chaque propriete, l'etat qui porte chaque valeur (le reste inchange).
    private final Map<Property<?>, Map<Comparable<?>, S>> neighbours = new HashMap<>();

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException(owner + " n'a pas la propriété " + property);
        }
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException(owner + " n'a pas la propriété " + property);
        }
        S s = neighbours.get(property).get(value);
        if (s == null) {
            throw new IllegalArgumentException(value + " n'est pas une valeur de " + property + " pour " + owner);
        }
        return s;
    }

    public <T extends Comparable<T>> S cycle(Property<T> property) {
        List<T> possibles = property.getPossibleValues();
        int i = possibles.indexOf(getValue(property));
        return setValue(property, possibles.get((i + 1) % possibles.size()));
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    /**
     * Nothing here stops a second call, which just rebuilds the neighbour map; the game's version
     * throws IllegalStateException once neighbours are already set.
     */
    void populateNeighbours(Map<Map<Property<?>, Comparable<?>>, S> states) {
        for (Property<?> p : values.keySet()) {
            Map<Comparable<?>, S> parValeur = new HashMap<>();
            for (Comparable<?> v : p.getPossibleValues()) {
                Map<Property<?>, Comparable<?>> autre = new LinkedHashMap<>(values);
                autre.put(p, v);
                parValeur.put(v, states.get(autre));
            }
            neighbours.put(p, parValeur);
        }
    }

    // Hôte : le nom de la valeur que porte la propriété ainsi nommée, comme l'écrivent les fichiers ; null sans elle.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String valeur(String propriete) {
        for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
            if (e.getKey().getName().equals(propriete)) return ((Property) e.getKey()).getName((Comparable) e.getValue());
        }
        return null;
    }

    @Override
    public String toString() {
        if (values.isEmpty()) return String.valueOf(owner);
        return owner + values.keySet().stream().map(p -> p.getName() + "=" + valeur(p.getName()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
