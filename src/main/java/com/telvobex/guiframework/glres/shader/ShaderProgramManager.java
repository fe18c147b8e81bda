/*
 * Holds at most one program instance per class, built by reflection through the class's public
 * String constructor(s) and stored in a map keyed by that class object. A second registration for
 * a class already present returns at once, so the new sources or path are ignored. Reflection
 * failures are logged and store nothing, so a later findShaderProgram returns null. A constructor
 * that only logs a GL failure still yields an instance that gets stored, so callers can check
 * valid() on what they find. deleteShaderProgram releases the GL program as it removes it, while
 * cleanAllShaderPrograms just empties the map.
 */
package com.telvobex.guiframework.glres.shader;

import android.util.Log;

import com.telvobex.guiframework.glres.shader.compute.GLES3.ComputeShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class ShaderProgramManager {
    private static final String TAG = ShaderProgramManager.class.getSimpleName();

    /**
     * Keyed by the exact class given at registration, so a lookup with a superclass or interface
     * key finds nothing.
     */
    private final Map<Class<? extends IShaderProgram>, IShaderProgram> mCacheMap = new HashMap<>();

    /**
     * Needs a public (String, String) constructor on tClass, called as (vertex source, fragment
     * source).
     */
    public <SHADER extends ShaderProgram> void registerShaderProgram(Class<SHADER> tClass, String vertexShaderSource, String fragmentShaderSource) {
        if (mCacheMap.containsKey(tClass)) {
            return;
        }
        try {
            Constructor<SHADER> shader = tClass.getConstructor(String.class, String.class);
            ShaderProgram shaderProgram = (ShaderProgram) shader.newInstance(vertexShaderSource, fragmentShaderSource);
            // The key is tClass itself, which is what makes the unchecked cast in
            // findShaderProgram hold.
            mCacheMap.put(tClass, shaderProgram);
        } catch (NoSuchMethodException e) {
            // Each catch logs and returns without touching the map, so the class can be registered
            // again later.
            e.printStackTrace();
            Log.e(TAG, "Target shader " + tClass.getSimpleName() + " don't has default constructor " + tClass.getSimpleName() + "(String, String);");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.e(TAG, "Target shader " + tClass.getSimpleName() + " throw exception while call constructor " + tClass.getSimpleName() + "(String, String);");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "Target shader " + tClass.getSimpleName() + " cannot access.");
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.e(TAG, "Target shader " + tClass.getSimpleName() + " is an interface or abstract class.");
        }
    }

    /**
     * The string is handed unchanged to the single-String constructor; ComputeShaderProgram passes
     * it to createShader as compute shader source.
     */
    public <SHADER extends ComputeShaderProgram> void registerComputeShaderProgram(Class<SHADER> tClass, String path) {
        if (mCacheMap.containsKey(tClass)) {
            return;
        }
        try {
            Constructor<SHADER> shader = tClass.getConstructor(String.class);
            ComputeShaderProgram shaderProgram = (ComputeShaderProgram) shader.newInstance(path);
            mCacheMap.put(tClass, shaderProgram);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(TAG, "Target shader " + tClass.getSimpleName() + " don't has default constructor " + tClass.getSimpleName() + "(String, String);");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.e(TAG, "Target shader " + tClass.getSimpleName() + " throw exception while call constructor " + tClass.getSimpleName() + "(String, String);");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "Target shader " + tClass.getSimpleName() + " cannot access.");
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.e(TAG, "Target shader " + tClass.getSimpleName() + " is an interface or abstract class.");
        }
    }

    public void deleteShaderProgram(Class<? extends IShaderProgram> tClass) {
        // Removing first means a missing key is a no-op and clear() runs at most once per stored
        // instance.
        IShaderProgram remove = mCacheMap.remove(tClass);
        if (remove != null) {
            remove.clear();

        }
    }

    public <SHADER extends IShaderProgram> SHADER findShaderProgram(Class<SHADER> tClass) {
        // Unchecked cast; each stored value was created from its own key class, and an absent key
        // returns null.
        return (SHADER) mCacheMap.get(tClass);
    }

    public void cleanAllShaderPrograms() {
        // Entries are dropped without calling clear() on them.
        mCacheMap.clear();
        Log.d(TAG, "Clear all Programs.");
    }
}
