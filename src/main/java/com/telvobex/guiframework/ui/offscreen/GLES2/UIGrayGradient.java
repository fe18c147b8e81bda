/*
 * Renders an input texture through a gradient fragment shader into an offscreen framebuffer, and
 * later stages read that framebuffer's texture by name. Callers set the input texture name and
 * mode, then the output framebuffer and texture names. Each draw compiles the shader for the mode
 * if needed, resolves the input texture and the framebuffer through the render by name, and logs
 * and skips the frame if any of the three is still missing. A new input drops the compiled program
 * so the next draw rebuilds it, and unloadOpenGLRes releases the framebuffer and program and
 * forgets the cached texture id.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.GrayGradientShaderProgram;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Collections;

public class UIGrayGradient extends UIOffscreen {
    private String mInputTexName;
    /**
     * GL id cached from a lookup by mInputTexName; 0 means it has not been looked up yet, and draw
     * resolves it on demand.
     */
    private int mInputTexId = 0;
    private String mOutputFbName;
    private String mOutputTexName;

    private int mOutputFbId = 0;
    /**
     * Picks shader and texture target together: 0 and 3 sample an external OES texture, 1 and 2 a
     * GL_TEXTURE_2D. Any other value builds no program, so draw logs and returns.
     */
    private int mode = 0;

    /**
     * When false, each draw resizes this node and the output texture to the input texture's size;
     * when true, the size given at construction is kept.
     */
    private boolean mConstOutputSize = false;

    public UIGrayGradient(GuiRenderCompatible render, float width, float height) {
        super(render, width, height);
    }

    public void enableConstOutputSize(boolean enable) {
        mConstOutputSize = enable;
    }

    /**
     * The mode decides which shader is compiled, so the program is dropped and the texture id is
     * cleared; the next draw rebuilds both from the new settings.
     */
    public void setInputTexture(String texName, int type) {
        mInputTexName = texName;
        mode = type;
        mInputTexId = 0;

        unloadProgram();
    }

    public void setOutputFrameBuffer(String fbName, String texName) {
        // The old framebuffer is deleted by its name, so this has to run before mOutputFbName is
        // overwritten, or the new name would be deleted instead.
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }
        mOutputFbName = fbName;
        mOutputTexName = texName;
    }

    private GrayGradientShaderProgram program;

    protected void loadProgram() {
        unloadProgram();

        switch (mode) {
            case 0:
                program = new GrayGradientShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/oes/oes_gradient.frag"));
                break;
            case 1:
            case 2:
                program = new GrayGradientShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/rgb/rgb_gradient.frag"));
                break;
            case 3:
                program = new GrayGradientShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/oes_inverse/oes_inverse_gradient.frag"));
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
     * Reuses a framebuffer already registered under the name. Only if none exists is one created
     * with a single texture at the current width and height, and then looked up again. If creation
     * fails, the id stays 0 and draw reports invalid resources.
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
        // Deletion needs a nonzero id, a render still reachable through the reference and a
        // non-empty name; otherwise the id is left unchanged.
        if (mOutputFbId != 0) {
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
        // Only the framebuffer is made here; the program is compiled lazily by draw.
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
        // Program, input texture and framebuffer are resolved in this order, returning at the
        // first that cannot be obtained, so nothing is drawn with partial state.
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

        if (!validOutputFrameBuffer()) {
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        // Runs before width and height are read below, so the viewport, matrix and quad follow the
        // input size; for example, a 1280x720 input makes the output texture 1280x720.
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
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);

        if (program != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            program.use();

            // Quad corners are in pixel units and are mapped to clip space by the projection
            // matrix; the stride of 2 * 4 is two 4-byte floats per vertex.
            float[] vertexData = {
                    0.0f, 0.0f,
                    this.width, 0.0f,
                    0.0f, this.height,
                    this.width, this.height
            };
            GLES20.glVertexAttribPointer(program.getVertexAttribLocationID(), 2, GLES20.GL_FLOAT, false, 2 * 4, BufferUtils.allocate(vertexData));
            GLES20.glEnableVertexAttribArray(program.getVertexAttribLocationID());

            // V runs against y: the vertex at pixel (0,0) samples (0,1) and the vertex at
            // (0,height) samples (0,0), so rows are flipped vertically.
            float vertexDataT[] = {
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f
            };
            GLES20.glVertexAttribPointer(program.getTexCoordAttribLocationID(), 2, GLES20.GL_FLOAT, false, 2 * 4, BufferUtils.allocate(vertexDataT));
            GLES20.glEnableVertexAttribArray(program.getTexCoordAttribLocationID());

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The bind target has to match the sampler type of the shader that loadProgram chose
            // for the same mode.
            switch (mode) {
                case 0:
                case 3:
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
                    break;
                default:
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTexId);
                    break;
            }
            GLES20.glUniform1i(program.getSamplerLocationID(), 0);
            GLES20.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, matrix, 0);

            // draw rectangle
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));
            // Program and blend state are reset so later drawing on this context does not inherit
            // them.
            GLES20.glUseProgram(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Rebinding framebuffer 0 keeps later drawing out of this node's output texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // GL errors are only logged; nothing is retried or thrown.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " error code: " + error + ", error msg:" + GLU.gluErrorString(error));
        }
    }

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
