// Doublure de Minecraft : une donnée NBT numérique.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();

    default int getAsInt() { return getAsNumber().intValue(); }

    default byte getAsByte() { return getAsNumber().byteValue(); }

    default Tag copy() { return this; }

    /**
     * Gives the bare number, while Minecraft's text form adds a type letter, as in 1b or 1.0f.
     */
    default String getAsString() { return getAsNumber().toString(); }
}
