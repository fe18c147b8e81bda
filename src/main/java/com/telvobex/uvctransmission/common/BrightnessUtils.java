package com.telvobex.uvctransmission.common;

/**
 * Maps a brightness slider position to a screen brightness. The slider moves in gamma space, so
 * equal steps look like equal changes; the screen wants linear light. The curve is the inverse of
 * the hybrid log-gamma transfer function.
 */
public class BrightnessUtils {
    /**
     * The slider's top position.
     */
    public static final int GAMMA_SPACE_MAX = 65535;

    // Hybrid log-gamma constants
    private static final float R = 0.5f;
    private static final float A = 0.17883277f;
    private static final float B = 0.28466892f;
    private static final float C = 0.55991073f;

    /**
     * @param val slider position, 0 to GAMMA_SPACE_MAX
     * @param min the brightness at position 0
     * @param max the brightness at the top position
     * @return the linear brightness between min and max
     */
    public static float convertGammaToLinearFloat(int val, float min, float max) {
        final float normalizedVal = MathUtils.norm(0, GAMMA_SPACE_MAX, val);
        final float ret;
        if (normalizedVal <= R) {
            ret = MathUtils.sq(normalizedVal / R);
        } else {
            ret = MathUtils.exp((normalizedVal - C) / A) + B;
        }
        // HLG is normalized to the range [0, 12]; the value at the top is 12.
        return MathUtils.lerp(min, max, ret / 12);
    }
}
