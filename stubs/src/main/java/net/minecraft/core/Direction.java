// Doublure de Minecraft : les six directions et leur géométrie.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import org.joml.Matrix4f;
import org.joml.Vector4f;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;
import java.util.stream.Stream;

public enum Direction implements StringRepresentable {
    DOWN(1, -1, AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
    UP(0, -1, AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
    NORTH(3, 2, AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
    SOUTH(2, 0, AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
    WEST(5, 1, AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
    EAST(4, 3, AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

    // Rangées par valeur 2D : sud, ouest, nord, est.
    private static final Direction[] HORIZONTALES = {SOUTH, WEST, NORTH, EAST};

    private final int opposee;
    private final int valeur2D;
    private final AxisDirection sens;
    private final Axis axe;
    private final Vec3i normale;

    Direction(int opposee, int valeur2D, AxisDirection sens, Axis axe, int x, int y, int z) {
        this.opposee = opposee;
        this.valeur2D = valeur2D;
        this.sens = sens;
        this.axe = axe;
        this.normale = new Vec3i(x, y, z);
    }

    public static Direction from2DDataValue(int v) { return HORIZONTALES[Math.abs(v % 4)]; }

    public static Direction fromYRot(double rot) { return from2DDataValue(Mth.floor(rot / 90.0 + 0.5) & 3); }

    public static Direction byName(String nom) {
        for (Direction d : values()) if (d.getName().equals(nom)) return d;
        return null;
    }

    // La direction la plus proche d'un vecteur.
    public static Direction getNearest(float x, float y, float z) {
        Direction proche = NORTH;
        float meilleur = Float.MIN_VALUE;
        for (Direction d : values()) {
            float p = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if (p > meilleur) {
                meilleur = p;
                proche = d;
            }
        }
        return proche;
    }

    public static Direction rotate(Matrix4f matrice, Direction d) {
        Vector4f v = matrice.transform(new Vector4f(d.getStepX(), d.getStepY(), d.getStepZ(), 0.0F));
        return getNearest(v.x(), v.y(), v.z());
    }

    public Direction getOpposite() { return values()[opposee]; }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Pas de rotation horizontale pour " + this);
        };
    }

    public Direction getCounterClockWise() {
        return switch (this) {
            case NORTH -> WEST;
            case WEST -> SOUTH;
            case SOUTH -> EAST;
            case EAST -> NORTH;
            default -> throw new IllegalStateException("Pas de rotation horizontale pour " + this);
        };
    }

    public float toYRot() { return (valeur2D & 3) * 90; }

    public Axis getAxis() { return axe; }

    public AxisDirection getAxisDirection() { return sens; }

    public int getStepX() { return normale.getX(); }

    public int getStepY() { return normale.getY(); }

    public int getStepZ() { return normale.getZ(); }

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    public String getSerializedName() { return getName(); }

    @Override
    public String toString() { return getName(); }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public boolean isVertical() { return this == Y; }

        public boolean isHorizontal() { return this != Y; }

        public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

        public String getSerializedName() { return getName(); }
    }

    public enum AxisDirection { POSITIVE, NEGATIVE }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        /**
         * Only the horizontal plane, unlike Minecraft, which also has VERTICAL.
         */
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final Direction[] faces;

        Plane(Direction... faces) { this.faces = faces; }

        public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }

        public Stream<Direction> stream() { return Arrays.stream(faces); }

        public boolean test(Direction d) { return d != null && Arrays.asList(faces).contains(d); }
    }
}
