/*
 * Renders a named input texture as a full-size quad through an edge-filter shader into a named
 * offscreen framebuffer. Size, threshold, line color and a color mapper are passed as uniforms.
 * The fragment shader is picked by mode and shares one vertex shader. Setters store names, mode
 * and uniform values. draw() rebuilds whatever program, input texture id, framebuffer or vertex
 * array is missing, checking the program first. Unless constant output size is enabled, the output
 * texture and this object's size follow the input on each draw, and the pixel-space vertex array
 * is rebuilt when the size changes.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import android.graphics.Color;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.SobelFilterShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Arrays;
import java.util.Collections;

public class UISobelFilter extends UIOffscreenExtension {

    private int mInputTexId = 0;
    private String mInputTexName;
    private String mOutputFbName;
    private String mOutputTexName;
    private int mOutputFbId = 0;
    /**
     * When false, every draw resizes the output texture to the input texture's size; when true the
     * constructor size is kept.
     */
    private boolean mConstOutputSize = false;
    // Modes 0 and 3 sample an external OES texture, 1 and 2 a 2D texture.
    private int mode = 0;
    /**
     * Packed ARGB color; the default -1 is 0xFFFFFFFF, which draw() turns into (1, 1, 1, 1).
     */
    private int mLineColor = -1;
    /**
     * Sent to the shader unchanged on every draw.
     */
    private float mThreshold = 0.f;
    /**
     * Only sets the fourth component of the color mapper uniform: 0 when true, 1 when false.
     */
    private boolean lineOnly = true;

    private SobelFilterShaderProgram program;

    /**
     * mVboId holds positions, texture coordinates and quad indices in that order; arrays are used
     * because the GL gen and delete calls fill and read int arrays.
     */
    private final int[] mVaoId = new int[]{0};
    private final int[] mVboId = new int[]{0, 0, 0};

    public UISobelFilter(GuiRenderES3Extensions render, float width, float height) {
        super(render, width, height);
    }

    public void enableConstOutputSize(boolean val) {
        mConstOutputSize = val;
    }

    public void setColor(int color) {
        mLineColor = color;
    }

    public void setThreshold(float val) {
        mThreshold = val;
    }

    /**
     * The fragment shader depends on mode, so the program is dropped and the input id reset; both
     * are restored on the next draw.
     */
    public void setInputTexture(String name, int mode) {
        mInputTexName = name;
        this.mode = mode;
        mInputTexId = 0;
        unloadProgram();
    }

    public void setOutputFrameBuffer(String name, String texName) {
        // The previous framebuffer is deleted only if one was named and actually loaded; the new
        // one is created on the next draw.
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }
        mOutputFbName = name;
        mOutputTexName = texName;
    }

    public void drawLineOnly(boolean isLineOnly) {
        lineOnly = isLineOnly;
    }

    /**
     * Modes 0 and 3 log a warning but still load. Any other mode leaves program null, so draw()
     * logs that loading failed and returns.
     */
    protected void loadProgram() {
        switch (mode) {
            case 1:
            case 2:
                program = new SobelFilterShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent("gles3/rgb/rgb_sobel.frag")
                );
                break;
            case 0:
                program = new SobelFilterShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent("gles3/oes/oes_sobel.frag")
                );
                Log.w(getClass().getSimpleName(), "Recommend not to use oes texture directly for sobel calculate.");
                break;
            case 3:
                program = new SobelFilterShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent("gles3/oes_inverse/oes_inverse_sobel.frag")
                );
                Log.w(getClass().getSimpleName(), "Recommend not to use oes texture directly for sobel calculate.");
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
     * Reuses a framebuffer already registered under the name; otherwise creates one with a single
     * color texture at the current size truncated to int. If creation fails the id stays 0 and
     * draw() retries next frame.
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

    protected void loadVao() {
        // Each attribute buffer holds 8 floats (32 bytes), two per vertex, giving the 8-byte
        // stride; positions are in pixels, so they go stale when width or height change.
        GLES31.glGenBuffers(3, mVboId, 0);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, Float.BYTES * 8, BufferUtils.allocate(
                new float[]{
                        0f, 0f,
                        width, 0f,
                        0f, height,
                        width, height
                }), GLES31.GL_STATIC_DRAW);

        // Texture v runs opposite to vertex y: the vertex at y 0 samples v 1 and the one at y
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
        // the shaders must use.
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

    protected void unloadVao() {
        // GL ignores zero names in delete calls, so unloading twice is harmless; the zero fill
        // lets validVAO() report the unloaded state.
        GLES31.glDeleteBuffers(3, mVboId, 0);
        Arrays.fill(mVboId, 0);

        GLES31.glDeleteVertexArrays(1, mVaoId, 0);
        Arrays.fill(mVaoId, 0);
    }

    @Override
    public String getOutputTextureName() {
        return mOutputTexName;
    }

    @Override
    public void loadOpenGLRes() {
        // draw() recreates any of these that is missing, so the load order is not relied on.
        loadVao();
        loadProgram();
        loadOutputFrameBuffer();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadOutputFrameBuffer();
        unloadProgram();
        unloadVao();
        // Forces the input texture to be looked up by name again after resources are rebuilt.
        mInputTexId = 0;
    }

    @Override
    public void draw() {
        // The program is checked first, so an unsupported mode stops the frame before the input
        // texture is looked up.
        if (!validProgram()) {
            unloadProgram();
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

        if (!validOutputFrameBuffer()) {
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }

        // Example: input 1280x720 with an old output of 640x480 sets sizeChanged, and the vertex
        // array is rebuilt. The old size is read before resizeTexture so the comparison sees the
        // previous value.
        boolean sizeChanged = false;
        if (!mConstOutputSize) {
            Size inputSize = getRender().getTargetTextureSize(mInputTexName);
            Size oldOutputSize = getRender().getTargetTextureSize(mOutputTexName);
            this.resize(inputSize.getWidth(), inputSize.getHeight());
            getRender().resizeTexture(mOutputTexName, inputSize.getWidth(), inputSize.getHeight());
            if (inputSize.getHeight() != oldOutputSize.getHeight() ||
                    inputSize.getWidth() != oldOutputSize.getWidth()) {
                sizeChanged = true;
            }
        }

        // Built after any resize so it matches the pixel-space vertices and the viewport.
        float[] mProjection = MatrixUtil.getNormalizedMatrix((int) width, (int) height);

        // Vertex positions are baked from width and height, so a size change needs a new vertex
        // array.
        if (!validVAO() || sizeChanged) {
            unloadVao();
            loadVao();
        }

        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        // One-byte row alignment for pixel transfers; this context state is left set after draw.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES31.glViewport(0, 0, (int) width, (int) height);
        GLES31.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, mOutputFbId);

        // Clearing to transparent black means that, with the source-alpha blending below, any
        // pixel the shader writes with alpha 0 leaves the target transparent.
        GLES31.glClearColor(0, 0, 0, 0);
        GLES31.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);

        if (program != null) {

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

                // The current output size in pixels, passed as floats, for example 1280.0 and
                // 720.0.
                GLES31.glUniform1f(program.getWidthLocationID(), width);
                GLES31.glUniform1f(program.getHeightLocationID(), height);
                GLES31.glUniform1f(program.getValueLocationID(), mThreshold);
                // Each channel is divided by 255 to map 0..255 to 0..1, so 0x80FF0000 becomes (1,
                // 0, 0, 0.502).
                GLES31.glUniform4fv(program.getColorLocationID(), 1, new float[]{
                        Color.red(mLineColor) / 255.f,
                        Color.green(mLineColor) / 255.f,
                        Color.blue(mLineColor) / 255.f,
                        Color.alpha(mLineColor) / 255.f,
                }, 0);
                GLES31.glUniform4fv(program.getColorMapperLocationID(), 1, new float[]{
                        1.f,
                        1.f,
                        1.f,
                        lineOnly ? 0.f : 1.f,
                }, 0);
                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, mProjection, 0);
                // Six unsigned int indices from the element buffer recorded in the vertex array
                // draw the quad as two triangles.
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
            }
            // Vertex array, program, blend and framebuffer are reset afterwards so later drawing
            // in the shared context is not affected by this pass.
            GLES31.glBindVertexArray(0);

            GLES31.glUseProgram(0);

            GLES31.glDisable(GLES31.GL_BLEND);
        }

        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);
        // glGetError returns a single pending flag, which may come from any earlier GL call in the
        // context.
        int glError = GLES31.glGetError();
        if (glError != GLES31.GL_NO_ERROR)
            Log.e(getClass().getSimpleName(), this + " error code: " + glError + ", error msg:" + GLU.gluErrorString(glError));
    }

    protected boolean validProgram() {
        return program != null && program.valid();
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

    /**
     * All four must hold; the order only decides which check short-circuits first.
     */
    @Override
    public boolean valid() {
        return (
                validProgram() &&
                        validInputTexture() &&
                        validOutputFrameBuffer() &&
                        validVAO()
        );
    }

}
