// Doublure de Minecraft : les mises en forme de texte que l'on nomme.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY
}
