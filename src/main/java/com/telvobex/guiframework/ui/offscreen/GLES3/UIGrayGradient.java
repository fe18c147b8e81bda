/*
 * Renders a named input texture into a named offscreen frame buffer as one textured quad, through
 * a gradient shader chosen by the input mode. setInputTexture and setOutputFrameBuffer only record
 * names. draw then resolves the shader program, input texture id, output frame buffer and vertex
 * array on demand, resizes the output to the input unless constant size is enabled, and renders
 * with alpha blending. loadOpenGLRes and unloadOpenGLRes create and free the GL objects together
 * and, like draw, need the GL context current.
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
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.GrayGradientShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Arrays;
import java.util.Collections;

public class UIGrayGradient extends UIOffscreenExtension {
    private String mInputTexName;
    /**
     * Stays 0 until draw finds mInputTexName in the render, and returns to 0 on setInputTexture
     * and unloadOpenGLRes.
     */
    private int mInputTexId = 0;

    /**
     * Selects the fragment shader in loadProgram and the bound texture target in draw; a value
     * outside 0 to 3 leaves no program, so draw logs and returns.
     */
    private int mode = 0;

    /**
     * When false, each draw sizes this object and the output texture to the input texture.
     */
    private boolean mConstOutputSize = false;

    private String mOutputTexName;
    private String mOutputFbName;
    private int mOutputFbId = 0;

    private GrayGradientShaderProgram program;

    /**
     * Holds one vertex array, plus three buffers in mVboId: positions, texture coordinates and
     * indices.
     */
    private final int[] mVaoId = new int[1];
    private final int[] mVboId = new int[]{0, 0, 0};

    public UIGrayGradient(@NonNull GuiRenderES3Extensions render, float w, float h) {
        super(render, w, h);
    }

    public void enableConstOutputSize(boolean constSize) {
        mConstOutputSize = constSize;
    }


    /**
     * Clearing the id and the program makes the next draw look up the new texture and build the
     * shader for the new mode.
     */
    public void setInputTexture(@NonNull String inputTexName, int mode) {
        this.mInputTexName = inputTexName;
        this.mode = mode;
        this.mInputTexId = 0;

        unloadProgram();
    }

    /**
     * Deletes the previous frame buffer only when one was loaded under the old name; the new names
     * are used when draw next finds mOutputFbId at 0.
     */
    public void setOutputFrameBuffer(@NonNull String targetFbName, @NonNull String targetTexName) {
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }
        mOutputFbName = targetFbName;
        mOutputTexName = targetTexName;
    }

    protected void loadProgram() {
        // Called first so that replacing the program never leaves the old one allocated.
        unloadProgram();
        // 0: OES input, 1/2: RGB input, 3: inverse OES input
        switch (mode) {
            case 0:
                program = new GrayGradientShaderProgram
                        (
                                getRender().loadAssetsFileContent("gles3/default.vert"),
                                getRender().loadAssetsFileContent("gles3/oes/oes_gradient.frag")
                        );
                break;
            case 1:
            case 2:
                program = new GrayGradientShaderProgram
                        (
                                getRender().loadAssetsFileContent("gles3/default.vert"),
                                getRender().loadAssetsFileContent("gles3/rgb/rgb_gradient.frag")
                        );
                break;
            case 3:
                program = new GrayGradientShaderProgram
                        (
                                getRender().loadAssetsFileContent("gles3/default.vert"),
                                getRender().loadAssetsFileContent("gles3/oes_inverse/oes_inverse_gradient.frag")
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

    protected void loadOutputFrameBuffer() {
        // Prefers an existing frame buffer of this name and creates one only when the lookup
        // returns 0; a failed creation keeps the id at 0, and draw then stops at valid().
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (mOutputFbId == 0) {
            if (getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName), Collections.singletonList(new Size((int) width, (int) height)))) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    protected void unloadOutputFrameBuffer() {
        // Leaves the id untouched when nothing is loaded, the render reference is gone or the name
        // is empty.
        if (mOutputFbId != 0 && mRenderRef.get() != null && (mOutputFbName != null && !mOutputFbName.isEmpty())) {
            getRender().deleteTargetFrameBuffer(mOutputFbName);
            mOutputFbId = 0;
        }
    }

    protected void loadVao() {
        // Positions span 0..width and 0..height, so a 640x480 object gives corners (0,0), (640,0),
        // (0,480) and (640,480). Eight floats at 4 bytes each make a 32-byte buffer.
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

        // The v coordinate is inverted against y: position (0,0) reads texel row v=1, which flips
        // the image vertically.
        float[] texCoords = new float[]{
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
        };

        glBindBuffer(GL_ARRAY_BUFFER, mVboId[1]);
        glBufferData(GL_ARRAY_BUFFER, 4 * texCoords.length, BufferUtils.allocate(texCoords), GL_STATIC_DRAW);

        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        // Twenty-four bytes hold six indices of 4 bytes each, matching GL_UNSIGNED_INT in draw.
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, 4 * 6, BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES), GL_STATIC_DRAW);

        // Attribute layouts and the element buffer binding are captured by the bound vertex array;
        // each vertex is two floats, an 8-byte stride.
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

    protected void unloadVao() {
        // GL skips zero names, so calling this before loadVao has no effect; the zeroed ids then
        // make validVAO false.
        glDeleteBuffers(3, mVboId, 0);
        Arrays.fill(mVboId, 0);

        glDeleteVertexArrays(1, mVaoId, 0);
        Arrays.fill(mVaoId, 0);
    }

    @NonNull
    @Override
    public String getOutputTextureName() {
        return mOutputTexName;
    }

    @Override
    public void loadOpenGLRes() {
        // Uses the current width and height; draw adjusts sizes later when the input differs.
        loadVao();
        loadProgram();
        loadOutputFrameBuffer();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadOutputFrameBuffer();
        unloadProgram();
        unloadVao();
        // Forces a fresh texture lookup once resources are loaded again.
        mInputTexId = 0;
    }

    @Override
    public void draw() {
        // loadProgram frees any old program itself, so a failed build is retried once per draw.
        if (!validProgram()) {
            loadProgram();
        }
        if (!validProgram()) {
            Log.e(getClass().getSimpleName(), "Load program failed, skip drawing.");
            return;
        }

        if (!validInputTexture()) {
            // Logs and returns while the named input texture is not registered with the render.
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

        boolean inputTextureChange = false;
        // The output size is captured before resizeTexture. Example: an input of 800x600 with an
        // output of 640x480 resizes both to 800x600 and marks the change, which forces a new quad
        // below.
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

        // The quad's vertex positions depend on width and height, so they must be rebuilt after a
        // size change.
        if (!validVAO() || inputTextureChange) {
            unloadVao();
            loadVao();
        }
        // Catches a missing output frame buffer or vertex array after the rebuild attempts above.
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
        glViewport(0, 0, (int) width, (int) height);
        // Drawing targets the offscreen buffer, which is cleared to transparent black, until the
        // default frame buffer is rebound after the pass.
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
            // The texture target follows the mode: external for 0 and 3, 2D otherwise.
            if (mode == 0 || mode == 3) {
                glBindTexture(GL_TEXTURE_EXTERNAL_OES, mInputTexId);
            } else {
                glBindTexture(GL_TEXTURE_2D, mInputTexId);
            }


            // The sampler uses texture unit 0, where the input was just bound; the matrix is built
            // from the same width and height as the quad.
            glUniform1i(program.getSamplerLocationID(), 0);
            glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, matrix, 0);

            // Draws two triangles from six indices stored in the vertex array's element buffer.
            glDrawElements(GL_TRIANGLES, 3 * 2, GL_UNSIGNED_INT, 0);

            glBindVertexArray(0);
            glUseProgram(0);

            // Disable Alpha Blend
            glDisable(GL_BLEND);
        }

        glBindFramebuffer(GL_FRAMEBUFFER, 0);

        // GL errors are only logged; the next draw runs normally.
        int error = glGetError();
        if (error != GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " error code: " + error + ", error msg:" + GLU.gluErrorString(error));
        }

    }


    @Override
    public boolean valid() {
        // Unlike draw, this check never rebuilds anything, so it is false until draw or
        // loadOpenGLRes has filled in every resource.
        return validProgram() && validInputTexture() && validOutputFrameBuffer() && validVAO();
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
}
