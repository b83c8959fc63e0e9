// Doublure de Minecraft : un octet NBT (aussi les booléens).
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }

    public static ByteTag valueOf(boolean v) { return new ByteTag((byte) (v ? 1 : 0)); }

    public byte getId() { return TAG_BYTE; }

    public Number getAsNumber() { return value; }

    @Override
    public String toString() { return getAsString(); }
}
