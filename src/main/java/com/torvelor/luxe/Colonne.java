package com.torvelor.luxe;

import com.torvelor.piece.Formes;

import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Modèles de colonne de douche, adossés au mur (z = 16, face nord). Une colonne
 * haute occupe trois cases, une basse deux ; le mitigeur est sur la base, la tête
 * sur la dernière case.
 */
public enum Colonne {
    /** Pommeau rond au bout d'un bras. */
    PLUIE(tuyau(),
        Shapes.or(
            Formes.boite(7.3, 14.4, 8.0, 8.7, 15.6, 14.4),
            Formes.boite(3.0, 13.0, 3.0, 13.0, 14.4, 13.0)),
        new Vec3(8, 13.0, 8)),

    /** Anneau lumineux, suspendu à un bras court. */
    HALO(tuyau(),
        Shapes.or(
            Formes.boite(7.3, 14.0, 11.0, 8.7, 15.2, 14.4),
            Formes.boite(2.0, 13.0, 2.0, 14.0, 14.0, 14.0)),
        new Vec3(8, 13.0, 8)),

    /** Bec plat d'où tombe une lame d'eau. */
    CASCADE(tuyau(),
        Formes.boite(3.0, 13.0, 9.0, 13.0, 14.4, 16.0),
        new Vec3(8, 13.0, 9.5)),

    /** Panneau de pierre à jets, coiffé d'une pluie. */
    PANNEAU(Formes.boite(3.0, 0, 13.2, 13.0, 16.0, 16.0),
        Formes.boite(3.0, 13.0, 7.0, 13.0, 14.4, 13.2),
        new Vec3(8, 13.0, 10));

    private final Map<Direction, VoxelShape> bases;
    private final Map<Direction, VoxelShape> milieux;
    private final Map<Direction, VoxelShape> tetes;
    /** Le dessous de la tête, dans sa case, en seizièmes. */
    private final Vec3 pomme;

    Colonne(VoxelShape tronc, VoxelShape tete, Vec3 pomme) {
        this.bases = Formes.quatreFaces(Shapes.or(tronc, mitigeur()));
        this.milieux = Formes.quatreFaces(tronc);
        this.tetes = Formes.quatreFaces(Shapes.or(tronc, tete));
        this.pomme = pomme;
    }

    /** Le tuyau qui monte le long du mur. */
    private static VoxelShape tuyau() {
        return Formes.boite(7.3, 0, 14.4, 8.7, 16, 16);
    }

    /** Le mitigeur, sur la base. */
    private static VoxelShape mitigeur() {
        return Formes.boite(5.4, 9.6, 12.4, 10.6, 13.2, 16);
    }

    public String nom() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Nombre de cases d'une colonne haute ou basse. */
    public static int cases(boolean haute) {
        return haute ? 3 : 2;
    }

    /** Le nom des repères du modèle, {@code luxe/<nom>.json}. */
    public String reperes(boolean haute) {
        return "luxe_colonne_" + nom() + (haute ? "_haute" : "_basse");
    }

    /** La forme d'un étage, tournée vers {@code orientation}. */
    public VoxelShape forme(Direction orientation, boolean haute, int etage) {
        if (etage >= cases(haute) - 1) {
            return tetes.get(orientation);
        }
        return (etage == 0 ? bases : milieux).get(orientation);
    }

    /** Le dessous de la tête, face nord, en seizièmes depuis la base. */
    public Vec3 pluie(boolean haute) {
        return new Vec3(pomme.x, pomme.y + 16 * (cases(haute) - 1), pomme.z);
    }
}
