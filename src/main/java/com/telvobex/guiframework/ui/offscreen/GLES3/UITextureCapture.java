/*
 * Copies a named input texture, either an external OES texture or a 2D RGBA/RGB texture, into a
 * named offscreen framebuffer. It does this by drawing a pixel-sized quad with a shared texture
 * shader, scaled by an optional colour-mapper vec4. loadOpenGLRes builds the quad VAO and fetches
 * or creates the framebuffer, and unloadOpenGLRes releases both. draw resolves the input texture
 * id by name on first use and recreates the framebuffer if it is missing. Unless the output size
 * is fixed, draw also resizes the output to match the input and rebuilds the VAO when that size
 * changed, then renders. The render owns the framebuffers and textures, and this class refers to
 * them by name.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import android.opengl.GLES11Ext;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.OesTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.RgbTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.RgbaTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Arrays;
import java.util.Collections;

public class UITextureCapture extends UIOffscreenExtension {
    /**
     * Zero means the input texture has not been looked up yet. draw resolves it from mInputTexName
     * on demand, and setInputTexture and unloadOpenGLRes reset it so the name is looked up again.
     */
    private int mInputTexId = 0;
    private String mInputTexName;
    /**
     * Chooses the shader and texture target in draw. Any value other than 0, 1 or 2 leaves the
     * output cleared with nothing drawn.
     */
    private int mode;

    private String mOutputFbName;
    private String mOutputTexName;
    private int mOutputFbId = 0;

    /**
     * When true, draw keeps the output at the constructed width and height instead of following
     * the input texture's size.
     */
    private boolean mConstOutputSize = false;
    /**
     * Multiplier passed to the shaders' colour-mapper vec4 uniform; null is sent as (1, 1, 1, 1).
     */
    private float[] mColorMapper = null;

    /**
     * Kept in arrays because the GL gen and delete calls read and write names through arrays.
     * mVboId holds the positions, texture coordinates and indices buffers in that order.
     */
    private final int[] mVaoId = {0};
    private final int[] mVboId = {0, 0, 0};

    public UITextureCapture(GuiRenderES3Extensions render, float width, float height) {
        super(render, width, height);
    }

    public void enableConstOutputSize(boolean constOutputSize) {
        mConstOutputSize = constOutputSize;
    }

    /**
     * Zeroing the id makes the next draw look up the new name instead of drawing the old texture.
     */
    public void setInputTexture(String inputTexName, int extTexMode) {
        mInputTexName = inputTexName;
        mode = extTexMode;
        mInputTexId = 0;
    }

    public void setColorMapper(float[] colorMapper) {
        mColorMapper = colorMapper;
    }

    /**
     * The framebuffer under the previous name is deleted before the names change. The new one is
     * only fetched or created later, by loadOpenGLRes or draw.
     */
    public void setOutputFrameBuffer(String renderTargetName, String outputTexName) {
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }

        mOutputFbName = renderTargetName;
        mOutputTexName = outputTexName;
    }

    /**
     * Reuses a framebuffer already registered under mOutputFbName, otherwise asks the render to
     * create one with a single colour texture of width by height, truncated to int. If creation
     * fails the id stays 0, so valid() is false and draw tries again on its next call.
     */
    protected void loadOutputFrameBuffer() {
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (mOutputFbId == 0) {
            if (getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName), Collections.singletonList(new Size((int) width, (int) height)))) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    /**
     * Does nothing when no framebuffer id is held or the render reference has been cleared;
     * otherwise deletes the framebuffer by name and zeroes the id.
     */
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
        loadVao();
        loadOutputFrameBuffer();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadOutputFrameBuffer();
        unloadVao();
        // Forgetting the id forces a fresh lookup by name after the GL resources are reloaded.
        mInputTexId = 0;
    }

    @Override
    public boolean valid() {
        return validInputTexture() && validOutputFrameBuffer() && validVAO();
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
    public void draw() {
        // If the input texture is not registered yet, the frame is skipped silently without
        // touching any GL state.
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

        // isResized compares the input size with the output size read before resizeTexture runs.
        // Example: an input of 1920x1080 against a previous output of 1280x720 gives true. The VAO
        // is then rebuilt, because its vertex positions are baked from width and height.
        boolean isResized = false;
        if (!mConstOutputSize) {
            Size texSize = getRender().getTargetTextureSize(mInputTexName);
            Size renderTarget = getRender().getTargetTextureSize(mOutputTexName);

            resize(texSize.getWidth(), texSize.getHeight());
            getRender().resizeTexture(mOutputTexName, texSize.getWidth(), texSize.getHeight());

            isResized = (texSize.getHeight() != renderTarget.getHeight()) || (texSize.getWidth() != renderTarget.getWidth());
        }

        // The matrix, the viewport and a rebuilt VAO all use width and height as they stand after
        // the resize call above.
        float[] matrix = MatrixUtil.getNormalizedMatrix((int) width, (int) height);
        if (!validVAO() || isResized) {
            unloadVao();
            loadVao();
        }

        // Reached when the framebuffer or VAO could not be created; the error is logged on every
        // call until they can be.
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        GLES31.glPixelStorei(GLES31.GL_UNPACK_ALIGNMENT, 1);
        GLES31.glViewport(0, 0, (int) width, (int) height);
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, mOutputFbId);
        // Clears to transparent black. With the blend below over a zero destination, a source
        // texel with red 1 and alpha 0.5 is written as red 0.5 and alpha 0.25, because the same
        // factors also apply to the alpha channel.
        GLES31.glClearColor(0f, 0f, 0f, 0f);
        GLES31.glClear(GLES31.GL_COLOR_BUFFER_BIT | GLES31.GL_DEPTH_BUFFER_BIT | GLES31.GL_STENCIL_BUFFER_BIT);

        // mode: 0 = OES, 1 = RGBA, 2 = RGB
        if (mode == 0) {
            // The shader program is looked up from the render by class. If none is registered
            // nothing is drawn and the output stays cleared.
            OesTextureShaderProgram program = getRender().findShaderProgram(OesTextureShaderProgram.class);
            if (program != null) {
                GLES31.glEnable(GLES31.GL_BLEND);
                GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);

                program.use();

                GLES31.glBindVertexArray(mVaoId[0]);

                GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
                // The input sits on texture unit 0, so the sampler uniform is set to 0 to match
                // the glActiveTexture call above.
                GLES31.glUniform1i(program.getOesSamplerLocationID(), 0);

                GLES31.glUniform4fv(program.getColorMapperLocationID(), 1, mColorMapper == null ? new float[]{1, 1, 1, 1} : mColorMapper, 0);

                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, matrix, 0);
                // Six unsigned-int indices from the element buffer recorded in the VAO draw the
                // quad as two triangles.
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                GLES31.glBindVertexArray(0);

                // Program, VAO and blend state are reset so that later drawing starts from default
                // GL state.
                GLES31.glUseProgram(0);
                GLES31.glDisable(GLES31.GL_BLEND);
            }
        } else if (mode == 1) {
            RgbaTextureShaderProgram program = getRender().findShaderProgram(RgbaTextureShaderProgram.class);
            if (program != null) {
                GLES31.glEnable(GLES31.GL_BLEND);
                GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);

                program.use();
                GLES31.glBindVertexArray(mVaoId[0]);

                GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mInputTexId);
                GLES31.glUniform1i(program.getSamplerLocationID(), 0);

                GLES31.glUniform4fv(program.getColorMapperLocationID(), 1, mColorMapper == null ? new float[]{1, 1, 1, 1} : mColorMapper, 0);

                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, matrix, 0);
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                GLES31.glBindVertexArray(0);

                GLES31.glUseProgram(0);
                GLES31.glDisable(GLES31.GL_BLEND);
            }
        } else if (mode == 2) {
            RgbTextureShaderProgram program = getRender().findShaderProgram(RgbTextureShaderProgram.class);
            if (program != null) {
                GLES31.glEnable(GLES31.GL_BLEND);
                GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);

                program.use();
                GLES31.glBindVertexArray(mVaoId[0]);

                GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mInputTexId);
                GLES31.glUniform1i(program.getSamplerLocationID(), 0);

                GLES31.glUniform4fv(program.getColorMapperLocationID(), 1, mColorMapper == null ? new float[]{1, 1, 1, 1} : mColorMapper, 0);

                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, matrix, 0);
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                GLES31.glBindVertexArray(0);

                GLES31.glUseProgram(0);
                GLES31.glDisable(GLES31.GL_BLEND);
            }
        }
        // Restores the default framebuffer before checking errors. Any GL error is only logged,
        // and draw still returns normally.
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);

        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(),this + " draw error code: "+error+", msg: "+GLU.gluErrorString(error));
        }
    }

    /**
     * Positions are in pixel units spanning 0..width and 0..height, which is why draw rebuilds the
     * VAO whenever the size changes.
     */
    private void loadVao() {
        float[] positionVertex = new float[]{
                0f, 0f, width, 0f, 0f, height, width, height
        };
        // Position (0, 0) is paired with texture coordinate (0, 1), and (0, height) with (0, 0),
        // so the texture's v axis runs opposite to position y.
        float[] vertexTexCoords = new float[]{
                // VTC_LEFT,     VTC_TOP, VTC_RIGHT,     VTC_TOP,   VTC_LEFT,   VTC_BOTTOM,   VTC_RIGHT,   VTC_BOTTOM
                0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f
        };

        GLES31.glGenBuffers(3, mVboId, 0);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);  // Bind vertex buffer
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, positionVertex.length * Float.BYTES, BufferUtils.allocate(positionVertex), GLES31.GL_STATIC_DRAW);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);  // Bind texture coordinate buffer
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, vertexTexCoords.length * Float.BYTES, BufferUtils.allocate(vertexTexCoords), GLES31.GL_STATIC_DRAW);

        // This binding happens before any VAO is bound, so it only serves the upload. The binding
        // at the end of this method is the one the VAO records.
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, 6 * Integer.BYTES, BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES), GLES31.GL_STATIC_DRAW);

        // The VAO is created after the buffers are filled. Each glVertexAttribPointer captures
        // whichever array buffer is bound at that moment, which is why the position and
        // texture-coordinate buffers are rebound in turn.
        GLES31.glGenVertexArrays(1, mVaoId, 0);
        GLES31.glBindVertexArray(mVaoId[0]);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
        GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
        GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GLES31.GL_FLOAT, false, 2 * Float.BYTES, 0);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);
        GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
        GLES31.glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2, GLES31.GL_FLOAT, false, 2 * Float.BYTES, 0);

        // Binding the index buffer while the VAO is bound stores it in the VAO, and glDrawElements
        // in draw relies on that.
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);

        GLES31.glBindVertexArray(0);
    }

    /**
     * GL ignores deleting name 0, so this does nothing before loadVao. Zeroing the arrays makes
     * validVAO report false until the next load.
     */
    private void unloadVao() {
        GLES31.glDeleteBuffers(3, mVboId, 0);
        GLES31.glDeleteVertexArrays(1, mVaoId, 0);

        Arrays.fill(mVboId, 0);
        Arrays.fill(mVaoId, 0);
    }
}
