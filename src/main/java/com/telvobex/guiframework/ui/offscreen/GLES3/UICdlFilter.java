/*
 * Applies a slope, offset, power and saturation colour transform to a named input texture by
 * drawing one textured quad into a named offscreen frame buffer. Callers name the input with
 * setInputTexture, name the target with setOutputFrameBuffer and supply the four values with
 * bindCdlInfo. On each call, draw looks up or rebuilds whatever is missing (shader program, input
 * texture id, output frame buffer, vertex array) before rendering. loadOpenGLRes and
 * unloadOpenGLRes create and free the GL objects as a group, and like draw they need the GL
 * context current on the calling thread.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES31.*;

import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.CdlFilterShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Arrays;
import java.util.Collections;

public class UICdlFilter extends UIOffscreenExtension {
    /**
     * Stays 0 until draw resolves mInputTexName through the render; setInputTexture and
     * unloadOpenGLRes reset it to 0, so the next draw looks the texture up again.
     */
    private int mInputTexId = 0;
    private String mInputTexName;

    /**
     * Is 0 when no frame buffer is loaded or when creation failed, and draw tries to reload it
     * whenever it is 0.
     */
    private int mOutputFbId = 0;
    private String mOutputFbName;
    private String mOutputTexName;
    /**
     * When false, draw resizes this filter and the output texture to the input texture size on
     * every pass; when true, the current width and height are kept.
     */
    private boolean mConstOutputSize = false;

    /**
     * Holds one vertex array, plus three buffers in mVboId: positions, texture coordinates and
     * indices, in that order.
     */
    private final int[] mVaoId = new int[1];
    private final int[] mVboId = new int[]{0, 0, 0};

    /**
     * Picks the fragment shader in loadProgram and the texture target in draw. Values 0 and 3 bind
     * GL_TEXTURE_EXTERNAL_OES and values 1 and 2 bind GL_TEXTURE_2D; any other value leaves
     * program null, so draw logs and skips.
     */
    private int mode;

    private CdlFilterShaderProgram program;

    /**
     * Each array is uploaded as one vec3 read from index 0, so each needs at least three floats; a
     * null array makes draw skip the pass.
     */
    private float[] mSlope = null;
    private float[] mOffset = null;
    private float[] mPower = null;
    private float mSaturation;

    public UICdlFilter(@NonNull GuiRenderES3Extensions render, float w, float h) {
        super(render, w, h);
    }

    public void enableConstOutputSize(boolean constSize) {
        mConstOutputSize = constSize;
    }

    /**
     * Stores the caller's arrays by reference, so changing them later alters the next draw without
     * another call; saturation is not part of the check in validParams.
     */
    public void bindCdlInfo(float[] slope, float[] offset, float[] power, float saturation) {
        mSlope = slope;
        mOffset = offset;
        mPower = power;
        mSaturation = saturation;
    }

    /**
     * Dropping the program forces draw to rebuild it for the new mode, and zeroing the id forces a
     * fresh lookup of the named texture.
     */
    public void setInputTexture(String inputTexName, int mode) {

        this.mInputTexName = inputTexName;
        this.mode = mode;
        this.mInputTexId = 0;
        unloadProgram();
    }


    /**
     * The old frame buffer is deleted only if one was loaded under the previous name. The new
     * names take effect the next time draw finds mOutputFbId at 0.
     */
    public void setOutputFrameBuffer(@NonNull String targetFbName, @NonNull String targetTexName) {
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }
        mOutputFbName = targetFbName;
        mOutputTexName = targetTexName;
    }

    /**
     * Reuses a frame buffer the render already holds under this name; otherwise it asks the render
     * to create one with the single texture mOutputTexName at the current width and height. If
     * creation fails, the id stays 0 and draw stops at valid().
     */
    protected void loadOutputFrameBuffer() {
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (mOutputFbId == 0) {
            if (getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName),
                    Collections.singletonList(new Size((int) width, (int) height)))) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    protected void unloadOutputFrameBuffer() {
        // Deletes through the render by name, and only when an id is held, the render reference is
        // still set and the name is non-empty; otherwise the id is left unchanged.
        if (mOutputFbId != 0 && mRenderRef.get() != null && (mOutputFbName != null && !mOutputFbName.isEmpty())) {
            getRender().deleteTargetFrameBuffer(mOutputFbName);
            mOutputFbId = 0;
        }
    }

    protected void loadProgram() {
        // Freeing the previous program first keeps repeated calls from stacking programs; every
        // mode shares the same vertex shader.
        unloadProgram();
        // 0: OES input, 1/2: RGB input, 3: inverse OES input
        switch (mode) {
            case 0:
                program = new CdlFilterShaderProgram
                        (
                                getRender().loadAssetsFileContent("gles3/default.vert"),
                                getRender().loadAssetsFileContent("gles3/oes/oes_cdl.frag")
                        );
                break;
            case 1:
            case 2:
                program = new CdlFilterShaderProgram
                        (
                                getRender().loadAssetsFileContent("gles3/default.vert"),
                                getRender().loadAssetsFileContent("gles3/rgb/rgb_cdl.frag")
                        );
                break;
            case 3:
                program = new CdlFilterShaderProgram
                        (
                                getRender().loadAssetsFileContent("gles3/default.vert"),
                                getRender().loadAssetsFileContent("gles3/oes_inverse/oes_inverse_cdl.frag")
                        );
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

    @NonNull
    @Override
    public String getOutputTextureName() {
        return mOutputTexName;
    }

    @Override
    public void loadOpenGLRes() {
        // Builds the quad and frame buffer at the current width and height; draw later resizes the
        // output texture and rebuilds the quad when the input size differs.
        loadVao();
        loadProgram();
        loadOutputFrameBuffer();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadProgram();
        unloadOutputFrameBuffer();

        unloadVao();
        mInputTexId = 0;
    }

    @Override
    public void draw() {
        // Parameters are checked before any GL work, so a filter without CDL values never touches
        // the context.
        if (!validParams()) {
            Log.e(getClass().getSimpleName(), "No cdl params, skip drawing.");
            return;
        }

        // A program that is missing or invalid is rebuilt once; if it is still invalid, the pass
        // is skipped.
        if (!validProgram()) {
            unloadProgram();
            loadProgram();
        }
        if (!validProgram()) {
            Log.e(getClass().getSimpleName(), "Load program failed, skip drawing.");
            return;
        }

        // Returns without logging while the named input texture does not exist yet.
        if (!validInputTexture()) {
            mInputTexId = getRender().findTexture(mInputTexName);
            if (mInputTexId == 0) {
                return;
            }
        }

        if (!validOutputFrameBuffer()) {
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }

        boolean inputTextureChange = false;
        // The output size is read before resizeTexture runs. Example: an input of 1280x720 with an
        // output of 1920x1080 resizes this filter and the output texture to 1280x720 and sets
        // inputTextureChange, so the quad is rebuilt below.
        if (!mConstOutputSize) {
            Size inputTextureSize = getRender().getTargetTextureSize(mInputTexName);
            Size outputTextureSize = getRender().getTargetTextureSize(mOutputTexName);
            this.resize(inputTextureSize.getWidth(), inputTextureSize.getHeight());
            getRender().resizeTexture(mOutputTexName, inputTextureSize.getWidth(), inputTextureSize.getHeight());
            if (inputTextureSize.getHeight() != outputTextureSize.getHeight() || inputTextureSize.getWidth() != outputTextureSize.getWidth()) {
                inputTextureChange = true;
            }
        }
        float[] matrix = MatrixUtil.getNormalizedMatrix((int) width, (int) height);

        // Vertex positions are baked from width and height in loadVao, so a size change needs a
        // new quad.
        if (!validVAO() || inputTextureChange) {
            unloadVao();
            loadVao();
        }
        // This final check also stops the pass when the output frame buffer could not be created.
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
        glViewport(0, 0, (int) width, (int) height);
        // From here until the unbind at the end, rendering goes to the offscreen target, which is
        // cleared to transparent black first.
        glBindFramebuffer(GL_FRAMEBUFFER, mOutputFbId);

        glClearColor(0, 0, 0, 0);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT | GL_STENCIL_BUFFER_BIT);

        if (program != null) {

            // Enable Alpha Blend
            glEnable(GL_BLEND);
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

            program.use();

            glBindVertexArray(mVaoId[0]);

            glActiveTexture(GL_TEXTURE0);
            // Binds the input to the texture target that matches the mode's shader family.
            if (mode == 0 || mode == 3) {
                glBindTexture(GL_TEXTURE_EXTERNAL_OES, mInputTexId);
            } else {
                glBindTexture(GL_TEXTURE_2D, mInputTexId);
            }


            // The sampler reads texture unit 0, bound above.
            glUniform1i(program.getSamplerLocationID(), 0);
            glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, matrix, 0);
            glUniform3fv(program.getSlopeLocationID(), 1, mSlope, 0);
            glUniform3fv(program.getOffsetLocationID(), 1, mOffset, 0);
            glUniform3fv(program.getPowerLocationID(), 1, mPower, 0);
            glUniform1f(program.getSaturationLocationID(), mSaturation);

            // Six unsigned-int indices from the element buffer recorded in the vertex array draw
            // the quad as two triangles.
            glDrawElements(GL_TRIANGLES, 3 * 2, GL_UNSIGNED_INT, 0);

            // Restores the GL state this pass changed: vertex array, program and blending.
            glBindVertexArray(0);
            glUseProgram(0);

            // Disable Alpha Blend
            glDisable(GL_BLEND);

        }

        glBindFramebuffer(GL_FRAMEBUFFER, 0);

        // Errors are only logged; the pass is not retried.
        int error = glGetError();
        if (error != GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }

    @Override
    public boolean valid() {
        return validProgram() && validInputTexture() && validOutputFrameBuffer() && validVAO() && validParams();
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

    private boolean validParams() {
        return mSlope != null && mOffset != null && mPower != null;
    }

    private void loadVao() {
        // Positions are in width-by-height units: a 1920x1080 filter gives corners (0,0),
        // (1920,0), (0,1080) and (1920,1080). The size 4 * length converts the float count to
        // bytes, 32 for eight floats.
        glGenBuffers(3, mVboId, 0);

        float w = width;
        float h = height;
        float[] vertices = new float[]{
                0.0f, 0.0f,
                w, 0.0f,
                0.0f, h,
                w, h,
        };

        glBindBuffer(GL_ARRAY_BUFFER, mVboId[0]);
        glBufferData(GL_ARRAY_BUFFER, 4 * vertices.length, BufferUtils.allocate(vertices), GL_STATIC_DRAW);

        // Texture v runs opposite to position y, so vertex (0,0) samples (0,1) and the image is
        // flipped vertically relative to the positions.
        float[] texCoords = new float[]{
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
        };

        glBindBuffer(GL_ARRAY_BUFFER, mVboId[1]);
        glBufferData(GL_ARRAY_BUFFER, 4 * texCoords.length, BufferUtils.allocate(texCoords), GL_STATIC_DRAW);

        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        // Sized for six 4-byte indices, matching the GL_UNSIGNED_INT count of 6 in draw.
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, 4 * 6, BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES), GL_STATIC_DRAW);

        // The attribute pointers and the element buffer binding are stored in the vertex array, so
        // they must be set while it is bound; a stride of 4*2 is eight bytes per two-float vertex.
        glGenVertexArrays(1, mVaoId, 0);
        glBindVertexArray(mVaoId[0]);

        glBindBuffer(GL_ARRAY_BUFFER, mVboId[0]);
        glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
        glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GL_FLOAT, false, 4 * 2, 0);

        glBindBuffer(GL_ARRAY_BUFFER, mVboId[1]);
        glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
        glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2, GL_FLOAT, false, 4 * 2, 0);

        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);

        glBindVertexArray(0);
    }

    private void unloadVao() {
        // GL ignores name 0, so this does nothing before loadVao has run. Zeroing the ids
        // afterwards makes validVAO report false.
        glDeleteBuffers(3, mVboId, 0);
        glDeleteVertexArrays(1, mVaoId, 0);
        Arrays.fill(mVaoId, 0);
        Arrays.fill(mVboId, 0);
    }
}
