// Stand-in for Minecraft's Mth: the math helpers that the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** The same angle within [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }
}
