// Doublure de Minecraft : un texte affichable, littéral ou à traduire.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String texte) { return new MutableComponent(texte, null, new Object[0]); }

    static MutableComponent translatable(String cle) { return new MutableComponent(null, cle, new Object[0]); }

    static MutableComponent translatable(String cle, Object... args) { return new MutableComponent(null, cle, args); }
}
