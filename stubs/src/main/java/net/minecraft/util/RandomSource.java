// Doublure de Minecraft : une source de hasard, sur java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Both factories wrap java.util.Random, and the interface offers only five draws, far fewer than
 * the game's interface.
 */
public interface RandomSource {
    static RandomSource create() { return new HasardSimple(new Random().nextLong()); }

    static RandomSource create(long graine) { return new HasardSimple(graine); }

    int nextInt(int borne);

    long nextLong();

    float nextFloat();

    double nextDouble();

    double nextGaussian();
}

final class HasardSimple extends Random implements RandomSource {
    HasardSimple(long graine) { super(graine); }
}
