/*
 * Adds two texture creators that allocate storage with glTexStorage and put the name into the
 * inherited mMap only after glGetError reports success, deleting the id otherwise. A name already
 * registered returns true at once, with no check that its dimensions match the request. Registered
 * ids then work with the base class's lookup, size and delete methods.
 */
package com.telvobex.guiframework.glres.texture;

import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.utils.BufferUtils;

public class TextureManagerExtension extends TextureManager{
    /**
     * Allocates levels mip levels of immutable width x height storage in internalFormat on target,
     * with repeat and nearest sampling and no texel data. Because immutable storage cannot be
     * respecified, the base class's glTexImage2D paths (resizeTexture, writeFrameData) raise a GL
     * error on this id instead of resizing it.
     */
    public boolean createImageTexture(String name, int levels, int width, int height,
                                    int target, int internalFormat){
        if(mMap.containsKey(name)){
            return true;
        }
        int[] textures = new int[1];
        GLES31.glGenTextures(1, textures, 0);
        if (textures[0] != 0) {
            GLES31.glBindTexture(target, textures[0]);
            GLES31.glTexStorage2D(target, levels, internalFormat, width, height);
            GLES31.glTexParameteri(target, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_REPEAT);
            GLES31.glTexParameteri(target, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_REPEAT);
            GLES31.glTexParameteri(target, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_NEAREST);
            GLES31.glTexParameteri(target, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_NEAREST);

            int error = GLES31.glGetError();
            if(error != GLES31.GL_NO_ERROR){
                Log.e(getClass().getSimpleName(), this +
                        " configure texture-" + textures[0] + " failed, size: " + width + "x" + height +
                        " error code: " + error + ", msg:" + GLU.gluErrorString(error));
                GLES31.glDeleteTextures(1, textures, 0);
                return false;
            }

            mMap.put(name, textures[0]);
            mSizeMap.put(textures[0], new Size(width, height));
            return true;
        }else{
            int error = GLES31.glGetError();
            if(error != GLES31.GL_NO_ERROR){
                Log.e(getClass().getSimpleName(), this + " error code: " + error
                        + ", error msg:" + GLU.gluErrorString(error));
            }
            return false;
        }
    }

    /**
     * Stores a gridDim x gridDim x gridDim RGBA16F grid as a GL_TEXTURE_2D_ARRAY of gridDim layers
     * filled from float RGBA data; gridDim 17 needs 17 * 17 * 17 * 4 = 19,652 floats.
     */
    public boolean createLutTexture2DArray(String name, int gridDim, float[] pixels){
        if(mMap.containsKey(name)){
            return true;
        }
        int[] textures = new int[1];
        GLES31.glGenTextures(1, textures, 0);
        if (textures[0] != 0) {
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D_ARRAY, textures[0]);
            GLES31.glTexParameteri(GLES31.GL_TEXTURE_2D_ARRAY, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_REPEAT);
            GLES31.glTexParameteri(GLES31.GL_TEXTURE_2D_ARRAY, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_REPEAT);
            GLES31.glTexParameteri(GLES31.GL_TEXTURE_2D_ARRAY, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_LINEAR);
            GLES31.glTexParameteri(GLES31.GL_TEXTURE_2D_ARRAY, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_LINEAR);
            GLES31.glTexStorage3D(GLES31.GL_TEXTURE_2D_ARRAY, 1, GLES31.GL_RGBA16F, gridDim, gridDim, gridDim);
            GLES31.glTexSubImage3D(
                    GLES31.GL_TEXTURE_2D_ARRAY,
                    0,
                    0, 0, 0,
                    gridDim, gridDim, gridDim,
                    GLES31.GL_RGBA,
                    GLES31.GL_FLOAT,
                    BufferUtils.allocate(pixels)
            );

            int error = GLES31.glGetError();
            if(error != GLES31.GL_NO_ERROR){
                Log.e(getClass().getSimpleName(), this + " configure lut texture-" + textures[0] + " failed, size: "
                        + gridDim + "x" + gridDim + "x" + gridDim
                        + " error code: " + error + ", msg:" + GLU.gluErrorString(error));
                GLES31.glDeleteTextures(1, textures, 0);
                return false;
            }

            // No size is recorded, so getTargetTextureSize returns null for this name.
            mMap.put(name, textures[0]);
            return true;
        }else{
            int error = GLES31.glGetError();
            if(error != GLES31.GL_NO_ERROR){
                Log.e(getClass().getSimpleName(), this + " error code: " + error
                        + ", error msg:" + GLU.gluErrorString(error));
            }
            return false;
        }
    }
}
