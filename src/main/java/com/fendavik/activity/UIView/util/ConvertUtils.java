/*
 * Maps resource names to IDs by reflection on the generated R classes, and converts int states to
 * booleans and back, in straight and inverted form.
 */
package com.fendavik.activity.UIView.util;

import com.telvobex.uvctransmission.R;

public class ConvertUtils {

    /**
     * Reads the public static field with this name from R.mipmap; the argument to getInt is
     * ignored for a static field, and an unknown name returns 0 instead of throwing.
     */
    public static int findImgeResourceID(String name) {
        try {
            return R.mipmap.class.getField(name).getInt(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    public static int findTextResourceID(String name) {
        try {
            return R.string.class.getField(name).getInt(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    /**
     * State to boolean conversion:
     * 1-TRUE, any other value-FALSE
     */
    public static boolean converStateToBoolean(int state) {
        // Only 1 maps to true; 0, 2 and -1 all give false.
        if (state == 0) {
            return false;
        }
        if (state == 1) {
           return true;
        }
        return false;
    }

    /**
     * State to boolean conversion:
     * 0-TRUE, any other value-FALSE
     */
    public static boolean converStateToBooleanInverted(int state) {
        return state == 0;
    }

    /**
     * Boolean to state conversion:
     * TRUE-1, FALSE-0
     */
    public static int converStateToInt(boolean state) {
        if (!state) {
            return 0;
        }
        if (state) {
            return 1;
        }
        return 0;
    }
    /**
     * Boolean to state conversion:
     * TRUE-0, FALSE-1
     */
    public static int converStateToIntInverted(boolean state) {
        // false gives 1 and true gives 0, the reverse of converStateToInt.
        if (!state) {
            return 1;
        }
        return 0;
    }

}
