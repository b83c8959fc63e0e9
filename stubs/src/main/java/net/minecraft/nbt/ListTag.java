// Doublure de Minecraft : une liste NBT.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    public byte getId() { return TAG_LIST; }

    // Le type des éléments (0 si vide).
    public int getElementType() { return elements.isEmpty() ? 0 : elements.get(0).getId(); }

    public Tag get(int i) { return elements.get(i); }

    public int size() { return elements.size(); }

    public Tag set(int i, Tag t) { return elements.set(i, t); }

    /**
     * Accepts any tag, unlike Minecraft, which throws when the tag's type differs from that of the
     * list's elements.
     */
    public void add(int i, Tag t) { elements.add(i, t); }

    public Tag remove(int i) { return elements.remove(i); }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag copy() {
        ListTag copie = new ListTag();
        for (Tag t : elements) copie.add(t.copy());
        return copie;
    }

    public String getAsString() { return toString(); }
}
