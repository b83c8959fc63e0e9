// Doublure de Minecraft : une chaîne NBT.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String v) { return new StringTag(v); }

    public byte getId() { return TAG_STRING; }

    public Tag copy() { return this; }

    public String getAsString() { return value; }

    /**
     * Gives the raw text, while Minecraft gives it quoted and escaped.
     */
    @Override
    public String toString() { return getAsString(); }
}
