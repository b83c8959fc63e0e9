// Doublure de Minecraft : une valeur qui s'écrit par un nom.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
