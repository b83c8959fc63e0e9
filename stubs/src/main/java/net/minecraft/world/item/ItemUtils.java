// Doublure de Minecraft : échanger un récipient vide contre un plein.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    private ItemUtils() {}

    // Ce qui reste en main : en créatif le vide (le plein rejoint l'inventaire s'il n'y est pas),
    // sinon le plein si c'était le dernier, ou le reste des vides avec le plein rangé à côté.
    public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled) {
        if (player.getAbilities().instabuild) {
            if (!player.getInventory().contains(filled)) player.getInventory().add(filled);
            return empty;
        }
        empty.shrink(1);
        if (empty.isEmpty()) return filled;
        if (!player.getInventory().add(filled)) player.drop(filled, false);
        return empty;
    }
}
