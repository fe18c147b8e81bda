/*
 * Renders a named input texture into a named output frame buffer through a colour-range shader,
 * drawing one quad that covers the whole target. The shader is chosen by the input mode and by
 * mInverseRange. Setters only record names and flags and drop stale state. draw lazily rebuilds
 * the program, input texture id, output frame buffer and vertex array, in that order; unless the
 * size is fixed, it first matches its own size and the output texture to the input. draw blends
 * onto the output's existing contents without clearing it.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import android.opengl.GLES11Ext;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.LimitedColorShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Arrays;
import java.util.Collections;

public class UILimitedColor extends UIOffscreenExtension {

    /**
     * Null when unloaded or when mode is outside 0 to 3; the shader file depends on both mode and
     * mInverseRange.
     */
    private LimitedColorShaderProgram program;

    private String mInputTexName;
    private int mInputTexId;
    /**
     * Modes 0 and 3 select OES shaders and the external OES binding target; 1 and 2 select the RGB
     * shaders and GL_TEXTURE_2D.
     */
    private int mode;
    /**
     * Fixed at construction; true picks the *_full_range_color shaders, false the *_limited_color
     * ones.
     */
    private boolean mInverseRange;

    private String mOutputFbName;
    private String mOutputTexName;
    private int mOutputFbId;

    /**
     * When true, the output keeps the constructor's width and height instead of tracking the input
     * size.
     */
    private boolean mConstOutputSize;

    /**
     * mVboId holds the position, texture coordinate and index buffers in that order; a 0 VAO name
     * triggers a rebuild in draw.
     */
    private final int[] mVaoId = new int[]{0};
    private final int[] mVboId = new int[]{0, 0, 0};

    public UILimitedColor(GuiRenderES3Extensions render, float width, float height) {
        super(render, width, height);
        mInputTexId = 0;
        mOutputFbId = 0;
        mode = 0;
        mConstOutputSize = false;
        mInverseRange = false;
    }

    /**
     * inverseRange has no setter, so the range conversion is chosen here for the object's
     * lifetime.
     */
    public UILimitedColor(GuiRenderES3Extensions render, float width, float height, boolean inverseRange) {
        this(render, width, height);
        mInverseRange = inverseRange;
    }

    public void enableConstOutputSize(boolean enable) {
        mConstOutputSize = enable;
    }

    /**
     * Only the program is dropped: the VAO and output frame buffer survive, and the cleared id
     * makes the next draw look the new texture up by name.
     */
    public void setInputTexture(String name, int mode) {
        mInputTexName = name;
        this.mode = mode;
        mInputTexId = 0;
        unloadProgram();  //重加载 shader program
    }

    /**
     * Releases the old output frame buffer if one was loaded, then stores the names; draw finds or
     * creates the new one.
     */
    public void setOutputFrameBuffer(String fbName, String texName) {
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }
        mOutputFbName = fbName;
        mOutputTexName = texName;
    }

    /**
     * Reuses a frame buffer registered under mOutputFbName, else creates one whose single texture
     * is width by height truncated to ints (640.9 becomes 640). A failed creation leaves
     * mOutputFbId at 0, which makes draw stop at valid().
     */
    protected void loadOutputFrameBuffer() {
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (0 == mOutputFbId) {
            if (getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName),
                    Collections.singletonList(new Size((int) width, (int) height)))) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    /**
     * Skips when nothing is loaded or the render reference has been cleared, and resets the id
     * only after asking the render to delete the named buffer.
     */
    protected void unloadOutputFrameBuffer() {
        if (0 == mOutputFbId) {
            return;
        }
        if (mRenderRef.get() == null) {
            return;
        }

        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            getRender().deleteTargetFrameBuffer(mOutputFbName);
            mOutputFbId = 0;
        }
    }

    /**
     * Releases any current program first, so repeated calls replace the program rather than
     * accumulate programs; a mode outside 0 to 3 leaves program null.
     */
    protected void loadProgram() {
        unloadProgram();

        switch (mode) {
            case 0:
                program = new LimitedColorShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent(mInverseRange ? "gles3/oes/oes_full_range_color.frag" : "gles3/oes/oes_limited_color.frag"));
                break;
            case 1:
            case 2:
                program = new LimitedColorShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent(mInverseRange ? "gles3/rgb/rgb_full_range_color.frag" : "gles3/rgb/rgb_limited_color.frag"));
                break;
            case 3:
                program = new LimitedColorShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent(mInverseRange ? "gles3/oes_inverse/oes_inverse_full_range_color.frag" : "gles3/oes_inverse/oes_inverse_limited_color.frag"));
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
        loadProgram();
        loadVao();
        loadOutputFrameBuffer();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadProgram();
        unloadOutputFrameBuffer();
        unloadVao();

        // Cleared so the texture id is fetched by name again once resources are reloaded.
        mInputTexId = 0;
    }

    @Override
    public void draw() {
        // One rebuild attempt per frame; if it fails again, the frame is skipped with a log.
        if (!validProgram()) {
            loadProgram();
        }

        if (!validProgram()) {
            Log.e(getClass().getSimpleName(), "Load program failed, skip drawing.");
            return;
        }

        // The id is looked up only when not cached; a missing texture skips the frame before any
        // GL state changes.
        if (!validInputTexture()) {
            mInputTexId = getRender().findTexture(mInputTexName);
            if (0 == mInputTexId) {
                Log.e(getClass().getSimpleName(), "Not find target input texture, skip drawing.");
                return;
            }
        }


        if (!validOutputFrameBuffer()) {
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }

        // The output size is sampled before resizeTexture, so resized reflects a real change. For
        // example, a 1280x720 input with a 640x480 output sets it and forces the VAO, whose
        // vertices hold pixel sizes, to be rebuilt.
        boolean resized = false;
        if (!mConstOutputSize) {
            Size inputSize = getRender().getTargetTextureSize(mInputTexName);
            Size outputSize = getRender().getTargetTextureSize(mOutputTexName);

            resize(inputSize.getWidth(), inputSize.getHeight());
            getRender().resizeTexture(mOutputTexName, inputSize.getWidth(), inputSize.getHeight());
            if (inputSize.getHeight() != outputSize.getHeight() || inputSize.getWidth() != outputSize.getWidth()) {
                resized = true;
            }
        }


        // Built from the possibly updated width and height, so resize must run before it.
        float[] projMatrix = MatrixUtil.getNormalizedMatrix((int) width, (int) height);

        if (!validVAO() || resized) {
            unloadVao();
            loadVao();
        }


        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        GLES31.glPixelStorei(GLES31.GL_UNPACK_ALIGNMENT, 1);
        GLES31.glViewport(0, 0, (int) width, (int) height);
        // No clear follows: with SRC_ALPHA, ONE_MINUS_SRC_ALPHA blending, the quad is composited
        // over whatever the output already holds, so translucent results mix with the earlier
        // contents.
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, mOutputFbId);

        if (program != null) {
            GLES31.glEnable(GLES31.GL_BLEND);
            GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);

            program.use();

            GLES31.glBindVertexArray(mVaoId[0]);

            GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
            // The bind target follows mode and must agree with the shader family loadProgram chose
            // for the same mode.
            if (mode == 3 || mode == 0) {
                GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
            } else {
                GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mInputTexId);
            }
            // The sampler reads unit 0, the unit activated just above.
            GLES31.glUniform1i(program.getSamplerLocationID(), 0);

            GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, projMatrix, 0);

            // Six 32-bit indices give the two triangles of the quad stored by loadVao.
            GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);

            GLES31.glBindVertexArray(0);
            GLES31.glUseProgram(0);
            GLES31.glDisable(GLES31.GL_BLEND);
        }

        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);

        // One pending GL error code is fetched and logged; the method does not throw.
        int err = GLES31.glGetError();
        if (err != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " error code: " + err + ", error msg:" + GLU.gluErrorString(err));
        }
    }

    /**
     * Requires the input id, output frame buffer, VAO and a valid program; if any is missing, draw
     * logs and returns before binding the frame buffer.
     */
    @Override
    public boolean valid() {
        return validInputTexture() && validOutputFrameBuffer() && validVAO() && validProgram();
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

    /**
     * Positions span (0,0) to (width,height) in pixels, e.g. (0,0),(640,0),(0,480),(640,480) for
     * 640 by 480, paired with texture coordinates in which y=0 meets v=1. The index buffer is
     * 3*2*4 = 24 bytes, six four-byte indices for the draw call.
     */
    private void loadVao() {
        GLES31.glGenBuffers(3, mVboId, 0);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 4 * 2 * 4, BufferUtils.allocate(new float[]{0, 0, width, 0, 0, height, width, height}), GLES31.GL_STATIC_DRAW);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 4 * 2 * 4, BufferUtils.allocate(new float[]{0, 1, 1, 1, 0, 0, 1, 0}), GLES31.GL_STATIC_DRAW);

        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, 3 * 2 * 4, BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES), GLES31.GL_STATIC_DRAW);

        GLES31.glGenVertexArrays(1, mVaoId, 0);
        GLES31.glBindVertexArray(mVaoId[0]);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
        GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
        GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GLES31.GL_FLOAT, false, 2 * 4, 0);

        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);
        GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
        GLES31.glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2, GLES31.GL_FLOAT, false, 2 * 4, 0);

        // Recorded into the VAO while it is bound; unbinding the VAO afterwards keeps later buffer
        // binds from changing it.
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);

        GLES31.glBindVertexArray(0);
    }

    /**
     * GL ignores name 0, so this is harmless before loadVao; zeroing mVaoId makes validVAO false,
     * so draw rebuilds.
     */
    private void unloadVao() {
        GLES31.glDeleteBuffers(3, mVboId, 0);
        GLES31.glDeleteVertexArrays(1, mVaoId, 0);
        Arrays.fill(mVboId, 0);
        Arrays.fill(mVaoId, 0);
    }


}
