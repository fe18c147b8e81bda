/*
 * Shared GLES 2.0 helpers for programs, vertex data and textures. A shader program is built by
 * compiling each stage with loadShader and then linking the two, and any failure comes back as 0.
 * Float arrays become direct native-order buffers that GL can read in place. Textures are made as
 * 2D or external-OES objects with linear filtering and edge clamping, then filled from raw
 * buffers, bitmaps or planar YUV frames. Each texture helper leaves its texture bound to the
 * active unit.
 */
package com.fendavik.telvobex.util;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES 2.0 helpers of the render engine: programs, buffers and textures. All calls must run on the
 * GL thread.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";

    /**
     * Returns 0 if a stage fails to compile or the link fails, so callers test for 0 rather than
     * catch an exception.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Deleting the shaders right after linking only marks them; GL frees them once the program
        // no longer holds them, so nothing is left to clean up later.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a failed link the log is read before the program is deleted, because deleting it
        // discards the log.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        return program;
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 means the compile failed; the info log is read before the shader is
        // deleted.
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * glGet*Location returns -1 for a name the program lacks or the linker dropped; this only logs
     * it, and the caller keeps the value.
     */
    public static void checkLocation(int location, String label) {
        if (location < 0) {
            Log.e(TAG, "Unable to locate '" + label + "' in program");
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Four bytes per float, with native byte order, so GL reads the values as stored.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        // Reset to 0 because put() advances the position and GL reads from the current position.
        fb.position(0);
        return fb;
    }

    public static int createEmptyExternalTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // External OES textures allow only CLAMP_TO_EDGE wrapping under the extension.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    private static int genTexture2D() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // The texture stays bound, so the upload calls that follow in the callers apply to it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * A 2D texture of w x h with the given formats; pixels may be null (storage only).
     */
    public static int createTextureFromPixels(Buffer pixels, int w, int h, int internalFormat, int format, int type) {
        int texId = genTexture2D();
        // With an alignment of 1, rows are read tightly packed; a 5-pixel LUMINANCE row is 5
        // bytes, not padded to 8. This setting remains in GL state after the call.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, w, h, 0, format, type, pixels);
        return texId;
    }

    public static int createRgbaTextureFromPixels(Buffer pixels, int w, int h) {
        return createTextureFromPixels(pixels, w, h, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
    }

    public static void updateRgbaTexturePixels(int texId, Buffer pixels, int w, int h) {
        // glTexSubImage2D only overwrites storage; w and h must fit inside the texture's size and
        // the data must be RGBA bytes.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
    }

    public static int createRgbaTextureFromBitmap(Bitmap bitmap) {
        int texId = genTexture2D();
        // GLUtils derives the format and type from the bitmap's config.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texId;
    }

    /**
     * The bitmap may differ in size from the texture's, so the texture is specified again.
     */
    public static void updateRgbaTextureBitmap(int texId, Bitmap bitmap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * Uploads a planar YUV 4:2:0 frame (Y plane, then U, then V) into the three LUMINANCE textures
     * texIds[0..2]: Y at width x height, U and V at half width and half height.
     */
    public static void updateYuv420pTexturePixels(int[] texIds, byte[] pixels, int width, int height) {
        // For 640 x 480: ySize 307200, each chroma plane 320 x 240 = 76800 bytes, U at offset
        // 307200, V at 384000, so pixels needs 460800 bytes.
        int ySize = width * height;
        int uvWidth = width / 2;
        // Integer division rounds down, so an odd width of 641 gives 320-wide chroma planes.
        int uvHeight = height / 2;
        int uvSize = uvWidth * uvHeight;
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[0]);
        // glTexImage2D rather than a sub-image upload, so each frame may change size; the texIds
        // must already exist.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pixels, 0, ySize));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, uvWidth, uvHeight, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pixels, ySize, uvSize).slice());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[2]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, uvWidth, uvHeight, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pixels, ySize + uvSize, uvSize).slice());
    }
}
