package com.telvobex.uvctransmission.common;

/**
 * Provides float math helpers: wrappers over java.lang.Math, minimum and maximum, clamping,
 * normalising, range mapping and linear interpolation. Every method is static and the class can't
 * be instantiated. The int overloads still return float, so callers get a float either way.
 */
public final class MathUtils {
    private MathUtils() {
    }

    public static float log(float number) {
        return (float) Math.log(number);
    }

    public static float exp(float number) {
        return (float) Math.exp(number);
    }

    public static float sqrt(float x) {
        return (float) Math.sqrt(x);
    }

    public static float sq(float a) {
        return a * a;
    }

    public static float min(float a, float b) {
        return a < b ? a : b;
    }

    public static float min(float a, float b, float c) {
        return a < b ? (a < c ? a : c) : (b < c ? b : c);
    }

    /**
     * Both ints are widened to float in the result.
     */
    public static float min(int a, int b) {
        return a < b ? a : b;
    }

    public static float min(int a, int b, int c) {
        return a < b ? (a < c ? a : c) : (b < c ? b : c);
    }

    public static float max(float a, float b) {
        return a > b ? a : b;
    }

    public static float max(float a, float b, float c) {
        return a > b ? (a > c ? a : c) : (b > c ? b : c);
    }

    public static float max(int a, int b) {
        return a > b ? a : b;
    }

    public static float max(int a, int b, int c) {
        return a > b ? (a > c ? a : c) : (b > c ? b : c);
    }

    /**
     * Gives the fraction of the way value lies from start to stop, without clamping. For example,
     * (10, 20, 15) gives 0.5 and (10, 20, 25) gives 1.5. Equal start and stop divide by zero.
     */
    public static float norm(float start, float stop, float value) {
        return (value - start) / (stop - start);
    }

    public static float abs(float number) {
        return number > 0 ? number : -number;
    }

    /**
     * Expects min <= max; a value below min is checked first.
     */
    public static float constrain(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

    /**
     * 根据输入值进行map
     */
    public static float map(float start1, float stop1, float start2, float stop2, float value) {
        // Normalises value within the first range and scales it into the second, without clamping.
        // For example, map(0, 10, 0, 100, 2.5) gives 25.
        float outgoing =
                start2 + (stop2 - start2) * ((value - start1) / (stop1 - start1));
        return outgoing;
    }

    public static float lerp(float start, float stop, float amt) {
        // amt 0 gives start and amt 1 gives stop. For example, lerp(10, 20, 0.25) gives 12.5.
        return start + (stop - start) * amt;
    }

    public static float lerp(int start, int stop, float amt) {
        return lerp((float) start, (float) stop, amt);
    }
}
