package com.torvelor.garniture;

import com.torvelor.matiere.Habillage;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Une garniture posée sur une pièce.
 *
 * @param type      le type, par son nom
 * @param x         le point de montage, en seizièmes de bloc dans la case de l'hôte
 * @param y
 * @param z
 * @param rot       le sens, par pas de vingt-deux degrés et demi
 * @param habillage l'habillage de la garniture
 * @param etat      l'état propre de la sorte; 0 par défaut
 */
public record Garniture(String type, float x, float y, float z, int rot, Habillage habillage, int etat) {

    /**
     * Short keys. t, x, y and z are required; r, h and e fall back to 0, Habillage.VIDE and 0.
     */
    public static final Codec<Garniture> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("t").forGetter(Garniture::type),
            Codec.FLOAT.fieldOf("x").forGetter(Garniture::x),
            Codec.FLOAT.fieldOf("y").forGetter(Garniture::y),
            Codec.FLOAT.fieldOf("z").forGetter(Garniture::z),
            Codec.INT.optionalFieldOf("r", 0).forGetter(Garniture::rot),
            Habillage.CODEC.optionalFieldOf("h", Habillage.VIDE).forGetter(Garniture::habillage),
            // Absent : 0.
            Codec.INT.optionalFieldOf("e", 0).forGetter(Garniture::etat)
    ).apply(i, Garniture::new));

    /** La définition du type, cherchée par son nom; null si elle est inconnue. */
    public TypeGarniture definition() {
        return TypesGarnitures.parNom(type);
    }

    /** Une copie avec un autre état. */
    public Garniture avecEtat(int nouvel) {
        return new Garniture(type, x, y, z, rot, habillage, nouvel);
    }

    public Garniture avecHabillage(Habillage nouveau) {
        return new Garniture(type, x, y, z, rot, nouveau, etat);
    }

    /** Le sens, en radians. */
    public double angle() {
        // Sixteen steps make a full turn: rot 4 is 90°.
        return Math.toRadians(rot * 22.5);
    }

    public Vec3 point() {
        return new Vec3(x, y, z);
    }

    /**
     * Ramène un point du dessin dans la case : tourné autour du pivot de la sorte, puis posé au point
     * de montage.
     */
    public Vec3 versLaCase(Vec3 dessin, Sorte sorte) {
        Vec3 d = dessin.subtract(sorte.pivot());
        double c = Math.cos(angle());
        double s = Math.sin(angle());
        // The turn is about the vertical axis only, and the pivot itself lands on the mounting
        // point. Example: rot 4 with d = (1, 0, 0) gives (x, y, z + 1).
        return new Vec3(x + d.x * c - d.z * s, y + d.y, z + d.x * s + d.z * c);
    }

    /** La boîte occupée dans la case, en seizièmes, après rotation. Une petite boîte de repli si le
     *  type est inconnu. */
    public AABB boite() {
        TypeGarniture t = definition();
        // A 2×2 footprint centred on the mounting point, two sixteenths high from y upward.
        if (t == null) return new AABB(x - 1, y, z - 1, x + 1, y + 2, z + 1);
        AABB b = t.boite(etat);
        double x1 = Double.MAX_VALUE, z1 = Double.MAX_VALUE, x2 = -Double.MAX_VALUE, z2 = -Double.MAX_VALUE;
        double y1 = 0, y2 = 0;
        // Les quatre coins du bas, tournés; la rotation ne change pas la hauteur.
        for (int i = 0; i < 4; i++) {
            Vec3 p = versLaCase(new Vec3((i & 1) == 0 ? b.minX : b.maxX, b.minY,
                    (i & 2) == 0 ? b.minZ : b.maxZ), t.sorte());
            x1 = Math.min(x1, p.x); x2 = Math.max(x2, p.x);
            z1 = Math.min(z1, p.z); z2 = Math.max(z2, p.z);
            // Every corner gets the same y, so the last one is enough.
            y1 = p.y;
        }
        y2 = y1 + (b.maxY - b.minY);
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    /** {@link #boite}, rapportée dans le monde. */
    public AABB boiteDans(BlockPos ou) {
        AABB b = boite();
        return new AABB(ou.getX() + b.minX / 16, ou.getY() + b.minY / 16, ou.getZ() + b.minZ / 16,
                ou.getX() + b.maxX / 16, ou.getY() + b.maxY / 16, ou.getZ() + b.maxZ / 16);
    }

    /** Le bord horizontal qui correspond au sens : l'inverse de {@link #rotVers}. */
    public Direction bord() {
        // rot / 4 is an integer division and floorMod keeps negatives in range. rot 4 gives 3,
        // EAST, which matches rotVers(EAST) = 4.
        return Direction.from2DDataValue(Math.floorMod(rot / 4 + 2, 4));
    }

    /** Le sens qui place la garniture contre le bord horizontal donné. */
    public static int rotVers(Direction face) {
        return switch (face) {
            case EAST -> 4;
            case SOUTH -> 8;
            case WEST -> 12;
            // NORTH and the vertical faces all give 0.
            default -> 0;
        };
    }
}
