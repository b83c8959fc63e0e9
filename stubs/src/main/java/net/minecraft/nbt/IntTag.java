// Doublure de Minecraft : un entier NBT.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int v) { return new IntTag(v); }

    public byte getId() { return TAG_INT; }

    public Number getAsNumber() { return value; }

    @Override
    public String toString() { return getAsString(); }
}
