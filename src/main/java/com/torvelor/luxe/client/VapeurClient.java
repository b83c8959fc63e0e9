package com.torvelor.luxe.client;

import com.torvelor.luxe.ColonneBlock;
import com.torvelor.luxe.ColonneBlockEntity;
import com.torvelor.luxe.Luxe;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

import org.joml.Vector3f;

/**
 * Suivi côté client des colonnes de douche : lesquelles sont ouvertes et
 * quelle est leur chaleur. La chaleur sert à la buée des miroirs proches,
 * les colonnes ouvertes mouillent les receveurs, et les pommeaux soufflent
 * des bouffées de vapeur.
 */
public final class VapeurClient {

    private VapeurClient() {}

    /**
     * Positions are stored as immutable copies, so a mutable position passed in cannot change a
     * key later.
     */
    private static final Set<BlockPos> OUVERTES = ConcurrentHashMap.newKeySet();
    private static final Map<BlockPos, Float> CHALEURS = new ConcurrentHashMap<>();

    /** 300 ticks pour chauffer, 120 ticks pour refroidir. */
    private static final float MONTEE = 1f / 300f;
    private static final float DESCENTE = 1f / 120f;

    /** Appelé depuis le tick client de chaque colonne. */
    public static void tick(ColonneBlockEntity colonne) {
        BlockPos ou = colonne.getBlockPos();
        if (colonne.ouvert()) {
            OUVERTES.add(ou.immutable());
            colonne.chaleur = Math.min(1f, colonne.chaleur + MONTEE);
        } else {
            OUVERTES.remove(ou);
            colonne.chaleur = Math.max(0f, colonne.chaleur - DESCENTE);
        }
        // Puffs keep coming while the column cools after being closed, and stop only at zero heat.
        if (colonne.chaleur > 0f) {
            CHALEURS.put(ou.immutable(), colonne.chaleur);
            souffler(colonne);
        } else {
            CHALEURS.remove(ou);
        }
    }

    /** Plus forte chaleur (0..1) des colonnes à 8 blocs au plus d'un miroir, ou 0. */
    public static float bueePres(BlockPos miroir) {
        float pire = 0f;
        for (Map.Entry<BlockPos, Float> e : CHALEURS.entrySet())
            if (e.getKey().distSqr(miroir) <= 8.0 * 8.0)
                pire = Math.max(pire, e.getValue());
        return pire;
    }

    /**
     * Entries otherwise leave these sets only through tick(). This clears both sets for a position
     * at once.
     */
    public static void oublier(BlockPos ou) {
        OUVERTES.remove(ou);
        CHALEURS.remove(ou);
    }

    /** Une douche est-elle ouverte un bloc au-dessus de ce sol, à deux blocs près ? */
    public static boolean arrose(BlockPos sol) {
        // Only columns exactly one block higher count, within a 5×5 area centred on the floor
        // block.
        for (BlockPos c : OUVERTES)
            if (c.getY() == sol.getY() + 1
                && Math.abs(c.getX() - sol.getX()) <= 2
                && Math.abs(c.getZ() - sol.getZ()) <= 2) return true;
        return false;
    }

    /** Les pommeaux répandent leurs bouffées, d'autant plus que la colonne
     *  est chaude. */
    private static void souffler(ColonneBlockEntity colonne) {
        Level niveau = colonne.getLevel();
        if (niveau == null || !(colonne.getBlockState().getBlock() instanceof ColonneBlock bloc)) return;
        JsonObject reperes = ReperesLuxe.de(bloc.reperes(colonne.getBlockState()));
        if (reperes == null || !reperes.has("vapeur")) return;
        RandomSource hasard = niveau.random;
        // Puffs per tick grow with the square of the heat. At full heat, 1.4 gives one puff plus a
        // 40% chance of a second. At heat 0.5, 0.35 gives a 35% chance of one.
        float debit = colonne.chaleur * colonne.chaleur * 1.4f;
        int n = (int) debit + (hasard.nextFloat() < debit - (int) debit ? 1 : 0);
        if (n == 0) return;
        JsonArray v = reperes.getAsJsonArray("vapeur");
        double cx = v.get(0).getAsDouble(), cz = v.get(1).getAsDouble();
        double r = v.get(2).getAsDouble();
        Direction face = colonne.getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        Vector3f devant = Dessin.sens(face, 0, 0, -1);
        BlockPos ou = colonne.getBlockPos();
        for (int i = 0; i < n; i++) {
            double ang = hasard.nextDouble() * Math.PI * 2;
            // The square root spreads points evenly over the disc of radius r instead of bunching
            // them at the centre.
            double d = Math.sqrt(hasard.nextDouble()) * r;
            // Deux hauteurs : la plupart des bouffées près du sol, les autres plus haut.
            double y = hasard.nextFloat() < 0.6f
                ? 0.5 + hasard.nextDouble() * 6.0
                : 6.0 + hasard.nextDouble() * 18.0;
            Vector3f p = Dessin.point(face, cx + Math.cos(ang) * d, y, cz + Math.sin(ang) * d);
            // Légère dérive vers l'avant de la colonne.
            double fuite = 0.003 + hasard.nextDouble() * 0.006;
            // p is an offset inside the block, so the block's corner is added.
            niveau.addParticle(Luxe.VAPEUR.get(),
                ou.getX() + p.x, ou.getY() + p.y, ou.getZ() + p.z,
                devant.x * fuite + (hasard.nextDouble() - 0.5) * 0.006,
                0.006 + hasard.nextDouble() * 0.010,
                devant.z * fuite + (hasard.nextDouble() - 0.5) * 0.006);
        }
    }
}
