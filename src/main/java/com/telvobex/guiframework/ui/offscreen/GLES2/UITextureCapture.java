/*
 * Draws a named input texture as one full-size quad into a named output framebuffer, so the result
 * can be read under the output texture name. The input can be an external OES, RGBA or RGB
 * texture, chosen by mode. The setters only store names and flags. loadOpenGLRes finds or creates
 * the framebuffer. draw resolves the cached GL ids by name whenever they are 0, can resize the
 * output to the input, then picks a shared shader by mode and draws with alpha blending.
 * setInputTexture and setOutputFrameBuffer must be called before draw can produce anything.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.OesTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.RgbTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.RgbaTextureShaderProgram;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Collections;

public class UITextureCapture extends UIOffscreen {
    private String mInputTexName;
    // 0: OES texture, 1: RGBA texture, 2: RGB texture
    private int mode;
    private String mOutputTexName;
    private String mOutputFbName;

    /**
     * 0 means not yet resolved; draw looks the id up by mInputTexName whenever it is 0.
     */
    private int mInputTexId = 0;
    /**
     * 0 means no framebuffer is held; unloadOutputFrameBuffer deletes only when this is non-zero.
     */
    private int mOutputFbId = 0;
    /**
     * When false, every draw resizes this node and the output texture to the input texture's
     * current size. When true, the size set at construction or by resize is kept.
     */
    private boolean mConstOutputSize = false;

    /**
     * Sent as a single vec4 uniform, so a non-null array must hold at least four floats from index
     * 0.
     */
    private float[] mColorMapper = null;

    public UITextureCapture(GuiRenderCompatible render, float w, float h) {
        super(render, w, h);
    }

    public void enableConstOutputSize(boolean constOutputSize) {
        mConstOutputSize = constOutputSize;
    }

    /**
     * Clears the cached id so the next draw looks the texture up under the new name. No GL work is
     * done here.
     */
    public void setInputTexture(String inputTexName, int mode) {
        mInputTexName = inputTexName;
        this.mode = mode;
        mInputTexId = 0;
    }

    public void setColorMapper(float[] colorMapper) {
        mColorMapper = colorMapper;
    }

    /**
     * Deletes the framebuffer held under the old name before switching. The new one is only
     * created by loadOpenGLRes or on the next draw.
     */
    public void setOutputFrameBuffer(String outputFbName, String outputTexName) {
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }

        mOutputFbName = outputFbName;
        mOutputTexName = outputTexName;
    }

    /**
     * Reuses a framebuffer already registered under this name. Otherwise it creates one with a
     * single color texture sized to the truncated width and height, e.g. 640.7 x 480.2 gives 640 x
     * 480. If creation fails the id stays 0.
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
     * Acts only when a framebuffer is held and the render is still reachable. If the name is null
     * or empty, the id is left non-zero.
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
        loadOutputFrameBuffer();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadOutputFrameBuffer();
        // Forces the input texture to be looked up again on the next draw.
        mInputTexId = 0;
    }

    @Override
    public boolean valid() {
        return validInputTexture() && validOutputFrameBuffer();
    }

    protected boolean validInputTexture() {
        return mInputTexId != 0;
    }

    protected boolean validOutputFrameBuffer() {
        return mOutputFbId != 0;
    }

    @Override
    public void draw() {
        // If the input is not registered yet, draw returns quietly and leaves the output
        // untouched.
        if (!validInputTexture()) {
            mInputTexId = getRender().findTexture(mInputTexName);
            if (mInputTexId == 0) {
                return;
            }
        }

        // Retries find-or-create on every draw until a framebuffer is obtained.
        if (!validOutputFrameBuffer()) {
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }

        // The input is known valid here, so this catches a framebuffer that could not be obtained.
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        // Resizing must happen before the projection matrix and viewport are built from width and
        // height. For example, a 1920x1080 input makes the node, the output texture and the
        // viewport all 1920x1080.
        if (!mConstOutputSize) {
            Size inTexSize = getRender().getTargetTextureSize(mInputTexName);
            resize(inTexSize.getWidth(), inTexSize.getHeight());
            getRender().resizeTexture(mOutputTexName, inTexSize.getWidth(), inTexSize.getHeight());
        }

        // The vertex positions below are in pixels, 0..width and 0..height. This matrix is built
        // from the same size, so the quad covers the whole viewport.
        float[] projectionMatrix = MatrixUtil.getNormalizedMatrix((int) width, (int) height);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glViewport(0, 0, (int) width, (int) height);
        // Everything from the clear to the draw goes into the output framebuffer. The default
        // framebuffer is bound back at the end.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOutputFbId);

        // With this transparent clear and the blend below, the output is premultiplied: source
        // (1,0,0,0.5) is stored as color (0.5,0,0) with alpha 0.5*0.5 = 0.25.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        // Mode 1 samples a 2D texture through the shared RGBA program. If that program is not
        // registered, or mode is not 0, 1 or 2, the output is only cleared.
        if (mode == 1) {
            RgbaTextureShaderProgram shaderProgram = getRender().findShaderProgram(RgbaTextureShaderProgram.class);
            if (shaderProgram != null) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
                shaderProgram.use();
                // Four vertices of two floats each, so the stride is 8 bytes. They run bottom edge
                // first: (0,0), (width,0), then the top edge.
                GLES20.glVertexAttribPointer(shaderProgram.getVertexAttribLocationID(),
                        2, GLES20.GL_FLOAT, false, 8,
                        BufferUtils.allocate(new float[]{
                                0, 0,
                                width, 0,
                                0, height,
                                width, height
                        })
                );
                GLES20.glEnableVertexAttribArray(shaderProgram.getVertexAttribLocationID());

                // Texture v is inverted against the vertex y: the vertex at y=0 samples v=1, so
                // the image is flipped vertically.
                GLES20.glVertexAttribPointer(shaderProgram.getTexCoordAttribLocationID(),
                        2, GLES20.GL_FLOAT, false, 8,
                        BufferUtils.allocate(new float[]{
                                0, 1,
                                1, 1,
                                0, 0,
                                1, 0
                        })
                );
                GLES20.glEnableVertexAttribArray(shaderProgram.getTexCoordAttribLocationID());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTexId);
                // Sampler unit 0 matches the texture unit activated just above.
                GLES20.glUniform1i(shaderProgram.getSamplerLocationID(), 0);

                GLES20.glUniform4fv(shaderProgram.getColorMapperLocationID(), 1, mColorMapper == null ? new float[]{1, 1, 1, 1} : mColorMapper, 0);

                GLES20.glUniformMatrix4fv(shaderProgram.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);

                // Six indices form two triangles over the four vertices.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
                        BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES)
                );

                // Resets the program and blending so later draws on this context start from a
                // known state.
                GLES20.glUseProgram(0);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        } else if (mode == 2) {
            // Mode 2 is the same pass as mode 1 but uses the RGB program.
            RgbTextureShaderProgram shaderProgram = getRender().findShaderProgram(RgbTextureShaderProgram.class);
            if (shaderProgram != null) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);

                shaderProgram.use();
                GLES20.glVertexAttribPointer(shaderProgram.getVertexAttribLocationID(),
                        2, GLES20.GL_FLOAT, false, 8,
                        BufferUtils.allocate(new float[]{
                                0, 0,
                                width, 0,
                                0, height,
                                width, height
                        })
                );
                GLES20.glEnableVertexAttribArray(shaderProgram.getVertexAttribLocationID());

                GLES20.glVertexAttribPointer(shaderProgram.getTexCoordAttribLocationID(),
                        2, GLES20.GL_FLOAT, false, 8,
                        BufferUtils.allocate(new float[]{
                                0, 1,
                                1, 1,
                                0, 0,
                                1, 0
                        })
                );
                GLES20.glEnableVertexAttribArray(shaderProgram.getTexCoordAttribLocationID());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTexId);
                GLES20.glUniform1i(shaderProgram.getSamplerLocationID(), 0);

                GLES20.glUniform4fv(shaderProgram.getColorMapperLocationID(), 1, mColorMapper == null ? new float[]{1, 1, 1, 1} : mColorMapper, 0);

                GLES20.glUniformMatrix4fv(shaderProgram.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);

                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
                        BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES)
                );

                GLES20.glUseProgram(0);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        } else if (mode == 0) {
            // Mode 0 reads an external OES texture through the OES program.
            OesTextureShaderProgram shaderProgram = getRender().findShaderProgram(OesTextureShaderProgram.class);
            if (shaderProgram != null) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);

                shaderProgram.use();
                GLES20.glVertexAttribPointer(shaderProgram.getVertexAttribLocationID(),
                        2, GLES20.GL_FLOAT, false, 8,
                        BufferUtils.allocate(new float[]{
                                0, 0,
                                width, 0,
                                0, height,
                                width, height
                        })
                );
                GLES20.glEnableVertexAttribArray(shaderProgram.getVertexAttribLocationID());

                GLES20.glVertexAttribPointer(shaderProgram.getTexCoordAttribLocationID(),
                        2, GLES20.GL_FLOAT, false, 8,
                        BufferUtils.allocate(new float[]{
                                0, 1,
                                1, 1,
                                0, 0,
                                1, 0
                        })
                );
                GLES20.glEnableVertexAttribArray(shaderProgram.getTexCoordAttribLocationID());
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // An external texture must be bound to the OES target and read through the OES
                // sampler uniform, not the 2D one.
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
                GLES20.glUniform1i(shaderProgram.getOesSamplerLocationID(), 0);

                GLES20.glUniform4fv(shaderProgram.getColorMapperLocationID(), 1, mColorMapper == null ? new float[]{1, 1, 1, 1} : mColorMapper, 0);

                GLES20.glUniformMatrix4fv(shaderProgram.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
                        BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES)
                );

                GLES20.glUseProgram(0);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // A GL error is only logged; draw does not throw and does not retry.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }
}
