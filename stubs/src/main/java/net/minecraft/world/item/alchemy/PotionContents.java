// Doublure de Minecraft : le contenu d'une potion.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PotionContents {
    private PotionContents() {}

    // Sans composant de potion parmi les composants de base, la bouteille n'a que sa sorte d'objet.
    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        return new ItemStack(item);
    }
}
