/*
 * Static helpers that look up generated resource ids by name through reflection, and convert
 * between 0/1 integer states and booleans, both straight and inverted.
 */
package com.fendavik.activity.UIView.view.model;

import com.telvobex.uvctransmission.R;

import java.lang.reflect.Field;

public class ConvertUtils {
    // 获取图片 资源ID
    public static int findImgeResourceID(String IcoName){
        int resID=0;
        try{
            // Reads the public static field with this name from the generated R.mipmap class; an
            // unknown name throws NoSuchFieldException, which is swallowed, so the method returns
            // 0.
            Field field = R.mipmap.class.getField(IcoName);
            // The argument to getInt is ignored because the field is static.
            resID = field.getInt(IcoName);
        }catch (NoSuchFieldException | IllegalAccessException e){

        }
        return resID;

    }
    // 获取文字 资源ID
    public static int findTextResourceID(String StringName){
        int resID=0;
        try{
            // Same lookup against R.string; an unknown name leaves the result at 0.
            Field field = R.string.class.getField(StringName);
            resID = field.getInt(StringName);
        }catch (NoSuchFieldException | IllegalAccessException e){

        }
        return resID;
    }

    public static boolean converStateToBoolean(int state){
        boolean result = false;
        // Any state other than 0 or 1 falls through to false.
        switch(state){
            case 0: result = false; break;
            case 1: result = true; break;
        }
        return result;
    }

    public static boolean converStateToBooleanInverted(int state){
        boolean result = false;
        // Only 0 gives true; 1 and any other value, for example 2, give false.
        switch(state){
            case 0: result = true; break;
            case 1: result = false; break;
        }
        return result;
    }

    public static int converStateToInt(boolean state){
        int result = 0;
        if (!state)
            result = 0;
        if (state)
            result = 1;
        return result;
    }

    public static int converStateToIntInverted(boolean state){
        int result = 0;
        if (!state)
            result = 1;
        if (state)
            result = 0;
        return result;
    }


}
