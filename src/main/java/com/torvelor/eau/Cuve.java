package com.torvelor.eau;

import com.torvelor.piece.Formes;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Les mesures d'une vasque, en seizièmes de bloc.
 *
 * @param fond           la hauteur du fond de la vasque
 * @param surfacePleine  la hauteur de l'eau quand la vasque est pleine
 * @param levre          la hauteur de la lèvre
 * @param bas            le contour de l'eau au fond
 * @param haut           le contour de l'eau en surface
 * @param cz             la coordonnée de l'axe de la vasque
 * @param bec            la position du bec
 * @param filet          la largeur du filet d'eau
 * @param robinet        la zone du robinet à viser
 * @param tete           la forme de la vasque
 * @param bout           la forme du bout
 */
public record Cuve(double fond, double surfacePleine, double levre, double[] bas, double[] haut,
                   double cz, Vec3 bec, double filet, AABB robinet, VoxelShape tete, VoxelShape bout) {

    /** La baignoire encastrée. */
    public static final Cuve ENCASTREE = encastree();

    private static Cuve encastree() {
        double fond = 2.2;
        double paroiHaute = 9.0;
        double surfacePleine = 8.2;
        // The rim stands 0.5 above the full-water surface.
        double levre = surfacePleine + 0.5;
        return new Cuve(
                fond,
                surfacePleine,
                levre,
                new double[]{11.2, 3.9, 3.2, 16.5},
                new double[]{13.4, 5.3, 4.0, 16.0},
                8.7,
                new Vec3(4.2, 10.45, 11.3),
                1.8,
                new AABB(-1.0, paroiHaute - 1.0, 10.5, 8.0, 30.0, 17.0),
                // La vasque : le fond, les parois et le support du robinet.
                Shapes.or(
                        Formes.boite(0.5, 0, 1, 16, fond, 16),
                        Formes.boite(0.5, 0, 1, 2.6, paroiHaute, 16),
                        Formes.boite(0.5, 0, 1, 16, paroiHaute, 3.4),
                        Formes.boite(0.5, 0, 14, 16, paroiHaute, 16),
                        Formes.boite(3.0, paroiHaute, 13.5, 5.5, 13.4, 16)),
                // Le bout : le fond et ses parois.
                Shapes.or(
                        Formes.boite(0, 0, 1, 15.5, fond, 16),
                        Formes.boite(13.4, 0, 1, 15.5, paroiHaute, 16),
                        Formes.boite(0, 0, 1, 15.5, paroiHaute, 3.4),
                        Formes.boite(0, 0, 14, 15.5, paroiHaute, 16)));
    }

    /** La hauteur de l'eau pour une charge donnée : rampe du fond à la surface pleine. */
    public double hauteurDeLEau(int niveau) {
        // This is a straight line from the floor to the full surface: 0 gives 2.2, 133 gives
        // 4.195, and 400 gives 8.2. The product is a double, so there is no integer division.
        return fond + (surfacePleine - fond) * niveau / BaignoireBlock.PLEIN;
    }

    public boolean surLeRobinet(Vec3 loc) {
        return robinet.contains(loc);
    }
}
