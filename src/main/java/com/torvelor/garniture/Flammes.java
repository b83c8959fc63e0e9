package com.torvelor.garniture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Les particules des garnitures : flammes et fumée aux mèches, cendres aux points de fumée.
 */
public final class Flammes {

    private Flammes() {
    }

    /** Anime les garnitures d'une pièce. */
    public static void animer(Level niveau, BlockPos ou, Garnitures garnitures, RandomSource hasard) {
        for (Garniture g : garnitures.liste()) {
            TypeGarniture t = g.definition();
            // A type that cannot be found has no points, so it gives no particles.
            if (t == null) continue;
            // Les mèches ne brûlent que si la garniture est allumée.
            if (g.etat() != 0) {
                for (Vec3 meche : t.points("flammes")) {
                    Vec3 p = monde(ou, g, t, meche);
                    // On each call, each wick has a 40% chance of a flame and a 6% chance of
                    // smoke.
                    if (hasard.nextFloat() < 0.4F) {
                        niveau.addParticle(ParticleTypes.SMALL_FLAME, p.x, p.y, p.z, 0, 0, 0);
                    }
                    // Une fumée fine qui monte.
                    if (hasard.nextFloat() < 0.06F) {
                        niveau.addParticle(ParticleTypes.SMOKE, p.x, p.y + 0.02, p.z, 0, 0.004, 0);
                    }
                }
            }
            // Des cendres blanches montent des points « fumee », allumée ou non.
            for (Vec3 haut : t.points("fumee")) {
                // An 8% chance per point, with a horizontal drift of at most ±0.002.
                if (hasard.nextFloat() < 0.08F) {
                    Vec3 p = monde(ou, g, t, haut);
                    niveau.addParticle(ParticleTypes.WHITE_ASH, p.x, p.y, p.z,
                            (hasard.nextDouble() - 0.5) * 0.004, 0.012, (hasard.nextDouble() - 0.5) * 0.004);
                }
            }
        }
    }

    private static Vec3 monde(BlockPos ou, Garniture g, TypeGarniture t, Vec3 dessin) {
        Vec3 c = g.versLaCase(dessin, t.sorte());
        // versLaCase works in sixteenths, so dividing by 16 gives blocks: c.x = 8 lands at the
        // block's middle.
        return new Vec3(ou.getX() + c.x / 16, ou.getY() + c.y / 16, ou.getZ() + c.z / 16);
    }
}
