/*
 * Renders a named input texture as a full-size quad into a named offscreen framebuffer, using a
 * program built from a shared vertex shader and a fragment shader picked by mode. Setters store
 * names and mode and drop whatever depends on them. loadOpenGLRes builds the program, vertex array
 * and framebuffer, and draw rebuilds any of them that is missing before rendering. Unless constant
 * output size is enabled, each draw makes the output texture and this object's size follow the
 * input texture. The vertex array is rebuilt on a size change because its positions are in pixels.
 * An id of 0 means not loaded.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import android.opengl.GLES11Ext;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.Rgb2Yuv420ShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Collections;

public class UIRgb2Yuv420 extends UIOffscreenExtension {

    /**
     * GL name resolved from mInputTexName on the first draw; reset to 0 whenever the name, mode or
     * GL resources change, so the next draw looks it up again.
     */
    private int mInputTexId = 0;
    private String mInputTexName;
    private String mOutputFbName;
    private String mOutputTexName;
    private int mOutputFbId = 0;
    // Modes 0 and 3 sample an external OES texture, 1 and 2 a 2D texture.
    private int mode;
    /**
     * When false, every draw resizes the output texture to the input texture's size; when true the
     * output keeps the size given to the constructor.
     */
    private boolean mConstOutputSize = false;

    private Rgb2Yuv420ShaderProgram program;

    /**
     * Single-element and three-element arrays because the GL gen and delete calls fill and read
     * int arrays; mVboId holds positions, texture coordinates and quad indices in that order.
     */
    private final int[] mVaoId = new int[]{0};
    private final int[] mVboId = new int[]{0, 0, 0};

    public UIRgb2Yuv420(GuiRenderES3Extensions render, float width, float height) {
        super(render, width, height);
    }

    public void enableConstOutputSize(boolean val) {
        mConstOutputSize = val;
    }

    /**
     * The fragment shader depends on mode, so the program is dropped here and draw() reloads it on
     * the next frame.
     */
    public void setInputTexture(String name, int mode) {
        mInputTexName = name;
        this.mode = mode;
        mInputTexId = 0;
        unloadProgram();
    }

    public void setOutputFrameBuffer(String name, String texName) {
        // The previous framebuffer is deleted only if one was named and actually loaded; the new
        // one is created later by loadOutputFrameBuffer.
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }
        mOutputFbName = name;
        mOutputTexName = texName;
    }

    /**
     * A mode other than 0 to 3 leaves program null, so valid() fails and draw() logs and returns
     * without rendering.
     */
    protected void loadProgram() {
        if (mode == 1 || mode == 2) {
            program = new Rgb2Yuv420ShaderProgram(
                    getRender().loadAssetsFileContent("gles3/default.vert"),
                    getRender().loadAssetsFileContent("gles3/rgb/rgb_to_yuv420.frag")
            );
        } else if (mode == 0) {
            program = new Rgb2Yuv420ShaderProgram(
                    getRender().loadAssetsFileContent("gles3/default.vert"),
                    getRender().loadAssetsFileContent("gles3/oes/oes_to_yuv420.frag")
            );
        } else if (mode == 3) {
            program = new Rgb2Yuv420ShaderProgram(
                    getRender().loadAssetsFileContent("gles3/default.vert"),
                    getRender().loadAssetsFileContent("gles3/oes_inverse/oes_inverse_to_yuv420.frag")
            );
        }
    }

    protected void unloadProgram() {
        if (program != null) {
            program.clear();
        }
        program = null;
    }

    /**
     * Reuses a framebuffer already registered under the name; otherwise creates one with a single
     * color texture at the current size truncated to int, so 1280.7 x 720.2 becomes 1280 x 720. If
     * creation fails the id stays 0 and draw() tries again next frame.
     */
    protected void loadOutputFrameBuffer() {
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (mOutputFbId == 0) {
            if (getRender().createFrameBuffer(
                    mOutputFbName,
                    Collections.singletonList(mOutputTexName),
                    Collections.singletonList(new Size((int) width, (int) height))
            )) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    protected void unloadOutputFrameBuffer() {
        // Skipped when nothing is loaded or the render has been released, since deletion goes
        // through the render by name.
        if (mOutputFbId != 0 && mRenderRef.get() != null) {
            if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
                getRender().deleteTargetFrameBuffer(mOutputFbName);
                mOutputFbId = 0;
            }
        }
    }

    @Override
    public String getOutputTextureName() {
        return mOutputTexName;
    }

    @Override
    public void loadOpenGLRes() {
        loadProgram();
        loadVao();
        loadOutputFrameBuffer();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadProgram();
        unloadOutputFrameBuffer();
        unloadVao();
        // Forces the input texture to be looked up by name again after resources are rebuilt.
        mInputTexId = 0;
    }

    @Override
    public boolean valid() {
        return validInputTexture() &&
                validOutputFrameBuffer() &&
                validVAO() &&
                validProgram();
    }

    protected boolean validInputTexture() {
        return mInputTexId != 0;
    }

    protected boolean validOutputFrameBuffer() {
        return mOutputFbId != 0;
    }

    protected boolean validVAO() {
        return mVaoId[0] != 0;
    }

    protected boolean validProgram() {
        return program != null && program.valid();
    }

    @Override
    public void draw() {
        // With no input texture there is nothing to sample, so the frame is skipped without
        // logging.
        if (!validInputTexture()) {
            mInputTexId = getRender().findTexture(mInputTexName);
            if (mInputTexId == 0)
                return;
        }

        if (!validProgram()) {
            unloadProgram();
            loadProgram();
        }

        if (!validOutputFrameBuffer()) {
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }

        // Example: input 1280x720 with an old output of 640x480 sets sizeChanged, while equal
        // sizes leave it false and the vertex array is kept. The old size is read before
        // resizeTexture so the comparison sees the previous value.
        boolean sizeChanged = false;
        if (!mConstOutputSize) {
            Size inputSize = getRender().getTargetTextureSize(mInputTexName);
            Size oldOutputSize = getRender().getTargetTextureSize(mOutputTexName);
            resize(inputSize.getWidth(), inputSize.getHeight());
            getRender().resizeTexture(mOutputTexName, inputSize.getWidth(), inputSize.getHeight());
            if (inputSize.getHeight() != oldOutputSize.getHeight() ||
                    inputSize.getWidth() != oldOutputSize.getWidth()) {
                sizeChanged = true;
            }
        }

        // Built after any resize so it matches the pixel-space vertex positions and the viewport.
        float[] mProjection = MatrixUtil.getNormalizedMatrix((int) width, (int) height);

        if (!validVAO() || sizeChanged) {
            unloadVao();
            loadVao();
        }

        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        // One-byte row alignment for pixel transfers; this context state is left set after draw.
        GLES31.glPixelStorei(GLES31.GL_UNPACK_ALIGNMENT, 1);
        GLES31.glViewport(0, 0, (int) width, (int) height);
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, mOutputFbId);
        if (program != null) {
            // Source-alpha blending onto whatever the framebuffer already holds, since nothing is
            // cleared before drawing.
            GLES31.glEnable(GLES31.GL_BLEND);
            GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);

            program.use();

            GLES31.glBindVertexArray(mVaoId[0]);
            {
                GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                // The binding target must match the sampler type of the fragment shader chosen in
                // loadProgram, so the same mode test decides both.
                if (mode != 0 && mode != 3)
                    GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mInputTexId);
                else
                    GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
                // Points the sampler at unit 0, the unit activated above.
                GLES31.glUniform1i(program.getSamplerLocationID(), 0);

                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, mProjection, 0);
                // Six unsigned int indices from the element buffer recorded in the vertex array
                // draw the quad as two triangles.
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
            }
            GLES31.glBindVertexArray(0);

            GLES31.glUseProgram(0);

            GLES31.glDisable(GLES31.GL_BLEND);
        }

        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);

        // glGetError returns a single pending flag, which may come from any earlier GL call in the
        // context, not only from this draw.
        int glError = GLES31.glGetError();
        if (glError != GLES31.GL_NO_ERROR)
            Log.e(getClass().getSimpleName(), this + " draw error code: " + glError + ", msg: " + GLU.gluErrorString(glError));
    }

    private void loadVao() {
        // Each attribute buffer holds 8 floats (32 bytes), two per vertex, hence the 8-byte
        // stride; the index buffer holds 6 ints (24 bytes).
        GLES31.glGenBuffers(3, mVboId, 0);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, Float.BYTES * 8, BufferUtils.allocate(
                new float[]{
                        0f, 0f,
                        width, 0f,
                        0f, height,
                        width, height
                }), GLES31.GL_STATIC_DRAW);

        // Texture v runs opposite to vertex y: the vertex at y 0 samples v 1 and the vertex at y
        // height samples v 0.
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, Float.BYTES * 8, BufferUtils.allocate(
                new float[]{
                        0.f, 1.f,
                        1.f, 1.f,
                        0.f, 0.f,
                        1.f, 0.f
                }), GLES31.GL_STATIC_DRAW);

        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, Integer.BYTES * 6, BufferUtils.allocate(
                GuiConstant.RECT_DRAW_INDICES), GLES31.GL_STATIC_DRAW);

        // Created after the buffers; it records the attribute pointers and the element buffer
        // bound inside this block. The attribute locations are the ShaderProgram defaults, which
        // the loaded shaders must use.
        GLES31.glGenVertexArrays(1, mVaoId, 0);
        GLES31.glBindVertexArray(mVaoId[0]);
        {
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
            GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
            GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GLES31.GL_FLOAT, false, 2 * 4, 0);

            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);
            GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
            GLES31.glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2, GLES31.GL_FLOAT, false, 2 * 4, 0);

            GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        }
        GLES31.glBindVertexArray(0);
    }

    private void unloadVao() {
        // GL ignores zero names in delete calls, so this is harmless when nothing was loaded;
        // zeroing the ids makes validVAO() report the unloaded state.
        GLES31.glDeleteBuffers(3, mVboId, 0);
        GLES31.glDeleteVertexArrays(1, mVaoId, 0);
        mVaoId[0] = 0;
        mVboId[0] = mVboId[1] = mVboId[2] = 0;
    }
}
