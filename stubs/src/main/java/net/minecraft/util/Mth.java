// Doublure de Minecraft : quelques calculs.
package net.minecraft.util;

/**
 * Carries only four of the game's math helpers.
 */
public final class Mth {
    private Mth() {}

    public static int floor(double v) { return (int) Math.floor(v); }

    public static float sqrt(float v) { return (float) Math.sqrt(v); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    // Ramène un angle dans [-180, 180[.
    public static float wrapDegrees(float angle) {
        float a = angle % 360.0F;
        if (a >= 180.0F) a -= 360.0F;
        if (a < -180.0F) a += 360.0F;
        return a;
    }
}
