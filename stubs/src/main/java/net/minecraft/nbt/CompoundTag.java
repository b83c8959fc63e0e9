// Doublure de Minecraft : une table NBT de valeurs nommées.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return TAG_COMPOUND; }

    public Tag put(String cle, Tag valeur) { return tags.put(cle, valeur); }

    public void putByte(String cle, byte v) { put(cle, ByteTag.valueOf(v)); }

    public void putBoolean(String cle, boolean v) { put(cle, ByteTag.valueOf(v)); }

    public void putInt(String cle, int v) { put(cle, IntTag.valueOf(v)); }

    public void putString(String cle, String v) { put(cle, StringTag.valueOf(v)); }

    public Tag get(String cle) { return tags.get(cle); }

    public boolean contains(String cle) { return tags.containsKey(cle); }

    public boolean contains(String cle, int type) {
        Tag t = tags.get(cle);
        return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag);
    }

    private NumericTag nombre(String cle) {
        return tags.get(cle) instanceof NumericTag n ? n : IntTag.valueOf(0);
    }

    public byte getByte(String cle) { return nombre(cle).getAsByte(); }

    public boolean getBoolean(String cle) { return getByte(cle) != 0; }

    public int getInt(String cle) { return nombre(cle).getAsInt(); }

    public String getString(String cle) { return tags.get(cle) instanceof StringTag s ? s.value() : ""; }

    public CompoundTag getCompound(String cle) { return tags.get(cle) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String cle, int type) {
        return tags.get(cle) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    public void remove(String cle) { tags.remove(cle); }

    public Set<String> getAllKeys() { return Collections.unmodifiableSet(tags.keySet()); }

    public boolean isEmpty() { return tags.isEmpty(); }

    public CompoundTag copy() {
        CompoundTag copie = new CompoundTag();
        tags.forEach((k, v) -> copie.put(k, v.copy()));
        return copie;
    }

    /**
     * Gives Java's map text, {key=value, ...}, unlike Minecraft, which writes SNBT such as
     * {key:value}.
     */
    public String getAsString() { return tags.toString(); }

    @Override
    public String toString() { return getAsString(); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }
}
