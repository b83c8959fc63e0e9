package com.torvelor.client;

import com.torvelor.SalleDeBain;
import com.torvelor.eau.EauBlockEntity;
import com.torvelor.eau.Robinetterie;
import com.torvelor.piece.Formes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.Vec3;

/** L'ouïe de l'eau qui coule, robinet par robinet. */
public final class EauClient {

    /** Temps d'attente que le robinet tient jusqu'à son prochain coup — la cadence, laissée au hasard. */
    private static final class Cadence {
        /**
         * Ticks left before the next tap sound. It starts at 0, so the first tick after opening
         * plays at once.
         */
        int attente;
    }

    private EauClient() {}

    /**
     * Égrène les coups de robinet d'un organe ouvert et fait jaillir ses éclaboussures.
     * L'attente entre deux coups est plus longue sous la pluie.
     */
    public static void tick(EauBlockEntity eau) {
        if (!eau.ouvert()) return;
        // ambiance is shared storage on the block entity. Anything else found there, null
        // included, is replaced with a fresh cadence.
        if (!(eau.ambiance instanceof Cadence)) eau.ambiance = new Cadence();
        var cadence = (Cadence) eau.ambiance;
        // Pre-decrement, then jouer hands back the next wait in ticks.
        if (--cadence.attente <= 0) cadence.attente = jouer(eau);
        eclabousser(eau);
    }

    /** Des éclaboussures là où l'eau touche le fond. */
    private static void eclabousser(EauBlockEntity eau) {
        var etat = eau.getBlockState();
        if (!(etat.getBlock() instanceof Robinetterie robinet) || eau.getLevel() == null) return;
        var hasard = eau.getLevel().random;
        // Un filet n'éclabousse qu'environ un tick sur trois ; la pluie, à chaque tick.
        if (!robinet.pluie() && hasard.nextInt(3) != 0) return;
        var point = dansLeMonde(eau, robinet.bec(etat), robinet.fond(etat, eau));
        // Full spread in blocks. Each splash lands within ±0.21 of the point under rain and ±0.04
        // under a stream.
        var etalement = robinet.pluie() ? 0.42 : 0.08;
        for (int i = 0, n = robinet.pluie() ? 3 : 1; i < n; i++)
            eau.getLevel().addParticle(ParticleTypes.SPLASH,
                    point.x + (hasard.nextDouble() - 0.5) * etalement,
                    point.y + 0.02,
                    point.z + (hasard.nextDouble() - 0.5) * etalement,
                    0, 0.05, 0);
    }

    /** La voix de l'organe : son propre son s'il s'en donne un, le coup de robinet à son défaut. */
    private static int jouer(EauBlockEntity eau) {
        // If the block is no longer a Robinetterie, it plays the default tap sound at the normal
        // volume.
        var robinet = eau.getBlockState().getBlock() instanceof Robinetterie r ? r : null;
        var goutte = robinet != null && robinet.pluie();
        var son = robinet != null ? robinet.sonDeLEau()
                : SalleDeBain.ROBINET_COULE.get();
        var hasard = eau.getLevel().random;
        var gain = goutte ? 0.25f : 0.8f;
        // Pitch is 1.08–1.22 for a shower and 0.92–1.08 for a stream.
        var hauteur = goutte ? 1.08f + hasard.nextFloat() * 0.14f : 0.92f + hasard.nextFloat() * 0.16f;
        Minecraft.getInstance().getSoundManager().play(
                new SimpleSoundInstance(
                        son, SoundSource.BLOCKS, gain, hauteur,
                        RandomSource.create(hasard.nextLong()),
                        eau.getBlockPos().getX() + 0.5, eau.getBlockPos().getY() + 0.8,
                        eau.getBlockPos().getZ() + 0.5));
        // The next wait is 22–30 ticks for a shower and 18–26 for a stream.
        return goutte ? 22 + hasard.nextInt(9) : 18 + hasard.nextInt(9);
    }

    /** Le point du monde à la verticale du bec, à la hauteur du fond. */
    static Vec3 dansLeMonde(EauBlockEntity eau, Vec3 bec, double fond) {
        var face = eau.getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        // The spout is in pixels. Dividing by 16 gives fractions of a block before the facing
        // rotation.
        var xz = Formes.versLeMonde(bec.x / 16, bec.z / 16, face);
        return new Vec3(eau.getBlockPos().getX() + xz[0], eau.getBlockPos().getY() + fond / 16,
                eau.getBlockPos().getZ() + xz[1]);
    }

    /** Le silence de l'organe fermé. */
    public static void arreter(EauBlockEntity eau) {
        // Dropping the cadence means the next opening plays its first sound straight away.
        eau.ambiance = null;
    }
}
