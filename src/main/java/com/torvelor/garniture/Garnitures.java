package com.torvelor.garniture;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Tout l'aménagement d'une case : la liste complète des garnitures posées,
 * immuable, bornée à {@link #MAXIMUM}.
 */
public record Garnitures(List<Garniture> liste) {

    /**
     * Only place() checks this bound. The constructor and avec() accept longer lists.
     */
    public static final int MAXIMUM = 16;

    public static final Garnitures AUCUNE = new Garnitures(List.of());

    public static final Codec<Garnitures> CODEC = Garniture.CODEC.listOf()
            .xmap(Garnitures::new, Garnitures::liste);

    public Garnitures {
        // The copy keeps the record immutable even if the caller's list changes later. List.copyOf
        // also rejects null elements, including in decoded lists.
        liste = List.copyOf(liste);
    }

    public boolean vide() { return liste.isEmpty(); }

    public int taille() { return liste.size(); }

    public Garniture get(int i) { return liste.get(i); }

    // --- retouches : la liste est immuable, chaque changement est un nouveau record

    public Garnitures avec(Garniture g) {
        List<Garniture> n = new ArrayList<>(liste);
        n.add(g);
        return new Garnitures(n);
    }

    /**
     * Later indices shift down by one, so an index taken before the removal may now point to
     * another garniture.
     */
    public Garnitures sans(int i) {
        List<Garniture> n = new ArrayList<>(liste);
        n.remove(i);
        return new Garnitures(n);
    }

    public Garnitures remplacer(int i, Garniture g) {
        List<Garniture> n = new ArrayList<>(liste);
        n.set(i, g);
        return new Garnitures(n);
    }

    /** La lumière la plus forte de l'aménagement. */
    public int lumiere() {
        // An empty list, or one holding only unknown types, gives 0.
        int max = 0;
        for (Garniture g : liste) {
            TypeGarniture t = g.definition();
            if (t != null) max = Math.max(max, t.lumiere(g.etat()));
        }
        return max;
    }

    /**
     * La silhouette de l'aménagement (boîtes en 16es de case). Si {@code solides},
     * seules les garnitures solides dans leur état actuel comptent.
     */
    public VoxelShape forme(boolean solides) {
        VoxelShape forme = Shapes.empty();
        for (Garniture g : liste) {
            TypeGarniture t = g.definition();
            // Unknown types count toward the full shape but never toward the solid one.
            if (solides && (t == null || !t.solide(g.etat()))) continue;
            AABB b = g.boite();
            // bornée à une demi-case autour du bloc
            double x1 = Math.max(-8, b.minX), y1 = Math.max(-8, b.minY), z1 = Math.max(-8, b.minZ);
            double x2 = Math.min(24, b.maxX), y2 = Math.min(24, b.maxY), z2 = Math.min(24, b.maxZ);
            // Bounds are clamped to -8..24 sixteenths, so a box from 20 to 30 keeps 20..24. A box
            // lying wholly beyond that range ends with min at or above max and is dropped here, as
            // are slivers of 0.01 or less.
            if (x2 - x1 > 0.01 && y2 - y1 > 0.01 && z2 - z1 > 0.01) {
                // Boxes are joined unoptimized, and the shape is optimized once at the end.
                forme = Shapes.joinUnoptimized(forme,
                        Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0,
                                x2 / 16.0, y2 / 16.0, z2 / 16.0), BooleanOp.OR);
            }
        }
        return forme.optimize();
    }

    /**
     * La garniture visée par un point (coordonnées monde) : l'indice de la plus
     * PETITE boîte qui le contient, pour qu'une petite garniture reste accessible
     * derrière une grande. -1 si rien.
     */
    public int visee(BlockPos ou, Vec3 point) {
        return visee(ou, point, 0.004);
    }

    /** Comme {@link #visee}, avec une marge réglable autour des boîtes. */
    public int visee(BlockPos ou, Vec3 point, double marge) {
        int meilleure = -1;
        double plusPetite = Double.MAX_VALUE;
        for (int i = 0; i < liste.size(); i++) {
            // courte marge : un point tracé exactement sur le bord de la boîte compte
            AABB b = liste.get(i).boiteDans(ou).inflate(marge);
            if (b.contains(point)) {
                // The volume includes the margin. On a tie the lower index wins, because the
                // comparison is strict.
                double volume = b.getXsize() * b.getYsize() * b.getZsize();
                if (volume < plusPetite) {
                    plusPetite = volume;
                    meilleure = i;
                }
            }
        }
        return meilleure;
    }

    /**
     * Peut-on ajouter cette garniture sans chevaucher celles déjà là ? Deux
     * garnitures de bord ne se gênent que si elles occupent le même bord.
     */
    public boolean place(Garniture nouvelle) {
        if (liste.size() >= MAXIMUM) return false;
        // Shrinking by 0.3 sixteenths on each side lets boxes touch or overlap slightly. Only a
        // deeper overlap refuses the placement.
        AABB b = nouvelle.boite().deflate(0.3);
        TypeGarniture tn = nouvelle.definition();
        for (Garniture g : liste) {
            TypeGarniture t = g.definition();
            // The edge rule applies only when both types are known. Otherwise the box test
            // decides.
            if (tn != null && t != null
                    && tn.sorte() == Sorte.BORD && t.sorte() == Sorte.BORD) {
                if (g.bord() == nouvelle.bord()) return false;
                continue;
            }
            if (g.boite().intersects(b)) return false;
        }
        return true;
    }
}
