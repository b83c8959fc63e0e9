package com.torvelor.matiere;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Une matière habillable : une seule texture, éventuellement teintée.
 */
public record Matiere(
        /** Identifiant, stocké sur le bloc : {@code "chene"}, {@code "cuivre"}. */
        String id,
        Famille famille,
        ResourceLocation texture,
        /**
         * Couleur par laquelle la texture est teintée, en ARGB, ou {@code -1} si la
         * texture est servie telle quelle.
         */
        int teinte,
        Component nom) {

    /** Faut-il teinter la texture ? */
    public boolean teintee() {
        // -1 is 0xFFFFFFFF, opaque white, so a tint of opaque white cannot be stored and reads as
        // untinted.
        return teinte != -1;
    }
}
