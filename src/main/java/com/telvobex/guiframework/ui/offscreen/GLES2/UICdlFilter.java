/*
 * Off-screen pass that applies a CDL colour grade (slope, offset, power, saturation) to a named
 * input texture and writes the result into a named framebuffer. Configure it with setInputTexture,
 * setOutputFrameBuffer and bindCdlInfo first. draw then loads any shader program, texture id or
 * framebuffer that is still missing, and skips the frame when one of them cannot be obtained.
 * Unless the output size is fixed, each draw resizes the pass and its output texture to match the
 * input texture. The scene is a full-size quad drawn with blending onto a cleared, transparent
 * target.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.CdlFilterShaderProgram;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Collections;

public class UICdlFilter extends UIOffscreen {

    private CdlFilterShaderProgram program;

    private String mInputTexName;
    private int mInputTexId = 0;
    // 0: OES, 1/2: RGB, 3: 反向 OES
    private int mode;

    private String mOutputFbName;
    private String mOutputTexName;
    private int mOutputFbId = 0;

    /**
     * When true, draw keeps the size given to the constructor or resize instead of following the
     * input texture.
     */
    private boolean mConstOutputSize = false;
    private float[] mSlope = null;
    private float[] mOffset = null;
    private float[] mPower = null;
    /**
     * Stays 0 until bindCdlInfo is called, but draw will not run before then because validParams
     * needs the three arrays.
     */
    private float mSaturation;

    public UICdlFilter(GuiRenderCompatible render, float width, float height) {
        super(render, width, height);
    }

    public void enableConstOutputSize(boolean enable) {
        this.mConstOutputSize = enable;
    }

    /**
     * The arrays are stored by reference, so later changes to their contents show up on the next
     * draw. Each array needs at least three floats, because draw uploads one vec3 from each.
     */
    public void bindCdlInfo(float[] slope, float[] offset, float[] power, float saturation) {
        mSlope = slope;
        mOffset = offset;
        mPower = power;
        mSaturation = saturation;
    }

    public void setInputTexture(String texName, int mode) {
        mInputTexName = texName;
        this.mode = mode;
        // Resetting the id and dropping the program makes the next draw look the texture up by its
        // new name and reload the shader for the new mode.
        mInputTexId = 0;

        unloadProgram();
    }

    public void setOutputFrameBuffer(String fbName, String texName) {
        // The old framebuffer is released only if it was loaded; the new one is created lazily by
        // the next loadOpenGLRes or draw.
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }

        mOutputFbName = fbName;
        mOutputTexName = texName;
    }

    protected void loadOutputFrameBuffer() {
        // Lookup happens first, so a framebuffer already registered under this name is reused.
        // Only a missing one is created, with one texture at the current truncated size, and then
        // looked up again to get its id.
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (mOutputFbId == 0) {
            if (getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName), Collections.singletonList(new Size((int) width, (int) height)))) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    protected void unloadOutputFrameBuffer() {
        // Deletion needs a loaded id, a live render and a non-empty name; otherwise the id is left
        // as it is.
        if (mOutputFbId != 0 && mRenderRef.get() != null) {
            if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
                getRender().deleteTargetFrameBuffer(mOutputFbName);
                mOutputFbId = 0;
            }
        }
    }

    protected void loadProgram() {
        // Any previous program is released first, so switching modes never leaks a compiled
        // shader.
        unloadProgram();

        switch (mode) {
            case 0: {
                program = new CdlFilterShaderProgram(getRender().loadAssetsFileContent("gles2/default.vert"), getRender().loadAssetsFileContent("gles2/oes/oes_cdl.frag"));
                break;
            }
            case 1:
            case 2:
            {
                program = new CdlFilterShaderProgram(getRender().loadAssetsFileContent("gles2/default.vert"), getRender().loadAssetsFileContent("gles2/rgb/rgb_cdl.frag"));
                break;
            }
            case 3: {
                program = new CdlFilterShaderProgram(getRender().loadAssetsFileContent("gles2/default.vert"), getRender().loadAssetsFileContent("gles2/oes_inverse/oes_inverse_cdl.frag"));
                break;
            }
        }
    }

    protected void unloadProgram() {
        if (program != null) {
            program.clear();
            program = null;
        }
    }

    public String getOutputTextureName() {
        return mOutputTexName;
    }

    public void loadOpenGLRes() {
        loadProgram();

        loadOutputFrameBuffer();
    }

    public void unloadOpenGLRes() {
        unloadProgram();
        unloadOutputFrameBuffer();

        // The input id is cleared so the next draw looks the texture up again instead of using an
        // id from released resources.
        mInputTexId = 0;
    }

    public void draw() {
        if (!validParams()) {
            Log.e(getClass().getSimpleName(), "No cdl params, skip drawing.");
            return;
        }

        // A program that is missing or no longer valid is rebuilt once; if it still is not valid,
        // the frame is skipped.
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
                // The frame is skipped without logging while the named input texture does not
                // exist yet.
                return ;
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

        if (!mConstOutputSize) {
            Size size = getRender().getTargetTextureSize(mInputTexName);
            // Follows the input each frame: a 1280x720 input makes both this pass and its output
            // texture 1280x720 before the viewport is set.
            resize(size.getWidth(), size.getHeight());

            getRender().resizeTexture(mOutputTexName, size.getWidth(), size.getHeight());
        }

        // Built from the current size so the pixel-space quad below fills the viewport.
        float[] u_projectionMatrix = MatrixUtil.getNormalizedMatrix((int) width, (int) height);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);

        GLES20.glViewport(0, 0, (int) width, (int) height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOutputFbId);

        // 清屏
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        // The target is cleared to transparent black before drawing. Under the blend below, a
        // source pixel (1, 0.5, 0, 0.5) therefore ends as colour (0.5, 0.25, 0) with alpha 0.25.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);

        if (program != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            program.use();

            // The quad is in pixel coordinates from (0,0) to (width,height); the stride of 8 in
            // the next call is two 4-byte floats per vertex.
            float[] vertices = new float[]{
                    0.0f,  0.0f,
                    width, 0.0f,
                    0.0f,  height,
                    width, height,};

            GLES20.glVertexAttribPointer(program.getVertexAttribLocationID(), 2, GLES20.GL_FLOAT, false, 8, BufferUtils.allocate(vertices));
            GLES20.glEnableVertexAttribArray(program.getVertexAttribLocationID());

            // The v coordinates are the reverse of the vertex y order, so the bottom vertex row
            // samples v = 1 and the image is flipped vertically.
            float[] texCoords = new float[]{
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f,};

            GLES20.glVertexAttribPointer(program.getTexCoordAttribLocationID(), 2, GLES20.GL_FLOAT, false, 8, BufferUtils.allocate(texCoords));
            GLES20.glEnableVertexAttribArray(program.getTexCoordAttribLocationID());

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Modes 0 and 3 read an external OES texture, and modes 1 and 2 read an ordinary 2D
            // texture; the target must match the shader chosen in loadProgram.
            if (mode == 0 || mode == 3) {
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTexId);
            }
            GLES20.glUniform1i(program.getSamplerLocationID(), 0);

            GLES20.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, u_projectionMatrix, 0);

            // for cdl
            GLES20.glUniform3fv(program.getSlopeLocationID(), 1, mSlope, 0);
            GLES20.glUniform3fv(program.getOffsetLocationID(), 1, mOffset, 0);
            GLES20.glUniform3fv(program.getPowerLocationID(), 1, mPower, 0);
            GLES20.glUniform1f(program.getSaturationLocationID(), mSaturation);

            // Six indices draw the four vertices as two triangles.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));

            GLES20.glUseProgram(0);

            GLES20.glDisable(GLES20.GL_BLEND);
        }

        // Unbind framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // glGetError returns the earliest error recorded since the last check, so the code may
        // come from GL calls made before this draw.
        int gles_error = GLES20.glGetError();
        if (gles_error != GLES20.GL_NO_ERROR)
            Log.e(this.getClass().getSimpleName(), this + " draw error code: " + gles_error + ", msg: " + GLU.gluErrorString(gles_error));
    }

    public boolean valid() {
        // All four conditions must hold; draw checks this after its lazy loading and before it
        // touches GL state.
        return validProgram() && validInputTexture() && validOutputFrameBuffer() && validParams();
    }

    protected boolean validInputTexture() {
        return mInputTexId != 0;
    }

    protected boolean validOutputFrameBuffer() {
        return mOutputFbId != 0;
    }

    protected boolean validProgram() {
        return program != null && program.valid();
    }

    private boolean validParams() {
        return mSlope != null && mOffset != null && mPower != null;
    }

}
