/*
 * Reads a whole asset file into a string in 1 KB chunks, decoding the bytes with the platform
 * default charset. It returns null for a null context or name, and for any exception during open
 * or read after printing its stack trace.
 */
package com.telvobex.guiframework.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsUtil {
    public static String readShaderFile(Context context, String fileName){
        if(context == null || fileName == null) return null;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i = -1;
            byte[]buff = new byte[1024];
            while ((i=is.read(buff))!=-1){
                baos.write(buff,0,i);
            }
            baos.close();
            is.close();
            return baos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
