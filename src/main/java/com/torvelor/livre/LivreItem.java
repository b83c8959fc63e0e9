package com.torvelor.livre;

import net.minecraft.world.item.Item;

/**
 * Le recueil du mod : un livre seul, rangé en tête de l'onglet.
 */
public class LivreItem extends Item {

    /** Le mod dont le livre est le recueil. */
    private final String modid;

    public LivreItem(Item.Properties proprietes, String modid) {
        super(proprietes.stacksTo(1));
        this.modid = modid;
    }

    public String modid() {
        return modid;
    }
}
