// Doublure de Minecraft : une liste sans null, qui se vide en reprenant sa valeur par défaut.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> liste;
    private final E defaut;

    private NonNullList(List<E> liste, E defaut) {
        this.liste = liste;
        this.defaut = defaut;
    }

    public static <E> NonNullList<E> withSize(int taille, E defaut) {
        Objects.requireNonNull(defaut);
        // Growable here, unlike Minecraft, whose withSize list is fixed-size, so add and remove
        // throw there.
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(taille, defaut)), defaut);
    }

    public E get(int i) { return liste.get(i); }

    public E set(int i, E e) { return liste.set(i, Objects.requireNonNull(e)); }

    public void add(int i, E e) { liste.add(i, Objects.requireNonNull(e)); }

    public E remove(int i) { return liste.remove(i); }

    public int size() { return liste.size(); }

    public void clear() { Collections.fill(liste, defaut); }
}
