/*
 * Renders a named input texture through a grayscale shader into a named output frame buffer,
 * drawing one textured quad that covers the whole target. The setters only record names, mode and
 * flags and drop stale state, while loadOpenGLRes or draw create the GL objects. On each frame
 * draw rebuilds whatever is missing, in this order: shader program, input texture id and output
 * frame buffer. Unless the size is fixed, it then matches its own size and the output texture to
 * the input, and rebuilds the vertex array when that size changed.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import android.opengl.GLES11Ext;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.GrayColorShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Arrays;
import java.util.Collections;

public class UIGrayScale extends UIOffscreenExtension {

    /**
     * Created by loadProgram from the mode's fragment shader; stays null after unloadProgram when
     * the mode is outside 0 to 3.
     */
    private GrayColorShaderProgram program;

    private String mInputTexName;
    /**
     * Cached GL texture name for mInputTexName; 0 means draw must look it up through the render
     * again.
     */
    private int mInputTexId;
    private int mode;  // 0 and 3 sample an OES texture, 1 and 2 a 2D texture

    private String mOutputFbName;
    private String mOutputTexName;
    /**
     * GL name of the output frame buffer, 0 until loadOutputFrameBuffer finds or creates it.
     */
    private int mOutputFbId;

    /**
     * When true, draw keeps the constructor's width and height instead of following the input
     * texture's size.
     */
    private boolean mConstOutputSize;

    /**
     * mVboId holds the position, texture coordinate and index buffers in that order, and mVaoId
     * records their bindings; a 0 VAO name makes draw rebuild all of them.
     */
    private final int[] mVaoId = new int[]{0};
    private final int[] mVboId = new int[]{0, 0, 0};

    public UIGrayScale(GuiRenderES3Extensions render, float width, float height) {
        super(render, width, height);
        mInputTexId = 0;
        mOutputFbId = 0;
        mode = 0;
        mConstOutputSize = false;
    }

    public void enableConstOutputSize(boolean enable) {
        mConstOutputSize = enable;
    }

    /**
     * Changing the input releases every GL resource through unloadOpenGLRes, because the mode
     * decides which shader applies; the next draw recreates them and looks the texture id up by
     * name again.
     */
    public void setInputTexture(String name, int mode) {
        mInputTexName = name;
        this.mode = mode;
        mInputTexId = 0;
        unloadOpenGLRes();
    }

    /**
     * Deletes the previously loaded output frame buffer, if one was loaded, before switching
     * names; the new one is found or created on the next draw.
     */
    public void setOutputFrameBuffer(String fbName, String texName) {
        if (mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }
        mOutputFbName = fbName;
        mOutputTexName = texName;
    }

    /**
     * The previous program is not released here, so draw calls unloadProgram first. A mode outside
     * 0 to 3 leaves program as it was, which after that call is null, so draw logs the load
     * failure and skips.
     */
    protected void loadProgram() {
        switch (mode) {
            case 0:
                program = new GrayColorShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent("gles3/oes/oes_gray_texture.frag"));
                break;
            case 1:
            case 2:
                program = new GrayColorShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent("gles3/rgb/rgb_gray_texture.frag"));
                break;
            case 3:
                program = new GrayColorShaderProgram(
                        getRender().loadAssetsFileContent("gles3/default.vert"),
                        getRender().loadAssetsFileContent("gles3/oes_inverse/oes_inverse_gray_texture.frag"));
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
     * Reuses a frame buffer already registered under mOutputFbName, otherwise asks the render to
     * create one whose single texture is width by height truncated to ints (640.9 becomes 640). If
     * creation fails, mOutputFbId stays 0 and draw stops at its valid() check.
     */
    protected void loadOutputFrameBuffer() {
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (0 == mOutputFbId) {
            if (getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName), Collections.singletonList(new Size((int) width, (int) height)))) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    /**
     * Does nothing when no frame buffer is loaded or the render reference is gone; the id is reset
     * only when a name is set and deletion was requested.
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
     * Builds one quad whose corners run from (0,0) to (width,height) in pixels, e.g.
     * (0,0),(640,0),(0,480),(640,480) for 640 by 480, paired with texture coordinates in which y=0
     * meets v=1. The index buffer is 3*2*4 = 24 bytes, the six GL_UNSIGNED_INT indices draw
     * issues. Width and height are baked into the buffer, so a size change requires a rebuild.
     */
    protected void loadVao() {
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

        // Binding the index buffer while the VAO is bound stores it in the VAO, so draw only binds
        // mVaoId[0]; unbinding the VAO next keeps later buffer binds from altering it.
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);

        GLES31.glBindVertexArray(0);
    }

    /**
     * GL ignores name 0, so this is harmless before loadVao; zeroing the arrays makes validVAO
     * report false.
     */
    protected void unloadVao() {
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
        unloadVao();
        unloadProgram();
        unloadOutputFrameBuffer();

        mInputTexId = 0;
    }

    @Override
    public void draw() {
        // A program that failed or was released gets one rebuild attempt; if it is still invalid,
        // the frame is skipped.
        if (!validProgram()) {
            unloadProgram();
            loadProgram();
        }

        if (!validProgram()) {
            Log.e(getClass().getSimpleName(), "Load program failed, skip drawing.");
            return;
        }

        // The id is looked up by name only when not cached; setInputTexture and unloadOpenGLRes
        // clear the cache.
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

        // outputSize is read before resizeTexture, so resized is true only when the output really
        // had to change, e.g. a 1920x1080 input against a 1280x720 output. The VAO, whose vertices
        // encode the old size, is then rebuilt below.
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

        // Computed after resize, so it uses the updated width and height.
        float[] projMatrix = MatrixUtil.getNormalizedMatrix((int) width, (int) height);

        if (!validVAO() || resized) {
            unloadVao();
            loadVao();
        }

        // Catches a frame buffer that could not be created or a VAO that failed to generate.
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
            return;
        }

        GLES31.glPixelStorei(GLES31.GL_UNPACK_ALIGNMENT, 1);
        GLES31.glViewport(0, 0, (int) width, (int) height);
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, mOutputFbId);

        // The target is cleared to transparent black first, so with alpha blending the quad blends
        // over empty pixels rather than the previous frame.
        GLES31.glClearColor(0, 0, 0, 0);
        GLES31.glClear(GLES31.GL_COLOR_BUFFER_BIT
                | GLES31.GL_DEPTH_BUFFER_BIT
                | GLES31.GL_STENCIL_BUFFER_BIT);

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

            // Six indices form the two triangles of the quad stored by loadVao.
            GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);

            GLES31.glBindVertexArray(0);
            GLES31.glUseProgram(0);
            GLES31.glDisable(GLES31.GL_BLEND);
        }

        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);

        // One pending GL error code is fetched and logged; nothing is thrown.
        int err = GLES31.glGetError();
        if (err != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " error code: " + err + ", error msg:" + GLU.gluErrorString(err));
        }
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

    /**
     * All four resources must be present; draw checks this before any GL drawing.
     */
    @Override
    public boolean valid() {
        return validProgram()
                && validInputTexture()
                && validOutputFrameBuffer()
                && validVAO();
    }
}
