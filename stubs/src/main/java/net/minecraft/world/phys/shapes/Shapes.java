// Doublure de Minecraft : fabrique des formes de bloc.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape VIDE = new VoxelShape(List.of());
    private static final VoxelShape PLEIN = box(0, 0, 0, 1, 1, 1);

    private Shapes() {}

    public static VoxelShape empty() {
        return VIDE;
    }

    public static VoxelShape block() {
        return PLEIN;
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) {
            throw new IllegalArgumentException("Boîte aux bornes inversées");
        }
        return create(new AABB(x1, y1, z1, x2, y2, z2));
    }

    public static VoxelShape create(AABB boite) {
        return new VoxelShape(List.of(boite));
    }

    public static VoxelShape or(VoxelShape a, VoxelShape b) {
        return join(a, b, BooleanOp.OR);
    }

    public static VoxelShape or(VoxelShape a, VoxelShape... autres) {
        VoxelShape r = a;
        for (VoxelShape b : autres) r = joinUnoptimized(r, b, BooleanOp.OR);
        return r.optimize();
    }

    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) {
        return joinUnoptimized(a, b, op).optimize();
    }

    // Seule l'union (BooleanOp.OR) est servie : les boites des deux formes mises bout a bout.
    public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
        // op is never read, so any operator passed still yields the union, whereas the game
        // applies the operator it is given.
        List<AABB> toutes = new ArrayList<>(a.boites);
        toutes.addAll(b.boites);
        return new VoxelShape(toutes);
    }

    @FunctionalInterface
    public interface DoubleLineConsumer {
        void consume(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
