/*
 * Converts an input texture to gray by drawing it through a grayscale fragment shader into an
 * offscreen framebuffer, whose texture is exposed by name. The setters only record names and the
 * input mode. Each draw compiles the mode's shader if needed, resolves the input texture id, and
 * finds or creates the framebuffer, stopping with an error log when one of them cannot be
 * obtained. Changing the input forces a recompile on the next draw, and unloadOpenGLRes frees the
 * framebuffer and program and clears the cached input id.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.GrayColorShaderProgram;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Collections;

public class UIGrayScale extends UIOffscreen {
    private String mInputTexName;
    /**
     * Stays 0 until draw resolves the texture by mInputTexName; it is reset whenever the input
     * changes or resources are unloaded.
     */
    private int mInputTexId;
    private String mOutputFbName;
    private String mOutputTexName;

    private int mOutputFbId;
    /**
     * 0 is an external OES source, 3 an OES source with the inverse shader, and 1 and 2 a
     * GL_TEXTURE_2D source with the RGB shader; any other value leaves the program null.
     */
    private int mode;

    private boolean mConstOutputSize;

    public UIGrayScale(GuiRenderCompatible render, float width, float height) {
        super(render, width, height);
        mInputTexId = 0;
        mOutputFbId = 0;
        mode = 0;

        mConstOutputSize = false;
    }

    /**
     * Pass true to keep the output at the constructor size instead of following the input texture
     * on every frame.
     */
    public void enableConstOutputSize(boolean enable) {
        mConstOutputSize = enable;
    }

    /**
     * Clearing the id and the program here is what makes the next draw pick up the new texture and
     * the shader that matches its type.
     */
    public void setInputTexture(String texName, int type) {
        mInputTexName = texName;
        mode = type;
        mInputTexId = 0;

        unloadProgram();
    }

    public void setOutputFrameBuffer(String fbName, String texName) {
        // Must come before the names change, because the delete looks the framebuffer up by the
        // current name.
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }
        mOutputFbName = fbName;
        mOutputTexName = texName;
    }

    private GrayColorShaderProgram program;

    /**
     * Replaces any existing program; all modes share the default vertex shader and differ only in
     * the fragment shader.
     */
    protected void loadProgram() {
        unloadProgram();

        switch (mode) {
            case 0:
                program = new GrayColorShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/oes/oes_gray_texture.frag"));
                break;
            case 1:
            case 2:
                program = new GrayColorShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/rgb/rgb_gray_texture.frag"));
                break;
            case 3:
                program = new GrayColorShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/oes_inverse/oes_inverse_gray_texture.frag"));
                break;
        }
    }

    protected void unloadProgram() {
        if (program != null) {
            program.clear();
            program = null;
        }
    }

    /**
     * Looks up by name first, so a framebuffer already registered under that name is reused;
     * otherwise it creates one with one texture sized to the current width and height. A failed
     * creation leaves the id at 0.
     */
    protected void loadOutputFrameBuffer() {
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (mOutputFbId == 0) {
            if (getRender().createFrameBuffer(mOutputFbName,
                    Collections.singletonList(mOutputTexName),
                    Collections.singletonList(new Size((int)width, (int)height)))) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    protected void unloadOutputFrameBuffer() {
        if (mOutputFbId != 0) {
            // The render is held through a reference that may be empty; with no render, or no
            // name, the id is kept and nothing is deleted.
            if (mRenderRef.get() != null) {
                if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
                    getRender().deleteTargetFrameBuffer(mOutputFbName);
                    mOutputFbId = 0;
                }
            }
        }
    }

    @Override
    public String getOutputTextureName() {
        return mOutputTexName;
    }

    @Override
    public void loadOpenGLRes() {
        loadOutputFrameBuffer();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadOutputFrameBuffer();
        unloadProgram();

        mInputTexId = 0;
    }

    @Override
    public void draw() {
        // Each resource is loaded at most once here and then checked again, so a failure logs and
        // skips the frame instead of drawing with something missing.
        if (!validProgram()) {
            loadProgram();
        }

        if (!validProgram()) {
            Log.e(getClass().getSimpleName(), "Load program failed, skip drawing.");
            return;
        }

        if (!validInputTexture()) {
            mInputTexId = getRender().findTexture(mInputTexName);
            if (mInputTexId == 0) {
                Log.e(getClass().getSimpleName(), "Not find target input texture, skip drawing.");
                return;
            }
        }

        // With a 0 id the unload does nothing, and the load then finds or creates the framebuffer
        // under mOutputFbName.
        if (!validOutputFrameBuffer()) {
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        // Sizes are taken from the input before the viewport, matrix and quad read width and
        // height; a 640x480 input gives a 640x480 output texture.
        if (!mConstOutputSize) {
            Size size = getRender().getTargetTextureSize(mInputTexName);
            resize(size.getWidth(), size.getHeight());
            getRender().resizeTexture(mOutputTexName, size.getWidth(), size.getHeight());
        }
        float matrix[] = MatrixUtil.getNormalizedMatrix((int) width, (int) height);

        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT,1);
        GLES20.glViewport(0, 0, (int)width, (int)height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOutputFbId);

        // clear to transparent black
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Clearing to transparent black matters because the blending below mixes the quad with
        // whatever is already in the target.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);

        if (program != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            program.use();

            // Four corners in pixel units, (0,0), (width,0), (0,height) and (width,height), which
            // the projection matrix turns into clip space.
            float[] vertexData = {
                    0.0f, 0.0f,
                    this.width, 0.0f,
                    0.0f, this.height,
                    this.width, this.height
            };
            GLES20.glVertexAttribPointer(program.getVertexAttribLocationID(), 2, GLES20.GL_FLOAT, false, 2 * 4, BufferUtils.allocate(vertexData));
            GLES20.glEnableVertexAttribArray(program.getVertexAttribLocationID());

            // Paired with the corners above in the same order, so v is 1 at y 0 and 0 at y height,
            // which flips the image vertically.
            float vertexDataT[] = {
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f
            };
            GLES20.glVertexAttribPointer(program.getTexCoordAttribLocationID(), 2, GLES20.GL_FLOAT, false, 2 * 4, BufferUtils.allocate(vertexDataT));
            GLES20.glEnableVertexAttribArray(program.getTexCoordAttribLocationID());

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // External OES textures need their own bind target, and it must agree with the OES
            // sampler of the shader loaded for modes 0 and 3.
            switch (mode) {
                case 0:
                case 3:
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
                    break;
                default:
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTexId);
                    break;
            }
            // Unit 0 matches the GL_TEXTURE0 activated above.
            GLES20.glUniform1i(program.getSamplerLocationID(), 0);
            GLES20.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, matrix, 0);

            // draw rectangle
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));
            GLES20.glUseProgram(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Back to the default framebuffer, so following draws do not land in this node's output.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " error code: " + error + ", error msg:" + GLU.gluErrorString(error));
        }
    }

    /**
     * Also true only when the program reports itself valid, so draw rebuilds a program that exists
     * but failed.
     */
    protected boolean validProgram() {
        return (program != null && program.valid());
    }

    protected boolean validInputTexture() {
        return mInputTexId != 0;
    }

    protected boolean validOutputFrameBuffer() {
        return mOutputFbId != 0;
    }

    @Override
    public boolean valid() {
        return (validProgram() && validInputTexture() && validOutputFrameBuffer());
    }
}
