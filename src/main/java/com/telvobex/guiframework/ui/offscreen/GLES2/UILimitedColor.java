/*
 * Redraws an input texture into an offscreen framebuffer through one of two fragment shader
 * families, chosen by a range flag fixed at construction, and publishes the framebuffer's texture
 * by name. loadOpenGLRes compiles the program and prepares the framebuffer up front, and draw
 * rebuilds either one if it is missing. Draw resolves the program, input texture and framebuffer,
 * logs and skips the frame when any of them is absent, and otherwise renders one textured quad.
 * Changing the input drops the program, and unloadOpenGLRes frees the program and framebuffer and
 * clears the cached texture id.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.LimitedColorShaderProgram;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Collections;

public class UILimitedColor extends UIOffscreen {
    private String mInputTexName;
    /**
     * GL id of the input texture, 0 until draw looks it up by mInputTexName.
     */
    private int mInputTexId;
    private String mOutputFbName;
    private String mOutputTexName;

    private int mOutputFbId;
    /**
     * 0 and 3 bind an external OES texture, and 1 and 2 a GL_TEXTURE_2D; the mode also selects the
     * shader directory in loadProgram.
     */
    private int mode;

    private boolean mConstOutputSize;
    /**
     * Read only in loadProgram: true selects the full_range fragment shaders and false the limited
     * ones, for every mode.
     */
    private boolean mInverseRange;

    public UILimitedColor(GuiRenderCompatible render, float width, float height) {
        super(render, width, height);
        mInputTexId = 0;
        mOutputFbId = 0;
        mode = 0;

        mConstOutputSize = false;
        mInverseRange = false;
    }

    /**
     * The only way to set the range flag; programs compiled afterwards use it, so it holds for the
     * node's lifetime.
     */
    public UILimitedColor(GuiRenderCompatible render, float width, float height, boolean inversed) {
        this(render, width, height);
        mInverseRange = inversed;
    }

    /**
     * False makes each draw follow the input texture's size; true keeps the constructor size.
     */
    public void enableConstOutputSize(boolean enable) {
        mConstOutputSize = enable;
    }

    /**
     * Dropping the program and the id means the next draw compiles the shader for the new mode and
     * finds the new texture.
     */
    public void setInputTexture(String texName, int type) {
        mInputTexName = texName;
        mode = type;
        mInputTexId = 0;

        unloadProgram();
    }

    public void setOutputFrameBuffer(String fbName, String texName) {
        // Runs while the old name is still stored, because the framebuffer is deleted by name.
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }
        mOutputFbName = fbName;
        mOutputTexName = texName;
    }

    /**
     * A framebuffer already registered under the name is reused; otherwise one is created with a
     * single texture at the current width and height. If creation fails, the id remains 0.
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
        if (mOutputFbId != 0) {
            // Nothing is deleted, and the id is kept, when the render reference is empty or the
            // name is null or empty.
            if (mRenderRef.get() != null) {
                if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
                    getRender().deleteTargetFrameBuffer(mOutputFbName);
                    mOutputFbId = 0;
                }
            }
        }
    }

    private LimitedColorShaderProgram program;

    protected void loadProgram() {
        unloadProgram();

        // Example: mode 2 with the flag true loads rgb/rgb_full_range_color.frag, and mode 0 with
        // it false loads oes/oes_limited_color.frag; a mode outside 0 to 3 leaves the program
        // null.
        switch (mode) {
            case 0:
                program = new LimitedColorShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent(mInverseRange ? "gles2/oes/oes_full_range_color.frag" :"gles2/oes/oes_limited_color.frag"));
                break;
            case 1:
            case 2:
                program = new LimitedColorShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent(mInverseRange ? "gles2/rgb/rgb_full_range_color.frag" :"gles2/rgb/rgb_limited_color.frag"));
                break;
            case 3:
                program = new LimitedColorShaderProgram(
                        getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent(mInverseRange ? "gles2/oes_inverse/oes_inverse_full_range_color.frag" :"gles2/oes_inverse/oes_inverse_limited_color.frag"));
                break;
        }
    }

    protected void unloadProgram() {
        if (program != null) {
            program.clear();
            program = null;
        }
    }

    @Override
    public String getOutputTextureName() {
        return mOutputTexName;
    }

    @Override
    public void loadOpenGLRes() {
        // Either step may fail quietly here; draw retries whatever is still missing.
        loadProgram();
        loadOutputFrameBuffer();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadProgram();
        unloadOutputFrameBuffer();

        // Forces draw to look the input texture up again after resources are recreated.
        mInputTexId = 0;
    }

    @Override
    public void draw() {
        // Loads the program, then the input texture, then the framebuffer, and returns at the
        // first failure so no partial setup is drawn.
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
            // The unload is a no-op for a 0 id; the load then finds or creates the framebuffer by
            // name.
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        // Done before width and height are read for the matrix, viewport and quad; an 800x600
        // input makes an 800x600 output texture.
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
        // The target is cleared to transparent black before alpha blending, so no earlier frame
        // shows through.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);

        if (program != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            program.use();

            // Corners in pixel units mapped by the projection matrix; each vertex is two 4-byte
            // floats, hence the 8-byte stride.
            float[] vertexData = {
                    0.0f, 0.0f,
                    this.width, 0.0f,
                    0.0f, this.height,
                    this.width, this.height
            };
            GLES20.glVertexAttribPointer(program.getVertexAttribLocationID(), 2, GLES20.GL_FLOAT, false, 2 * 4, BufferUtils.allocate(vertexData));
            GLES20.glEnableVertexAttribArray(program.getVertexAttribLocationID());

            // Same corner order as above, with v inverted: pixel y 0 samples v 1, which flips the
            // image vertically.
            float vertexDataT[] = {
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f
            };
            GLES20.glVertexAttribPointer(program.getTexCoordAttribLocationID(), 2, GLES20.GL_FLOAT, false, 2 * 4, BufferUtils.allocate(vertexDataT));
            GLES20.glEnableVertexAttribArray(program.getTexCoordAttribLocationID());

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The target must match the sampler type of the fragment shader loaded for this mode.
            switch (mode) {
                case 0:
                case 3:
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
                    break;
                default:
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTexId);
                    break;
            }
            GLES20.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, matrix, 0);

            // draw rectangle
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));
            // Program and blend state are reset so later drawing on this context starts without
            // them.
            GLES20.glUseProgram(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Rebinding framebuffer 0 keeps subsequent drawing out of the output texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Errors are logged with this node's description and do not stop the caller.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " error code: " + error + ", error msg:" + GLU.gluErrorString(error));
        }
    }

    @Override
    public boolean valid() {
        // All three must be ready; draw tests this after its own lazy loading.
        return (validInputTexture() && validOutputFrameBuffer() && validProgram());
    }

    protected boolean validInputTexture() {
        return mInputTexId != 0;
    }

    protected boolean validOutputFrameBuffer() {
        return mOutputFbId != 0;
    }

    protected boolean validProgram() {
        return (program != null && program.valid());
    }
}
