package com.torvelor.garniture;

import java.util.Locale;

/**
 * Ce qu'une garniture fait quand on la touche main vide. {@link #AUCUN} : rien.
 */
public enum Geste {
    AUCUN, ALLUMER, OUVRIR, COUINER, VAPORISER, MOUSSER, BROSSER, SOUFFLER, PRENDRE;

    public static Geste parNom(String nom) {
        // Null gives AUCUN. Case is ignored, but an unknown name makes valueOf throw.
        return nom == null ? AUCUN : valueOf(nom.toUpperCase(Locale.ROOT));
    }
}
