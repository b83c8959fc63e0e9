// Doublure de Minecraft : ce qui se ramène à un objet.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
