// Doublure de Minecraft : les potions que l'on nomme.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;

public final class Potions {
    public static final Holder<Potion> WATER = Holder.direct(new Potion());

    private Potions() {}
}
