package com.torvelor.garniture;

/**
 * Marqueur d'un objet qui se pose sur une pièce.
 */
public interface SurUnePiece {
}
