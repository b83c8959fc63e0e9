/*
 * Spawns splash particles at the foot of each spout of an open double basin, from the client tick
 * of its block entity. The spout positions come from the same landmark data, keyed by the basin's
 * shape name, that the renderer uses to draw the streams.
 */
package com.torvelor.luxe.client;

import com.torvelor.luxe.DoubleVasqueBlock;
import com.torvelor.luxe.VasqueBlockEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

import org.joml.Vector3f;

/** Éclaboussures au pied des becs tant que l'eau coule. */
public final class VasqueClient {
    private VasqueClient() {}

    /**
     * Only open basins whose block is a DoubleVasqueBlock splash. Passing nextInt(3) lets about
     * one tick in three through, which thins the splashes.
     */
    public static void tick(VasqueBlockEntity vasque) {
        Level niveau = vasque.getLevel();
        if (niveau == null || !vasque.ouvert()) return;
        if (!(vasque.getBlockState().getBlock() instanceof DoubleVasqueBlock bloc)) return;
        JsonObject reperes = ReperesLuxe.de("luxe_vasque_" + bloc.forme().nom());
        RandomSource hasard = niveau.random;
        if (reperes == null || hasard.nextInt(3) != 0) return;
        Direction face = vasque.getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        JsonArray becs = reperes.getAsJsonArray("becs");
        for (int i = 1; i < becs.size(); i++) {
            JsonArray b = becs.get(i).getAsJsonArray();
            // Each spout entry is read as x, top y, z, bottom y, so index 3 puts the splash where
            // the stream ends rather than at the spout.
            Vector3f p = Dessin.point(face, b.get(0).getAsDouble(), b.get(3).getAsDouble(), b.get(2).getAsDouble());
            // Jitter of ±0.04 blocks on x and z, lifted 0.02 blocks, with a small upward speed.
            niveau.addParticle(ParticleTypes.SPLASH,
                vasque.getBlockPos().getX() + p.x + (hasard.nextDouble() - 0.5) * 0.08,
                vasque.getBlockPos().getY() + p.y + 0.02,
                vasque.getBlockPos().getZ() + p.z + (hasard.nextDouble() - 0.5) * 0.08,
                0, 0.05, 0);
        }
    }
}
