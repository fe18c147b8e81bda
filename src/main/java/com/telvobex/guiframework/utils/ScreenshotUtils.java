/*
 * Reads back the pixels of a texture that a render knows by name. takeOneShot draws that texture
 * through a UITextureCapture into a framebuffer registered under a fixed name, reads it with
 * glReadPixels and copies the bytes into an ARGB_8888 Bitmap. loadTexture attaches the texture
 * directly to a temporary framebuffer and returns the raw RGBA bytes. Both make GL calls, so they
 * need a current GL context on the calling thread. The render is held through a weak reference and
 * fetched again at each use.
 */
package com.telvobex.guiframework.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.offscreen.GLES2.UITextureCapture;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class ScreenshotUtils {
    private static final String TAG = ScreenshotUtils.class.getSimpleName();

    /**
     * Names under which the capture registers its output texture and framebuffer; findFrameBuffer
     * later looks the framebuffer up by the same name.
     */
    private static final String CAPTURE_TEXTURE_NAME = "screenshot";
    private static final String CAPTURE_BUFFER_NAME = "screenshot_buffer";

    private final WeakReference<GuiAbstractRender> mRenderRef;
    private final String mTextureName;
    /**
     * Texture target. It picks the second argument of setInputTexture and is passed as the texture
     * target to glFramebufferTexture2D.
     */
    private final int mTarget;

    public ScreenshotUtils(final GuiAbstractRender render, String textureName, int target) {
        mRenderRef = new WeakReference<>(render);
        mTextureName = textureName;
        mTarget = target;
    }

    /**
     * Returns null when the texture is not found or glReadPixels reports an error. When the
     * capture framebuffer cannot be found, the Bitmap is still returned, allocated but never
     * filled.
     */
    public Bitmap takeOneShot() {
        int screenshot = mRenderRef.get().findTexture(mTextureName);
        if (screenshot == 0) {
            Log.e(TAG, "try screenshot to a none texture, skip.");
            return null;
        }

        Size size = mRenderRef.get().getTargetTextureSize(mTextureName);
        // GuiRenderCompatible renders use the GLES2 capture. Any other render is cast to
        // GuiRenderES3Extensions, so it must implement that type.
        if (mRenderRef.get() instanceof GuiRenderCompatible) {
            UITextureCapture capture = new UITextureCapture((GuiRenderCompatible) mRenderRef.get(),
                    size.getWidth(),
                    size.getHeight()
            );
            // Passes 1 for GL_TEXTURE_2D and 0 for any other target.
            if (mTarget == GLES20.GL_TEXTURE_2D) {
                capture.setInputTexture(mTextureName, 1);
            } else {
                capture.setInputTexture(mTextureName, 0);
            }
            capture.setOutputFrameBuffer(CAPTURE_BUFFER_NAME, CAPTURE_TEXTURE_NAME);
            capture.setColorMapper(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
            // Resources are loaded before draw, and unloadOpenGLRes runs on each return path after
            // this point.
            capture.loadOpenGLRes();
            capture.draw();

            int captureFrameBuffer = mRenderRef.get().findFrameBuffer(CAPTURE_BUFFER_NAME);
            Bitmap bmp = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            if (captureFrameBuffer != 0) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, captureFrameBuffer);
                // Four bytes per pixel for RGBA/UNSIGNED_BYTE, which matches ARGB_8888, so
                // copyPixelsFromBuffer fills the bitmap exactly; for example 1280x720 needs
                // 3,686,400 bytes.
                ByteBuffer pixels = ByteBuffer.allocate(size.getWidth() * size.getHeight() * 4);
                GLES20.glReadPixels(0, 0, size.getWidth(), size.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                // glGetError returns a flag recorded since it was last read, so an error raised by
                // the capture draw also ends up on this path.
                int error = GLES20.glGetError();
                if (error != GLES20.GL_NO_ERROR) {
                    Log.e(TAG, "glReadPixels failed.");
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    capture.unloadOpenGLRes();
                    return null;
                }

                bmp.copyPixelsFromBuffer(pixels);
                // Restores the default framebuffer so later drawing does not go into the capture
                // target.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }else{
                Log.e(TAG, "frame buffer not found.");
            }
            capture.unloadOpenGLRes();
            return bmp;
        } else {
            // Same sequence as the GLES2 branch, using the GLES3 capture class.
            com.telvobex.guiframework.ui.offscreen.GLES3.UITextureCapture capture = new com.telvobex.guiframework.ui.offscreen.GLES3.UITextureCapture((GuiRenderES3Extensions) mRenderRef.get(),
                    size.getWidth(),
                    size.getHeight()
            );
            if (mTarget == GLES20.GL_TEXTURE_2D) {
                capture.setInputTexture(mTextureName, 1);
            } else {
                capture.setInputTexture(mTextureName, 0);
            }
            capture.setOutputFrameBuffer(CAPTURE_BUFFER_NAME, CAPTURE_TEXTURE_NAME);
            capture.setColorMapper(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
            capture.loadOpenGLRes();
            capture.draw();

            int captureFrameBuffer = mRenderRef.get().findFrameBuffer(CAPTURE_BUFFER_NAME);
            Bitmap bmp = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            if (captureFrameBuffer != 0) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, captureFrameBuffer);
                ByteBuffer pixels = ByteBuffer.allocate(size.getWidth() * size.getHeight() * 4);
                GLES20.glReadPixels(0, 0, size.getWidth(), size.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                int error = GLES20.glGetError();
                if (error != GLES20.GL_NO_ERROR) {
                    Log.e(TAG, "glReadPixels failed.");
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    capture.unloadOpenGLRes();
                    return null;
                }
                bmp.copyPixelsFromBuffer(pixels);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }else{
                Log.e(TAG, "frame buffer not found.");
            }
            capture.unloadOpenGLRes();
            return bmp;
        }
    }

    /**
     * Returns null if the texture is missing or either GL step fails. The temporary framebuffer is
     * deleted on every path after it is created.
     */
    public ByteBuffer loadTexture() {
        int textureId = mRenderRef.get().findTexture(mTextureName);
        if (textureId == 0) {
            Log.e(TAG, "try screenshot to a none texture, skip.");
            return null;
        }

        int[] frameBuffers = {0};
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        // Attaches mip level 0 of the texture as color attachment 0, using mTarget as the texture
        // target.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, mTarget, textureId, 0);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, "texture-" + mTextureName + " bind frame buffer failed.");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
            return null;
        }

        // The read size comes from the render's record for this texture, not from the GL texture
        // itself.
        Size size = mRenderRef.get().getTargetTextureSize(mTextureName);
        ByteBuffer pixels = ByteBuffer.allocate(size.getWidth() * size.getHeight() * 4);
        GLES20.glReadPixels(0, 0, size.getWidth(), size.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, "glReadPixels failed.");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
            return null;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
        return pixels;
    }
}
