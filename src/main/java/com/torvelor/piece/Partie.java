package com.torvelor.piece;

import com.torvelor.matiere.Famille;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Une partie d'une pièce habillable : les familles de matières qu'elle accepte,
 * et sa matière par défaut.
 */
public record Partie(String nom, Set<Famille> familles, String defaut) {

    /** @param familles les familles acceptées ; il en faut au moins une. */
    public static Partie de(String nom, String defaut, Famille... familles) {
        // Passing familles[0] twice is harmless in a set; an empty array throws
        // ArrayIndexOutOfBoundsException. defaut is not checked against the families.
        return new Partie(nom,
                Collections.unmodifiableSet(EnumSet.of(familles[0], familles)),
                defaut);
    }

    public boolean accepte(Famille famille) {
        return familles.contains(famille);
    }
}
