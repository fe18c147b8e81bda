/*
 * Runs a named input texture through a zebra-pattern shader into a named output framebuffer, like
 * the capture node. Unlike it, this class builds and owns its shader program from asset sources
 * picked by mode. The program is created lazily in draw and discarded when the mode changes or
 * resources are unloaded. Each draw passes the threshold and a frame counter as uniforms. The
 * counter wraps, so the pattern can change from frame to frame.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.ZebraShaderProgram;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Collections;

public class UIZebraMapping extends UIOffscreen {

    private String mInputTexName;
    private String mOutputTexName;
    private String mOutputFbName;
    private int mInputTexId = 0;
    private int mOutputFbId = 0;
    private boolean mConstOutputSize = false;

    /**
     * Sent as a uniform on every draw; what it means is up to the fragment shader.
     */
    private float mThreshold = 0.5f;

    /**
     * Frame counter sent as the offset uniform. It is sent first and then incremented, and it
     * resets once it passes 1800, so the shader sees 0 through 1800 in turn.
     */
    private float value = 0f;
    // 0: OES texture, 1 and 2: RGB(A) texture, 3: inverse OES texture
    private int mode = 0;

    /**
     * Owned by this node and null until the first draw builds it.
     */
    private ZebraShaderProgram program;

    public UIZebraMapping(GuiRenderCompatible render, float w, float h) {
        super(render, w, h);
    }

    public void enableConstOutputSize(boolean constOutputSize) {
        mConstOutputSize = constOutputSize;
    }

    /**
     * A new mode may need a different fragment shader, so the program is discarded here and
     * rebuilt on the next draw.
     */
    public void setInputTexture(String inputTexName, int mode) {
        mInputTexName = inputTexName;
        this.mode = mode;
        mInputTexId = 0;
        unloadProgram();
    }

    public void setOutputFrameBuffer(String outputFbName, String outputTexName) {
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }

        mOutputFbName = outputFbName;
        mOutputTexName = outputTexName;
    }

    public void setThreshold(float threshold) {
        mThreshold = threshold;
    }

    /**
     * All modes share the vertex shader, and modes 1 and 2 share the RGB fragment shader. Any
     * other mode leaves the program null, so draw logs an error and skips.
     */
    protected void loadProgram() {
        unloadProgram();
        switch (mode) {
            case 0:
                program = new ZebraShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/oes/oes_zebra.frag")
                );
                break;
            case 1:
            case 2:
                program = new ZebraShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/rgb/rgb_zebra.frag")
                );
                break;
            case 3:
                program = new ZebraShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/oes_inverse/oes_inverse_zebra.frag")
                );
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
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (mOutputFbId == 0) {
            if (getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName), Collections.singletonList(new Size((int) width, (int) height)))) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    protected void unloadOutputFrameBuffer() {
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
        // Only the framebuffer is prepared here; the program is built on the first draw.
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
        // loadProgram unloads first, so a program that exists but is invalid is replaced here, not
        // leaked.
        if (!validProgram()) {
            loadProgram();
        }

        if (!validProgram()) {
            Log.e(getClass().getSimpleName(), "Load program failed, skip drawing.");
            return;
        }

        // Unlike the capture node, a missing input is logged before skipping.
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

        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        // Resizing comes before the matrix and viewport so they match the input size.
        if (!mConstOutputSize) {
            Size inTexSize = getRender().getTargetTextureSize(mInputTexName);
            resize(inTexSize.getWidth(), inTexSize.getHeight());
            getRender().resizeTexture(mOutputTexName, inTexSize.getWidth(), inTexSize.getHeight());
        }

        float[] projectionMatrix = MatrixUtil.getNormalizedMatrix((int) width, (int) height);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glViewport(0, 0, (int) width, (int) height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOutputFbId);

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);

        if (program != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);

            program.use();
            GLES20.glVertexAttribPointer(program.getVertexAttribLocationID(),
                    2, GLES20.GL_FLOAT, false, 8,
                    BufferUtils.allocate(new float[]{
                            0, 0,
                            width, 0,
                            0, height,
                            width, height
                    })
            );
            GLES20.glEnableVertexAttribArray(program.getVertexAttribLocationID());

            GLES20.glVertexAttribPointer(program.getTexCoordAttribLocationID(),
                    2, GLES20.GL_FLOAT, false, 8,
                    BufferUtils.allocate(new float[]{
                            0, 1,
                            1, 1,
                            0, 0,
                            1, 0
                    })
            );
            GLES20.glEnableVertexAttribArray(program.getTexCoordAttribLocationID());

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Modes 0 and 3 read external OES textures; every other mode binds a 2D texture.
            if (mode == 0 || mode == 3) {
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTexId);
            }

            GLES20.glUniform1i(program.getSamplerLocationID(), 0);

            GLES20.glUniform1f(program.getThresholdLocationID(), mThreshold);
            GLES20.glUniform1f(program.getOffsetLocationID(), value);
            value++;

            GLES20.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
                    BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES)
            );

            GLES20.glUseProgram(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " error code: " + error + ", error msg:" + GLU.gluErrorString(error));
        }

        // Wrap check runs after the draw: once the value sent was 1800, the counter becomes 1801
        // and is reset to 0 here.
        if (value > 30 * 60) {
            value = 0;
        }
    }

    /**
     * Needs both a built program and that program's own validity check to pass.
     */
    protected boolean validProgram() {
        return program != null && program.valid();
    }

    protected boolean validInputTexture() {
        return mInputTexId != 0;
    }

    protected boolean validOutputFrameBuffer() {
        return mOutputFbId != 0;
    }

    @Override
    public boolean valid() {
        return validProgram() && validInputTexture() && validOutputFrameBuffer();
    }

}
