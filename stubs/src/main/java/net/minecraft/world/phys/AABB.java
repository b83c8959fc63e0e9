// Doublure de Minecraft : une boite alignee sur les axes.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB(BlockPos p) {
        this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1);
    }

    public double getXsize() { return maxX - minX; }

    public double getYsize() { return maxY - minY; }

    public double getZsize() { return maxZ - minZ; }

    public double min(Direction.Axis axe) {
        return switch (axe) { case X -> minX; case Y -> minY; case Z -> minZ; };
    }

    public double max(Direction.Axis axe) {
        return switch (axe) { case X -> maxX; case Y -> maxY; case Z -> maxZ; };
    }

    public AABB inflate(double dx, double dy, double dz) {
        return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB inflate(double d) {
        return inflate(d, d, d);
    }

    public AABB deflate(double d) {
        return inflate(-d);
    }

    public AABB expandTowards(double dx, double dy, double dz) {
        return new AABB(minX + Math.min(0, dx), minY + Math.min(0, dy), minZ + Math.min(0, dz),
                maxX + Math.max(0, dx), maxY + Math.max(0, dy), maxZ + Math.max(0, dz));
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB minmax(AABB o) {
        return new AABB(Math.min(minX, o.minX), Math.min(minY, o.minY), Math.min(minZ, o.minZ),
                Math.max(maxX, o.maxX), Math.max(maxY, o.maxY), Math.max(maxZ, o.maxZ));
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    public boolean contains(Vec3 v) {
        return contains(v.x, v.y, v.z);
    }

    // Le rayon de a vers b sur les boites placees en ou : le point d'entree le plus proche, ou null.
    public static BlockHitResult clip(Iterable<AABB> boites, Vec3 de, Vec3 a, BlockPos ou) {
        BlockHitResult meilleur = null;
        double plusPres = Double.MAX_VALUE;
        for (AABB boite : boites) {
            BlockHitResult touche = boite.move(ou.getX(), ou.getY(), ou.getZ()).entree(de, a, ou);
            if (touche != null && touche.getLocation().distanceToSqr(de) < plusPres) {
                plusPres = touche.getLocation().distanceToSqr(de);
                meilleur = touche;
            }
        }
        return meilleur;
    }

    // Methode des dalles ; la face touchee est celle de la derniere dalle franchie.
    private BlockHitResult entree(Vec3 de, Vec3 a, BlockPos ou) {
        double[] o = {de.x, de.y, de.z}, d = {a.x - de.x, a.y - de.y, a.z - de.z};
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        Direction[] moins = {Direction.WEST, Direction.DOWN, Direction.NORTH};
        double entree = 0, sortie = 1;
        Direction face = null;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (o[i] < lo[i] || o[i] > hi[i]) return null;
                continue;
            }
            double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
            boolean versPlus = d[i] > 0;
            double proche = versPlus ? t1 : t2, loin = versPlus ? t2 : t1;
            if (proche > entree) {
                entree = proche;
                face = versPlus ? moins[i] : moins[i].getOpposite();
            }
            sortie = Math.min(sortie, loin);
            if (entree > sortie) return null;
        }
        return face == null ? null // depart dans la boite
                : new BlockHitResult(de.add(d[0] * entree, d[1] * entree, d[2] * entree), face, ou, false);
    }

    @Override
    public boolean equals(Object o) {
        // Coordinates compare with == in this stub, so 0.0 matches -0.0 and NaN matches nothing,
        // whereas Minecraft compares them with Double.compare.
        return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
