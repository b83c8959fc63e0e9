/*
 * Static catalogue of shapes, positions and colourable part lists used by the luxury bathroom
 * furniture. It holds two Cuve tub models, ILOT and PATTES, each given as a Cuve built from raw
 * coordinates and two VoxelShapes. In ILOT the second shape mirrors the first box by box along x
 * (x becomes 16 − x, so 0.8 to 16 becomes 0 to 15.2). In PATTES the second shape mirrors the first
 * six boxes and has no counterpart for the seventh. Coordinates use the 0 to 16 scale of
 * Formes.boite and may go past it, as the AABB values do.
 */
package com.torvelor.luxe;

import com.torvelor.eau.Cuve;
import com.torvelor.matiere.Famille;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;

import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Cuves, formes et parties colorables du mobilier luxe.
 */
public final class Mobilier {
    private Mobilier() {}

    /** Cuve îlot. */
    public static final Cuve ILOT = new Cuve(
        2.0, 8.6, 9.3,
        new double[]{11.6, 3.9, 2.4, 16.0},
        new double[]{14.6, 6.2, 2.6, 16.0},
        8.0,
        new Vec3(16.0, 12.45, 11.7), 1.4,
        new AABB(13.5, 9.0, 11.0, 18.5, 15.0, 16.5),
        Shapes.or(
            Formes.boite(0.8, 0, 1.0, 16, 2.0, 15),
            Formes.boite(0.8, 0, 0.85, 16, 9.6, 2.4), Formes.boite(0.8, 0, 13.6, 16, 9.6, 15.15),
            Formes.boite(0.45, 0, 1.5, 2.4, 9.6, 14.5),
            Formes.boite(14.8, 9.6, 13.8, 16, 13.6, 15.8)),
        Shapes.or(
            Formes.boite(0, 0, 1.0, 15.2, 2.0, 15),
            Formes.boite(0, 0, 0.85, 15.2, 9.6, 2.4), Formes.boite(0, 0, 13.6, 15.2, 9.6, 15.15),
            Formes.boite(13.6, 0, 1.5, 15.55, 9.6, 14.5),
            Formes.boite(0, 9.6, 13.8, 1.2, 13.6, 15.8)));

    /** Cuve sur pattes. */
    public static final Cuve PATTES = new Cuve(
        3.4, 10.0, 10.7,
        new double[]{11.2, 3.8, 2.3, 16.0},
        new double[]{14.2, 5.8, 2.5, 16.0},
        8.0,
        new Vec3(5.4, 14.3, 8.0), 1.6,
        new AABB(-1.0, 10.5, 4.5, 6.5, 17.5, 11.5),
        Shapes.or(
            Formes.boite(2.6, 2.4, 1.6, 16, 3.4, 14.4),
            Formes.boite(3.6, 0, 2.4, 6.8, 2.6, 5.6), Formes.boite(3.6, 0, 10.4, 6.8, 2.6, 13.6),
            Formes.boite(0.9, 2.4, 1.0, 16, 11.7, 2.8), Formes.boite(0.9, 2.4, 13.2, 16, 11.7, 15.1),
            Formes.boite(0.45, 2.4, 2.0, 2.4, 11.7, 14.0),
            Formes.boite(1.2, 11.7, 5.4, 6.0, 16.4, 10.6)),
        Shapes.or(
            Formes.boite(0.0, 2.4, 1.6, 13.4, 3.4, 14.4),
            Formes.boite(9.2, 0, 2.4, 12.4, 2.6, 5.6), Formes.boite(9.2, 0, 10.4, 12.4, 2.6, 13.6),
            Formes.boite(0.0, 2.4, 1.0, 15.1, 11.7, 2.8), Formes.boite(0.0, 2.4, 13.2, 15.1, 11.7, 15.1),
            Formes.boite(13.6, 2.4, 2.0, 15.55, 11.7, 14.0)));

    /**
     * Each call builds new Partie objects through corps() and robinet() and returns an immutable
     * list.
     */
    public static List<Partie> partiesIlot() {
        return List.of(corps(), robinet());
    }

    /**
     * Four parts in this list, against two for the island tub. The brass "pieds" part accepts only
     * the metal family.
     */
    public static List<Partie> partiesPattes() {
        return List.of(Partie.de("robe", "porcelaine_black", Famille.CERAMIQUE, Famille.LAQUE, Famille.PIERRE),
            corps(), Partie.de("pieds", "laiton", Famille.METAL), robinet());
    }

    /** Forme du WC suspendu. */
    public static final VoxelShape WC_SUSPENDU = Shapes.or(
        Formes.boite(3.8, 2.6, 2.0, 12.2, 7.6, 15.0),
        Formes.boite(4.6, 2.4, 14.9, 11.4, 7.4, 16.0),
        Formes.boite(5.0, 13.4, 15.5, 11.0, 16.0, 16.0));

    public static final double WC_RESERVOIR = 14.4;

    public static final double WC_LUNETTE = 7.1;

    /**
     * Three parts: the shared corps and robinet, plus an "abattant" part whose default is
     * porcelaine.
     */
    public static List<Partie> partiesWc() {
        return List.of(corps(),
            Partie.de("abattant", "porcelaine", Famille.CERAMIQUE, Famille.BOIS, Famille.LAQUE),
            robinet());
    }

    /**
     * The third box runs from y 16 to 18.8, so this shape rises above the block's own cell.
     */
    public static final VoxelShape VASQUE_PIERRE = Shapes.or(
        Formes.boite(0.4, 10.6, 2.6, 15.6, 12.0, 16.0),
        Formes.boite(2.8, 12.0, 4.6, 13.2, 15.5, 14.6),
        Formes.boite(6.5, 16.0, 10.6, 9.5, 18.8, 16.0));

    /**
     * This point (8, 17.85, 10.95) lies inside the third box of VASQUE_PIERRE.
     */
    public static final Vec3 VASQUE_PIERRE_BEC = new Vec3(8.0, 17.85, 10.95);
    public static final double VASQUE_PIERRE_FOND = 12.7;

    public static List<Partie> partiesVasquePierre() {
        return List.of(Partie.de("vasque", "pierre_noire", Famille.PIERRE, Famille.CERAMIQUE),
            Partie.de("plan", "chene", Famille.BOIS, Famille.LAQUE, Famille.PIERRE), robinet());
    }

    /**
     * A seat plate from y 7.4 to 8.3 rests on four legs, each 1.1 wide, set in the corners.
     */
    public static final VoxelShape TABOURET = Shapes.or(
        Formes.boite(2.6, 7.4, 2.6, 13.4, 8.3, 13.4),
        Formes.boite(2.9, 0, 2.9, 4.0, 7.4, 4.0), Formes.boite(12.0, 0, 2.9, 13.1, 7.4, 4.0),
        Formes.boite(2.9, 0, 12.0, 4.0, 7.4, 13.1), Formes.boite(12.0, 0, 12.0, 13.1, 7.4, 13.1));

    /**
     * The seat spans the full x range from 0 to 16, so benches placed side by side meet edge to
     * edge.
     */
    public static final VoxelShape BANC = Shapes.or(
        Formes.boite(0.0, 6.6, 5.2, 16.0, 8.8, 15.6),
        Formes.boite(1.0, 0, 6.4, 4.2, 6.6, 15.4),
        Formes.boite(11.8, 0, 6.4, 15.0, 6.6, 15.4));

    /**
     * Lower and upper shape pairs. Each upper variant is lower than or as tall as its lower one;
     * ARMOIRE_HAUT, for instance, stops at 15.6 instead of 16.
     */
    public static final VoxelShape ECHELLE_BAS = Formes.boite(2.4, 0, 8.0, 13.6, 16.0, 13.2);
    public static final VoxelShape ECHELLE_HAUT = Formes.boite(2.4, 0, 11.4, 13.6, 13.6, 15.6);
    public static final VoxelShape PLANTE_BAS = Formes.boite(3.4, 0, 3.4, 12.6, 7.8, 12.6);
    public static final VoxelShape PLANTE_HAUT = Formes.boite(0.5, 0, 0.5, 15.5, 6.0, 15.5);
    public static final VoxelShape ARMOIRE_BAS = Formes.boite(1.0, 0, 3.1, 15.0, 16.0, 16.0);
    public static final VoxelShape ARMOIRE_HAUT = Formes.boite(1.0, 0, 3.1, 15.0, 15.6, 16.0);

    /**
     * These are shared factories used by several part lists. Each call returns a new Partie with
     * the same name, default and families.
     */
    private static Partie corps() { return Partie.de("corps", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE); }
    private static Partie robinet() { return Partie.de("robinet", "laiton", Famille.METAL); }
}
