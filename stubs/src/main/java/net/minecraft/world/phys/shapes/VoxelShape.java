// Doublure de Minecraft : une forme de bloc, simple liste de boites.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    final List<AABB> boites;

    VoxelShape(List<AABB> boites) {
        this.boites = List.copyOf(boites);
    }

    public boolean isEmpty() {
        return boites.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boites;
    }

    public AABB bounds() {
        if (boites.isEmpty()) throw new UnsupportedOperationException("Forme vide : pas de bornes");
        AABB b = boites.get(0);
        for (AABB autre : boites) b = b.minmax(autre);
        return b;
    }

    public double min(Direction.Axis axe) {
        return boites.isEmpty() ? Double.POSITIVE_INFINITY : bounds().min(axe);
    }

    public double max(Direction.Axis axe) {
        return boites.isEmpty() ? Double.NEGATIVE_INFINITY : bounds().max(axe);
    }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boites.stream().map(b -> b.move(dx, dy, dz)).toList());
    }

    // Ote les boites vides et celles qu'une autre contient deja.
    public VoxelShape optimize() {
        // Only empty boxes and boxes held inside another are dropped. Minecraft merges all the
        // boxes into fewer ones, so boxes that touch stay separate here.
        List<AABB> gardees = new ArrayList<>();
        for (int i = 0; i < boites.size(); i++) {
            AABB b = boites.get(i);
            boolean inutile = b.getXsize() <= 0 || b.getYsize() <= 0 || b.getZsize() <= 0;
            for (int j = 0; j < boites.size() && !inutile; j++) {
                AABB o = boites.get(j);
                inutile = j != i && o.minX <= b.minX && o.minY <= b.minY && o.minZ <= b.minZ
                        && o.maxX >= b.maxX && o.maxY >= b.maxY && o.maxZ >= b.maxZ && (!o.equals(b) || j < i);
            }
            if (!inutile) gardees.add(b);
        }
        return new VoxelShape(gardees);
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
        for (AABB b : boites) action.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
    }

    // Les douze aretes de chaque boite.
    public void forAllEdges(Shapes.DoubleLineConsumer action) {
        // The twelve edges of every box are emitted, including edges that are shared between boxes
        // or lie inside the shape. Minecraft traces only the outline of the merged shape.
        for (AABB b : boites) {
            double[] x = {b.minX, b.maxX}, y = {b.minY, b.maxY}, z = {b.minZ, b.maxZ};
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    action.consume(x[0], y[i], z[j], x[1], y[i], z[j]);
                    action.consume(x[i], y[0], z[j], x[i], y[1], z[j]);
                    action.consume(x[i], y[j], z[0], x[i], y[j], z[1]);
                }
            }
        }
    }

    // Le rayon de a vers b a travers la forme posee en ou ; null s'il la manque.
    public BlockHitResult clip(Vec3 de, Vec3 a, BlockPos ou) {
        // Unlike Minecraft, this stub does not return null early when the ray is near zero length.
        if (boites.isEmpty()) return null;
        for (AABB b : boites) {
            if (b.move(ou.getX(), ou.getY(), ou.getZ()).contains(de)) {
                Vec3 d = a.subtract(de);
                double ax = Math.abs(d.x), ay = Math.abs(d.y), az = Math.abs(d.z);
                Direction face = ax >= ay && ax >= az ? (d.x > 0 ? Direction.WEST : Direction.EAST)
                        : ay >= az ? (d.y > 0 ? Direction.DOWN : Direction.UP)
                        : (d.z > 0 ? Direction.NORTH : Direction.SOUTH);
                return new BlockHitResult(de, face, ou, true);
            }
        }
        return AABB.clip(boites, de, a, ou);
    }

    @Override
    public String toString() {
        return "VoxelShape" + boites;
    }
}
