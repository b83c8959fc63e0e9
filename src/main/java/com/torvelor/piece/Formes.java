package com.torvelor.piece;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Géométrie commune aux pièces.
 *
 * <p>Toute la géométrie des blocs habillables est dessinée <em>nord</em> : on
 * décrit la boîte une fois pour toutes, et on la tourne pour les trois autres
 * faces.
 */
public final class Formes {

    private Formes() {}

    /**
     * Une boîte en pixels (1/16e de bloc).
     */
    public static VoxelShape boite(
            double x1, double y1, double z1,
            double x2, double y2, double z2) {
        // Pixels to block units: 8 becomes 0.5, 16 a full block.
        return Shapes.box(
                x1 / 16, y1 / 16, z1 / 16,
                x2 / 16, y2 / 16, z2 / 16);
    }

    /**
     * Les quatre faces horizontales depuis une forme décrite nord.
     */
    public static Map<Direction, VoxelShape> quatreFaces(VoxelShape nord) {
        // Only the four horizontal faces are keys, so UP or DOWN gives null.
        Map<Direction, VoxelShape> formes = new EnumMap<>(Direction.class);
        for (Direction face : Direction.Plane.HORIZONTAL) {
            formes.put(face, tourner(nord, face));
        }
        return formes;
    }

    /**
     * Une forme décrite nord, orientée vers {@code face}.
     *
     * <p>On tourne chaque boîte autour du centre du bloc, et on recalcule les
     * bornes : la rotation peut échanger {@code x} et {@code z}.
     */
    public static VoxelShape tourner(VoxelShape nord, Direction face) {
        if (face == Direction.NORTH) {
            return nord;
        }
        // An array so the lambda can accumulate into it.
        VoxelShape[] resultat = {Shapes.empty()};
        nord.forAllBoxes((x1, y1, z1, x2, y2, z2) -> {
            // Corners are turned one by one, then min/max restore the bounds. EAST turns (0.2,
            // 0.1) and (0.5, 0.3) into (0.9, 0.2) and (0.7, 0.5), so the x bounds swap.
            double[] a = versLeMonde(x1, z1, face);
            double[] b = versLeMonde(x2, z2, face);
            resultat[0] = Shapes.or(resultat[0], Shapes.box(
                    Math.min(a[0], b[0]), y1, Math.min(a[1], b[1]),
                    Math.max(a[0], b[0]), y2, Math.max(a[1], b[1])));
        });
        return resultat[0].optimize();
    }

    /**
     * Coordonnées du modèle nord dans le repère d'un bloc orienté vers {@code face}.
     * À {@link Direction#NORTH}, les coordonnées sont rendues telles quelles.
     */
    public static double[] versLeMonde(double x, double z, Direction face) {
        return switch (face) {
            case SOUTH -> new double[] { 1 - x, 1 - z };
            case EAST -> new double[] { 1 - z, x };
            case WEST -> new double[] { z, 1 - x };
            // Covers NORTH, and also UP and DOWN, which are left unturned.
            default -> new double[] { x, z };
        };
    }

    /**
     * Rotation inverse, en trois dimensions : du repère du bloc vers celui du modèle nord.
     */
    public static Vec3 versLeModele(Vec3 local, Direction face) {
        // Undoes versLeMonde: EAST takes model (0.2, 0.1) to (0.9, 0.2), and this takes it back. y
        // is untouched.
        double x = local.x, z = local.z;
        return switch (face) {
            case SOUTH -> new Vec3(1 - x, local.y, 1 - z);
            case EAST -> new Vec3(z, local.y, 1 - x);
            case WEST -> new Vec3(1 - z, local.y, x);
            default -> local;
        };
    }
}
