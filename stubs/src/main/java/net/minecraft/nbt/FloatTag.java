// Doublure de Minecraft : un flottant NBT.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float v) { return new FloatTag(v); }

    public byte getId() { return TAG_FLOAT; }

    public Number getAsNumber() { return value; }

    @Override
    public String toString() { return getAsString(); }
}
