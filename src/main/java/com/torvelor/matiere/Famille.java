package com.torvelor.matiere;

/**
 * Famille d'une matière : ce qui détermine dans quelles parties elle peut entrer.
 */
public enum Famille {
    /** Porcelaine, unie ou teintée. */
    CERAMIQUE,
    /** Quartz, granite, ardoise, marbre… */
    PIERRE,
    /** Planches. */
    BOIS,
    /** Laques colorées. */
    LAQUE,
    /** Chrome, laiton, cuivre, noir. */
    METAL,
    /** Éponges colorées. */
    TISSU;
}
