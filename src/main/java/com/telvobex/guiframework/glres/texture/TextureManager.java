/*
 * Keeps named OpenGL ES textures: mMap turns a caller's name into a GL texture id, mSizeMap
 * records the last size set for that id, and mSurfaceTextureMap holds the SurfaceTexture attached
 * by requestSurface. The writers (requestSurface, the writeFrameData overloads, createLutTexture)
 * look the name up and, when that gives 0, call createTexture first, then set sampling, allocate
 * or upload storage and log any glGetError. Sizes are recorded before the GL calls, so they
 * reflect the request even when GL then reports an error. deleteTargetTexture and clearAllTextures
 * undo the maps and free the GL objects, and every method that calls GL must run on the thread
 * holding the current GL context.
 */
package com.telvobex.guiframework.glres.texture;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.telvobex.guiframework.utils.BufferUtils;

import java.nio.Buffer;
import java.util.HashMap;
import java.util.Map;

public class TextureManager {
    /**
     * Name to GL texture id, also filled by the subclass; stored ids are never 0, so 0 can mean
     * "no such name" in every lookup.
     */
    protected final Map<String, Integer> mMap = new HashMap<>();

    // key - texture id, size
    protected final Map<Integer, Size> mSizeMap = new HashMap<>();
    /**
     * Texture id to the SurfaceTexture that requestSurface attached; an entry is released when
     * replaced or deleted.
     */
    protected final Map<Integer, SurfaceTexture> mSurfaceTextureMap = new HashMap<>();

    /**
     * A name already registered returns true without touching GL or its size. GL never hands out 0
     * as a texture id, so 0 here means generation failed; the error is logged and nothing is
     * stored. No size is recorded, so getTargetTextureSize yields null until a writer or resize
     * sets one.
     */
    public boolean createTexture(String name){
        if(mMap.containsKey(name)){
            return true;
        }
        int[] textures = new int[1];
        GLES31.glGenTextures(1, textures, 0);
        if (textures[0] != 0) {
            mMap.put(name, textures[0]);
            return true;
        }else{
            int error = GLES31.glGetError();
            if(error != GLES31.GL_NO_ERROR){
                Log.e(getClass().getSimpleName(), this + " error code: " + error);
            }
            return false;
        }
    }

    /**
     * Reallocates level 0 of a registered GL_TEXTURE_2D as RGBA bytes with no data, so old
     * contents are lost and new texels are undefined until written; unknown names are ignored
     * rather than created.
     */
    public void resizeTexture(String targetName, int width, int height){
        int textureId = findTextureWithoutRef(targetName);
        if(textureId == 0){
            return;
        }
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, textureId);
        GLES31.glTexImage2D(GLES31.GL_TEXTURE_2D, 0, GLES31.GL_RGBA,
                width, height, 0, GLES31.GL_RGBA, GLES31.GL_UNSIGNED_BYTE, null);
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, 0);
        if(mMap.containsKey(targetName)){
            mSizeMap.put(mMap.get(targetName), new Size(width, height));
        }
    }

    /**
     * Changes only the recorded size with no GL call, so the GL storage keeps its old dimensions;
     * unknown names are ignored.
     */
    public void resizeTextureWithoutGL(String targetName, int width, int height){
        if(mMap.containsKey(targetName)){
            mSizeMap.put(mMap.get(targetName), new Size(width, height));
        }
    }

    /**
     * This method should be called in GL thread.
     */
    public Surface requestSurface(String textureName, int width, int height, int targetType, SurfaceTexture.OnFrameAvailableListener frameAvailableListener){
        // Returns null only when a new texture id cannot be generated; a Surface is still returned
        // if glGetError later reports a failure.
        int textureId = findTextureWithoutRef(textureName);
        if(textureId == 0){
            if(createTexture(textureName) == false){
                return null;
            }else{
                textureId = findTextureWithoutRef(textureName);
            }
        }

        mSizeMap.put(textureId, new Size(width, height));

        // Configure texture sampling.
        GLES31.glBindTexture(targetType, textureId);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_LINEAR);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_LINEAR);
        GLES31.glBindTexture(targetType, 0);

        // The SurfaceTexture is attached to this id, and setDefaultBufferSize gives producers that
        // choose no size the requested width x height.
        SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(width, height);
        // A second request for the same name replaces the entry, and the old SurfaceTexture is
        // released so only one stays attached to the id.
        SurfaceTexture previousSurfaceTexture = mSurfaceTextureMap.put(textureId, surfaceTexture);
        if (previousSurfaceTexture != null) {
            previousSurfaceTexture.release();
        }
        surfaceTexture.setOnFrameAvailableListener(frameAvailableListener);

        // glGetError returns one pending flag, which earlier GL calls elsewhere may have set, so a
        // logged code need not come from this method.
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " with error occurred, error code: " + error);
        }

        // The Surface is not kept here, so the caller owns it; deleting the name releases only the
        // SurfaceTexture.
        return new Surface(surfaceTexture);
    }

    public void writeFrameData(String targetName, Bitmap frameData){
        int textureId = findTextureWithoutRef(targetName);
        if(textureId == 0){
            if(createTexture(targetName) == false){
                return;
            }else{
                textureId = findTextureWithoutRef(targetName);
            }
        }

        mSizeMap.put(textureId, new Size(frameData.getWidth(), frameData.getHeight()));

        // Configure texture sampling
        int targetType = GLES31.GL_TEXTURE_2D;
        // Storage is reallocated with null data before texSubImage2D, because a sub-image upload
        // needs level 0 at least as large as the bitmap; a bitmap bigger than the previous one
        // would otherwise fail to upload.
        GLES31.glBindTexture(targetType, textureId);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_REPEAT);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_REPEAT);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_NEAREST);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_NEAREST);

        // Reallocate texture storage at the bitmap size.
        GLES31.glTexImage2D(targetType, 0, GLES31.GL_RGBA,
                frameData.getWidth(), frameData.getHeight(), 0, GLES31.GL_RGBA, GLES31.GL_UNSIGNED_BYTE,
                null);

        // Update data
        GLUtils.texSubImage2D(targetType, 0,
                0, 0, frameData);
        GLES31.glBindTexture(targetType,  0);

        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " with error occurred, error code: " + error);
        }
    }

    /**
     * Uploads raw unsigned-byte pixels laid out per format and stored as internalFormat, with
     * clamp and linear sampling. pixel must cover width x height texels: GL_RGBA at 4x2 needs 4 *
     * 2 * 4 = 32 bytes.
     */
    public void writeFrameData(String targetName, byte[] pixel, int width, int height, int format, int internalFormat){
        int textureId = findTextureWithoutRef(targetName);
        if(textureId == 0){
            if(createTexture(targetName) == false){
                return;
            }else{
                textureId = findTextureWithoutRef(targetName);
            }
        }

        mSizeMap.put(textureId, new Size(width, height));

        // Configure texture sampling
        int targetType = GLES31.GL_TEXTURE_2D;
        GLES31.glBindTexture(targetType, textureId);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_LINEAR);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_LINEAR);

        // Reallocate texture storage and upload the pixels.
        GLES31.glTexImage2D(targetType, 0, internalFormat, width, height, 0, format, GLES31.GL_UNSIGNED_BYTE, BufferUtils.allocate(pixel));

        GLES31.glBindTexture(targetType,  0);

        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " with error occurred, error code: " + error);
        }
    }

    /**
     * Same steps as the byte[] overload, but passes the caller's Buffer straight to GL, samples
     * with repeat and nearest, and logs GLU's text for the error code.
     */
    public void writeFrameData(String targetName, Buffer pixel, int width, int height, int format, int internalFormat){
        int textureId = findTextureWithoutRef(targetName);
        if(textureId == 0){
            if(createTexture(targetName) == false){
                return;
            }else{
                textureId = findTextureWithoutRef(targetName);
            }
        }

        mSizeMap.put(textureId, new Size(width, height));

        // Configure texture sampling
        int targetType = GLES31.GL_TEXTURE_2D;
        GLES31.glBindTexture(targetType, textureId);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_REPEAT);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_REPEAT);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_NEAREST);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_NEAREST);

        // Reallocate texture storage and upload the pixels.
        GLES31.glTexImage2D(targetType, 0, internalFormat, width, height, 0, format, GLES31.GL_UNSIGNED_BYTE, pixel);

        GLES31.glBindTexture(targetType,  0);

        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " with error occurred, error code: " + error +
                            ", msg: " + GLU.gluErrorString(error));
        }
    }

    /**
     * Unknown names give Size(0, 0); a registered name with no recorded size gives null, as after
     * createTexture or createLutTexture2DArray.
     */
    public Size getTargetTextureSize(String targetName){
        int textureId = findTextureWithoutRef(targetName);
        if(textureId == 0){
            return new Size(0, 0);
        }
        return mSizeMap.get(textureId);
    }

    public int findTexture(String name){
        Integer integer = mMap.get(name);
        return integer == null ? 0 : integer.intValue();
    }

    /**
     * Gives the same result as findTexture; the methods in this class look names up through this
     * one.
     */
    public int findTextureWithoutRef(String name){
        Integer integer = mMap.get(name);
        return integer == null ? 0 : integer.intValue();
    }

    /**
     * An unknown name is a no-op: remove returns null, HashMap removals with a null key find
     * nothing, and glDeleteTextures is skipped.
     */
    public void deleteTargetTexture(String name){
        Integer textureId = mMap.remove(name);
        mSizeMap.remove(textureId);
        SurfaceTexture surfaceTexture = mSurfaceTextureMap.remove(textureId);
        if(surfaceTexture != null){
            surfaceTexture.release();
        }
        if(textureId != null) {
            GLES31.glDeleteTextures(1, new int[]{textureId.intValue()}, 0);
        }
    }

    /**
     * Deletes every texture id, releases every SurfaceTexture and empties all three maps, so every
     * name then looks up as 0.
     */
    public void clearAllTextures(){
        for (Integer textureId : mMap.values()) {
            GLES31.glDeleteTextures(1, new int[]{textureId.intValue()}, 0);
        }
        mMap.clear();
        mSizeMap.clear();
        for (SurfaceTexture surfaceTexture : mSurfaceTextureMap.values()) {
            surfaceTexture.release();
        }
        mSurfaceTextureMap.clear();
        Log.d(getClass().getSimpleName(), "Clear all Textures.");
    }

    /**
     * Builds a 2D lookup texture lutSize wide and lutSize * lutSize tall with clamp and linear
     * sampling; lutSize 33 gives 33 x 1089 and needs 33 * 1089 * 4 = 143,748 bytes. On a GL error
     * it returns false, but the name stays registered with its size.
     */
    public boolean createLutTexture(String name, int lutSize, byte[] pixel){
        int textureId = findTextureWithoutRef(name);
        if(textureId == 0){
            if(createTexture(name) == false){
                return false;
            }else{
                textureId = findTextureWithoutRef(name);
            }
        }

        mSizeMap.put(textureId, new Size(lutSize, lutSize * lutSize));

        // Configure texture sampling
        int targetType = GLES31.GL_TEXTURE_2D;
        GLES31.glBindTexture(targetType, textureId);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_MIN_FILTER, GLES31.GL_LINEAR);
        GLES31.glTexParameteri(targetType, GLES31.GL_TEXTURE_MAG_FILTER, GLES31.GL_LINEAR);

        // The LUT is laid out as lutSize x (lutSize * lutSize) RGBA pixels.
        GLES31.glTexImage2D(targetType, 0, GLES31.GL_RGBA,
                lutSize, lutSize * lutSize, 0, GLES31.GL_RGBA, GLES31.GL_UNSIGNED_BYTE, BufferUtils.allocate(pixel));

        GLES31.glBindTexture(targetType,  0);

        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " create lut texture with error occurred, error code: " + error);
            return false;
        }else{
            return true;
        }
    }
}
