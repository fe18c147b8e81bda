/*
 * Renders an input texture through a zebra fragment shader into a named offscreen framebuffer,
 * drawing one textured quad per draw call. Setters record the texture and framebuffer names, a
 * mode and a threshold. loadOpenGLRes builds the quad buffers, the shader and the output
 * framebuffer, and draw re-creates any of these that is missing before it renders. Unless constant
 * output size is enabled, each draw resizes this object and the output texture to the input
 * texture's size, and rebuilds the quad when that size changed. A float offset uniform goes up by
 * one on each draw and wraps around.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import android.opengl.GLES11Ext;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.ZebraShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Arrays;
import java.util.Collections;

public class UIZebraMapping extends UIOffscreenExtension {
    private String mInputTexName;
    private String mOutputTexName;
    private String mOutputFbName;

    /**
     * Cached id looked up by mInputTexName. A value of 0 means it is unresolved, and draw looks it
     * up again.
     */
    private int mInputTexId;
    /**
     * Id of the output framebuffer, where 0 means unresolved. It is filled by
     * loadOutputFrameBuffer and cleared by unloadOutputFrameBuffer.
     */
    private int mOutputFbId;
    private ZebraShaderProgram program;

    /**
     * When false, draw makes the output size follow the input texture's size on every frame.
     */
    private boolean mConstOutputSize;
    /**
     * Picks the fragment shader in loadProgram and the texture target in draw. Modes 0 and 3 use
     * an external OES texture, modes 1 and 2 use a 2D texture, and any other value loads no
     * shader.
     */
    private int mode;

    /**
     * One vertex array plus three buffers: positions, texture coordinates and indices. An entry of
     * 0 means that object is not created.
     */
    private final int[] mVaoId;
    private final int[] mVboId;

    private float mThreshold;
    /**
     * Offset uniform sent on each draw. It counts up by one per draw and resets after passing
     * 1800.
     */
    private  float value;

    public UIZebraMapping(GuiRenderES3Extensions render, float width, float height) {
        super(render, width, height);

        mInputTexId = 0;
        mOutputFbId = 0;
        mConstOutputSize = false;
        mode = 0;
        mVaoId = new int[]{0};
        mVboId = new int[]{0, 0, 0};

        mThreshold = 0.5f;
        value = 0.0f;
    }

    public void enableConstOutputSize(boolean flag) {
        mConstOutputSize = flag;
    }

    /**
     * Changing the input or the mode clears the cached id and the shader. The next draw then looks
     * the texture up again and loads the shader for the new mode.
     */
    public void setInputTexture(String texName,int _mode) {
        mInputTexName = texName;
        mode = _mode;
        mInputTexId = 0;

        unloadProgram();
    }

    public void setOutputFrameBuffer(String frameBufferName, String outputTextureName) {
        // Deletes the previously named framebuffer before switching names. The new one is created
        // lazily by loadOutputFrameBuffer or draw.
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }

        mOutputFbName = frameBufferName;
        mOutputTexName = outputTextureName;
    }
    public void setThreshold(float thre){
        mThreshold = thre;
    }

    /**
     * Builds the shader for the current mode, paired with the shared default vertex shader. For a
     * mode outside 0 to 3, program stays null, so draw logs a load failure and skips drawing.
     */
    protected void loadProgram() {

        switch(mode)
        {
            case 0:
                program = new ZebraShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent("gles3/oes/oes_zebra.frag"));
                break;
            case 1:
            case 2:
                program = new ZebraShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent("gles3/rgb/rgb_zebra.frag"));
                break;
            case 3:
                program = new ZebraShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent("gles3/oes_inverse/oes_inverse_zebra.frag"));
                break;
            default:
                break;

        }
    }

    protected void unloadProgram() {
        if (program != null) {
            program.clear();
            program = null;
        }
    }

    protected void loadOutputFrameBuffer() {
        // Reuses a framebuffer of that name if the renderer already has one. Otherwise it creates
        // one with a single colour texture sized to the current width and height. If creation
        // fails, the id stays 0.
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (mOutputFbId == 0) {
            if (getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName),
                    Collections.singletonList(new Size((int) width, (int) height)))) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    protected void unloadOutputFrameBuffer() {
        // Deletes only when an id was resolved and the renderer reference is still set. With a
        // null or empty name, the id is kept.
        if (mOutputFbId != 0 && mRenderRef.get() != null) {
            if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
                getRender().deleteTargetFrameBuffer(mOutputFbName);
                mOutputFbId = 0;
            }
        }
    }

    /**
     * Builds a quad in pixel units from 0 to width and 0 to height. Because those sizes are baked
     * into the buffer, the quad must be rebuilt whenever width or height changes.
     */
    protected void loadVao() {
        GLES31.glGenBuffers(3, mVboId, 0);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
        // 32 bytes hold eight floats: the corners (0,0), (w,0), (0,h) and (w,h).
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 4 * 4 * 2, BufferUtils.allocate(
                new float[]{0, 0, width, 0, 0, height, width, height}),
                GLES31.GL_STATIC_DRAW);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);
        // The corner at y = 0 samples v = 1 and the corner at y = height samples v = 0, so the
        // image is flipped vertically in pixel space.
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 4 * 4 * 2, BufferUtils.allocate(
                new float[] {0, 1, 1, 1, 0, 0, 1, 0}),
                GLES31.GL_STATIC_DRAW);


        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        // 24 bytes hold six 4-byte indices, which matches the GL_UNSIGNED_INT draw of six indices.
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, 4 * 2 * 3, BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES),
                GLES31.GL_STATIC_DRAW);

        GLES31.glGenVertexArrays(1, mVaoId, 0);
        GLES31.glBindVertexArray(mVaoId[0]);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
        GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
        // The stride is 8 bytes because each vertex is two floats.
        GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GLES31.GL_FLOAT, false, 4 * 2, 0);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);
        GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
        GLES31.glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2, GLES31.GL_FLOAT, false, 4 * 2, 0);

        // Binding the index buffer while the VAO is bound records it in the VAO, so draw only
        // needs to bind the VAO.
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);

        GLES31.glBindVertexArray(0);
    }

    protected void unloadVao() {

        // GL ignores ids of 0, so this is harmless before loadVao has run. Zeroing the arrays
        // makes validVAO report false.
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
        loadVao();
        loadProgram();
        loadOutputFrameBuffer();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadOutputFrameBuffer();
        unloadProgram();
        unloadVao();

        // Clearing the id forces draw to look the input texture up again after resources are
        // reloaded.
        mInputTexId = 0;
    }

    @Override
    public void draw() {
        // Each step below repairs one missing resource, or returns early if the repair fails. This
        // lets draw work even if loadOpenGLRes was not called.
        if (!validProgram()) {
            unloadProgram();
            loadProgram();
        }

        if (!validProgram()) {
            Log.e(this.getClass().getSimpleName(), "Load program failed, skip drawing.");
            return;
        }

        if (!validInputTexture()) {
            mInputTexId = getRender().findTexture(mInputTexName);
            if (mInputTexId == 0) {
                Log.e(this.getClass().getSimpleName(), "Not find target input texture, skip drawing.");
                return;
            }
        }

        if (!validOutputFrameBuffer()) {
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }

        boolean sizeChanged = false;
        // resize updates width and height, and the output texture is resized to match. sizeChanged
        // compares the new size against the output's previous size. For example, a 1920x1080 input
        // with a 1280x720 output sets sizeChanged to true.
        if (!mConstOutputSize) {
            Size outDim = getRender().getTargetTextureSize(mInputTexName);
            Size oldDim = getRender().getTargetTextureSize(mOutputTexName);

            resize(outDim.getWidth(), outDim.getHeight());
            getRender().resizeTexture(mOutputTexName, outDim.getWidth(), outDim.getHeight());
            sizeChanged = outDim.getHeight() != oldDim.getHeight() || outDim.getWidth() != oldDim.getWidth();
        }

        // Built from the width and height just updated, so it matches the quad rebuilt below.
        float[] projectionMatrix = MatrixUtil.getNormalizedMatrix((int) width, (int) height);

        // Rebuild the quad when it is missing or when its baked pixel size is out of date.
        if (!validVAO() || sizeChanged) {
            unloadVao();
            loadVao();
        }

        if (!valid()) {
            Log.e(this.getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        GLES31.glPixelStorei(GLES31.GL_UNPACK_ALIGNMENT, 1);

        GLES31.glViewport(0, 0, (int) width, (int) height);
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, mOutputFbId);
        GLES31.glClearColor(0,0,0,0);
        // Clears the output to transparent black before drawing.
        GLES31.glClear(GLES31.GL_COLOR_BUFFER_BIT | GLES31.GL_DEPTH_BUFFER_BIT | GLES31.GL_STENCIL_BUFFER_BIT);

        if (program != null) {
            GLES31.glEnable(GLES31.GL_BLEND);
            GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);

            program.use();
            GLES31.glBindVertexArray(mVaoId[0]);

            GLES31.glActiveTexture(GLES31.GL_TEXTURE0);

            // External OES textures must be bound to GL_TEXTURE_EXTERNAL_OES; the RGB modes use
            // GL_TEXTURE_2D.
            if(mode == 0 || mode == 3 )
                GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
            else
                GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mInputTexId);
            GLES31.glUniform1i(program.getSamplerLocationID(), 0);
            GLES31.glUniform1f(program.getThresholdLocationID(),mThreshold);
            GLES31.glUniform1f(program.getOffsetLocationID(),value);
            // The value is incremented after it is sent, so the next frame gets the next offset.
            value++;

            GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);

            GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);

            GLES31.glBindVertexArray(0);
            GLES31.glUseProgram(0);

            GLES31.glDisable(GLES31.GL_BLEND);
        }

        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);

        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(this.getClass().getSimpleName(), this + " error code: " + error + ", error msg:" + GLU.gluErrorString(error));
        }
        // A draw that sends 1800 leaves value at 1801, which resets it to 0. The sent offsets
        // therefore cycle from 0 to 1800.
        if(value >1800)
            value = 0;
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

    @Override
    public boolean valid() {
        // True only when the shader, input texture, output framebuffer and VAO are all resolved.
        // draw checks this after its repairs.
        return validProgram() && validInputTexture()
                && validOutputFrameBuffer()
                && validVAO();
    }
}
