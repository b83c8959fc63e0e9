// Doublure de Minecraft : la position d'un bloc.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }

    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    // Toutes les positions de la boîte, x d'abord, puis y, puis z.
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        // Each position is a new object in a list built up front, unlike Minecraft, which reuses
        // one mutable position, so callers there must call immutable() to keep one.
        List<BlockPos> liste = new ArrayList<>();
        for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
            for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
                for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++) liste.add(new BlockPos(x, y, z));
        return liste;
    }

    // 26 bits pour x, 26 pour z, 12 pour y.
    public long asLong() {
        return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | (long) getY() & 0xFFFL;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos relative(Direction d) { return relative(d, 1); }

    public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }

    public BlockPos above() { return above(1); }

    public BlockPos above(int n) { return relative(Direction.UP, n); }

    public BlockPos below() { return below(1); }

    public BlockPos below(int n) { return relative(Direction.DOWN, n); }

    public BlockPos south() { return relative(Direction.SOUTH); }

    public BlockPos east() { return east(1); }

    public BlockPos east(int n) { return relative(Direction.EAST, n); }

    public BlockPos immutable() { return this; }
}
