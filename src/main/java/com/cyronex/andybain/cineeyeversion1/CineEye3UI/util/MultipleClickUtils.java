/*
 * Debounces clicks across the whole app through one static timestamp shared by every caller.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.util;

public class MultipleClickUtils {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Within 2000 ms of the last accepted click it returns true and leaves lastClickTime
        // unchanged. E.g. accepted at 1000: a call at 2500 is rejected, and one at 3000 (gap
        // exactly 2000) is accepted. A zero or negative gap also counts as accepted.
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
