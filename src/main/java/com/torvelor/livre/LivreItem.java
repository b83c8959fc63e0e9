package com.torvelor.livre;

import net.minecraft.world.item.Item;

/**
 * Le recueil du mod : un livre seul, rangé en tête de l'onglet.
 */
public class LivreItem extends Item {

    /** {@code modid} : le mod dont le livre est le recueil. */
    public LivreItem(Item.Properties proprietes, String modid) {
        super(proprietes.stacksTo(1));
    }
}
