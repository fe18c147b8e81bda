/*
 * Maps resource names to generated R ids by reflection, and converts between 0/1 int states and
 * booleans, each in a normal and an inverted sense.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.util;

import com.telvobex.uvctransmission.R;

import java.lang.reflect.Field;

public class ConvertUtils {
    public static int findImgeResourceID(String name) {
        try {
            // getField needs the exact public field name in R.mipmap, and a null name throws
            // NullPointerException, which is not caught. getInt on a static field ignores its
            // argument.
            Field field = R.mipmap.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // 找不到对应资源时返回0
        }
        // Reached when no field matches or it cannot be read; callers must treat 0 as not found.
        return 0;
    }
    public static int findTextResourceID(String name) {
        try {
            Field field = R.string.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // 找不到对应资源时返回0
        }
        return 0;
    }

    /**
     * Only 1 maps to true; 0 and every other value map to false.
     */
    public static boolean converStateToBoolean(int state){
        switch (state){
            case 0:
                return false;
            case 1:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only 0 maps to true; 1 and any other value, such as 2 or -1, give false, so outside 0 and 1
     * this is not the negation of converStateToBoolean.
     */
    public static boolean converStateToBooleanInverted(int state){
        switch (state){
            case 0:
                return true;
            case 1:
                return false;
            default:
                return false;
        }
    }

    /**
     * true gives 1 and false gives 0; converStateToIntInverted returns the opposite.
     */
    public static int converStateToInt(boolean state){
        if (state) {
            return 1;
        }
        return 0;
    }

    public static int converStateToIntInverted(boolean state){
        if (state) {
            return 0;
        }
        return 1;
    }


}
