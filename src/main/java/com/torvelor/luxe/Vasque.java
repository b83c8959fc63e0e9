/*
 * A fixed set of vanity unit models, each holding its measurements, a spout point, its shape and
 * its colourable parts. The constructor turns the north-facing shape into a per-direction map
 * once, through Formes.quatreFaces, and forme(orientation) then only looks that map up. The part
 * lists are built when each constant is created and shared by every caller. In every constant,
 * dessus equals the top y of the first box of its shape.
 */
package com.torvelor.luxe;

import com.torvelor.matiere.Famille;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Modèles de meuble vasque luxe, avec leurs cotes, leur forme et leurs parties
 * colorables. La forme est donnée face nord et tournée pour les quatre faces.
 */
public enum Vasque {
    /**
     * Like CANNELEE, this has tiroirs set to true; MONOLITHE and CONSOLE have it set to false.
     */
    SUSPENDUE(true, 12.6, 13.6, new Vec3(8, 18.25, 9.15), 14.3,
        Shapes.or(
            Formes.boite(0, 4.0, 1.8, 16, 13.6, 16),
            Formes.boite(3.4, 13.6, 4.0, 12.6, 17.2, 13.2)),
        List.of(plan(), vasque(), meuble("laque_white"), robinet("laiton"))),

    CANNELEE(true, 12.6, 13.5, new Vec3(8, 18.85, 8.8), 14.2,
        Shapes.or(
            Formes.boite(0.6, 0, 2.2, 16, 13.5, 16),
            Formes.boite(2.8, 13.5, 4.5, 13.2, 16.5, 12.3)),
        List.of(plan(), vasque(), meuble("chene"), robinet("laiton"))),

    /**
     * The second box, at y 1.4 to 2.2, sits under the main body, which starts at 6.5, the same
     * value as sousLePlan.
     */
    MONOLITHE(false, 6.5, 14.0, new Vec3(9, 18.65, 7.75), 10.8,
        Shapes.or(
            Formes.boite(0, 6.5, 2.5, 16, 14.0, 16),
            Formes.boite(0.8, 1.4, 4.0, 16, 2.2, 16)),
        List.of(plan(), meuble("chene_noir"), tissu(), robinet("noir"))),

    CONSOLE(false, 10.6, 14.0, new Vec3(8, 18.55, 8.9), 11.1,
        Formes.boite(0, 0, 1.1, 16, 14.0, 16),
        List.of(plan(), meuble("chene"), tissu(), robinet("noir")));

    /**
     * Every field is final and set from the constant's arguments.
     */
    private final boolean tiroirs;
    private final double sousLePlan;
    private final double dessus;
    private final Vec3 bec;
    private final double fond;
    private final Map<Direction, VoxelShape> formes;
    private final List<Partie> parties;

    Vasque(boolean tiroirs, double sousLePlan, double dessus, Vec3 bec, double fond,
           VoxelShape forme, List<Partie> parties) {
        this.tiroirs = tiroirs;
        this.sousLePlan = sousLePlan;
        this.dessus = dessus;
        this.bec = bec;
        this.fond = fond;
        // Rotation happens once per constant, so the four shapes are shared by all blocks using
        // this model.
        this.formes = Formes.quatreFaces(forme);
        this.parties = parties;
    }

    /**
     * These helpers must stay methods. Enum constants are created before the enum's other static
     * fields are initialised, so a static field read here would still be null.
     */
    private static Partie plan() { return Partie.de("plan", "calcite", Famille.PIERRE, Famille.CERAMIQUE); }
    private static Partie vasque() { return Partie.de("vasque", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE); }
    private static Partie meuble(String defaut) { return Partie.de("meuble", defaut, Famille.BOIS, Famille.LAQUE); }
    private static Partie tissu() { return Partie.de("tissu", "tissu_white", Famille.TISSU); }
    private static Partie robinet(String defaut) { return Partie.de("robinet", defaut, Famille.METAL); }

    public String nom() {
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean tiroirs() {
        return tiroirs;
    }

    public double sousLePlan() {
        return sousLePlan;
    }

    public double dessus() {
        return dessus;
    }

    /** Point du bec, face nord, en coordonnées bloc. */
    public Vec3 bec() {
        return bec;
    }

    public double fond() {
        return fond;
    }

    public VoxelShape forme(Direction orientation) {
        // Map.get returns null for any direction the map produced by quatreFaces does not contain.
        return formes.get(orientation);
    }

    public List<Partie> parties() {
        return parties;
    }
}
