/*
 * Renders one input texture through a lookup-table shader into a named offscreen framebuffer,
 * whose texture other stages fetch by name through getOutputTextureName. The setters only record
 * names, sizes and the mode, and zero the cached GL ids. draw then resolves whatever is zero on
 * demand: it rebuilds the program, looks up the input and LUT textures by name, and recreates the
 * framebuffer. The mode chooses both the fragment shader and whether unit 0 is bound as an
 * external OES or a 2D texture, so those two choices must stay matched. loadOpenGLRes creates the
 * framebuffer up front; unloadOpenGLRes drops it, the program and the cached texture ids.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.LutFilterShaderProgramByTex2D;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Collections;

public class UILutFilterByTex2D extends UIOffscreen {
    private LutFilterShaderProgramByTex2D program;
    private String mInputTexName;
    private String mOutputTexName;
    private String mOutputFbName;
    private String mLutTexName;
    private int mInputTexId = 0;
    private int mOutputFbId = 0;
    private int mLutTexID = 0;
    private int mLut3DSize;
    /**
     * Modes 0 and 3 read an external OES input and 1 and 2 read a 2D input; any other value leaves
     * program null, so draw logs and skips.
     */
    private int mode = 1;
    private boolean mConstOutputSize = false;// 用于标志是否根据输入纹理大小调整输出纹理大小，默认是跟输入纹理大小一致。

    public UILutFilterByTex2D(GuiRenderCompatible render, float w, float h) {
        super(render, w, h);
    }

    public void enableConstOutputSize(boolean enable) {
        mConstOutputSize = enable;
    }

    public void setInputTexture(String name, int mode) {
        mInputTexName = name;
        this.mode = mode;
        // Zeroing the id makes draw look up the new name. The program is unloaded because the new
        // mode may need a different shader, which draw loads on its next call.
        mInputTexId = 0;

        unloadProgram();
    }

    public void setOutputFrameBuffer(String name, String outTex) {
        // The old framebuffer is deleted under its old name before the name is overwritten, since
        // deletion goes by name.
        if(mOutputFbName != null && !mOutputFbName.isEmpty()) {
            unloadOutputFrameBuffer();
        }

        mOutputFbName = name;
        mOutputTexName = outTex;
    }

    public void setLutTexName(String lutTexName, int Lut3DSize){
        this.mLutTexName = lutTexName;
        this.mLut3DSize = Lut3DSize;
        // A zero id makes draw resolve the new LUT name on its next call.
        this.mLutTexID = 0;
    }

    protected void loadProgram() {
        unloadProgram();
        // Cases 0 and 3 pick OES shaders and must match the GL_TEXTURE_EXTERNAL_OES binding in
        // draw; case 2 shares the regular shader with case 1.
        switch(mode) {
            case 3:
                // oes, inverse lut
                program = new LutFilterShaderProgramByTex2D(getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/oes/oes_inverse_lut_tex2d.frag"));
                break;
            case 2:
            case 1:
                // regular
                program = new LutFilterShaderProgramByTex2D(getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/rgb/rgb_lut_tex2d.frag"));
                break;
            case 0:
                // oes
                program = new LutFilterShaderProgramByTex2D(getRender().loadAssetsFileContent("gles2/default.vert"),
                        getRender().loadAssetsFileContent("gles2/oes/oes_lut_tex2d.frag"));
                break;
        }
    }

    protected void unloadProgram() {
        if(program != null) {
            program.clear();
            program = null;
        }
    }

    protected void loadOutputFrameBuffer() {
        // An existing framebuffer with this name is reused; one is created only when the lookup
        // returns 0, sized to the current width and height. If creation fails the id stays 0 and
        // draw tries again on its next call.
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if(mOutputFbId == 0) {
            if(getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName), Collections.singletonList(new Size((int)width, (int)height)))) {
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
            }
        }
    }

    protected void unloadOutputFrameBuffer() {
        // Nothing is deleted unless a framebuffer id is held and the render reference still
        // returns a render to delete through.
        if(mOutputFbId != 0 && mRenderRef.get() != null) {
            if(mOutputFbName != null && !mOutputFbName.isEmpty()) {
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
        // Cached texture ids are zeroed too, so they are looked up again after GL resources come
        // back.
        unloadOutputFrameBuffer();
        unloadProgram();

        mInputTexId = 0;
        mLutTexID = 0;
    }

    @Override
    public void draw() {
        // The program is built lazily here, so a mode change or an invalidated program is picked
        // up on the next frame.
        if(!validProgram()) {
            unloadProgram();
            loadProgram();
        }
        if(!validProgram()) {
            Log.e(getClass().getSimpleName(), "Load program failed, skip drawing.");
            return;
        }

        // A missing input or LUT texture skips the whole frame, leaving the output framebuffer
        // untouched.
        if(!validInputTexture()) {
            mInputTexId = getRender().findTexture(mInputTexName);
            if(mInputTexId == 0) {
                Log.e(getClass().getSimpleName(), "Not find target input texture, skip drawing.");
                return;
            }
        }
        if(!validInputLutTexture()) {
            mLutTexID = getRender().findTexture(mLutTexName);
            if(mLutTexID == 0){
                Log.e(getClass().getSimpleName(), "Not find target input lut texture, skip drawing.");
                return;
            }
        }

        if(!validOutputFrameBuffer()) {
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }

        // 根据输入纹理的大小，更新输出纹理的大小，重算宽高。
        if(!mConstOutputSize) {
            // The output follows the input size: with a 1280x720 input, width and height become
            // 1280 and 720, and the viewport, quad and output texture all use those values.
            Size size =getRender().getTargetTextureSize(mInputTexName);
            resize(size.getWidth(), size.getHeight());

            getRender().resizeTexture(mOutputTexName, size.getWidth(), size.getHeight());
        }

        // The quad vertices below are in pixels, and this matrix maps 0..width and 0..height into
        // clip space.
        float[] proj = MatrixUtil.getNormalizedMatrix((int)width, (int)height);

        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glViewport(0, 0, (int)width, (int)height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOutputFbId);
        GLES20.glClearColor(0f, 0f, 0f, 0f);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        ///////////////// draw
        if (program != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            program.use();

            // The quad corners are given in pixels. The texture coordinates flip V, so vertex
            // (0,0) samples (0,1).
            GLES20.glVertexAttribPointer(program.getVertexAttribLocationID(), 2, GLES20.GL_FLOAT, false, 2*4, BufferUtils.allocate(new float[]{0f, 0f, width, 0f, 0f, height, width, height}));
            GLES20.glEnableVertexAttribArray(program.getVertexAttribLocationID());

            GLES20.glVertexAttribPointer(program.getTexCoordAttribLocationID(), 2, GLES20.GL_FLOAT, false, 2*4, BufferUtils.allocate(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f}));
            GLES20.glEnableVertexAttribArray(program.getTexCoordAttribLocationID());

            // Unit 0 holds the input and unit 1 holds the LUT, matching the two sampler uniforms.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            if (mode == 0 || mode == 3) {
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTexId);
            }
            GLES20.glUniform1i(program.getSamplerLocationID(), 0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mLutTexID);
            GLES20.glUniform1i(program.getLutSamplerLocationID(), 1);

            GLES20.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, proj, 0);
            GLES20.glUniform1i(program.getLutSizeLocationID(),mLut3DSize);

            // Six indices draw the rectangle as two triangles.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));

            GLES20.glUseProgram(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        // Unbinding returns later drawing to the default framebuffer. GL errors are only logged,
        // never thrown.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " error code: " + err +", error msg:" + GLU.gluErrorString(err));
        }
    }

    protected boolean validProgram() {
        return program!= null && program.valid();
    }

    protected boolean validInputTexture() {
        return mInputTexId != 0;
    }

    protected boolean validOutputFrameBuffer() {
        return mOutputFbId != 0;
    }

    protected boolean validInputLutTexture(){
        return mLutTexID != 0;
    }

    @Override
    public boolean valid() {
        // valid is true only when the program and all three cached ids are ready.
        return  validProgram() && validInputTexture() && validOutputFrameBuffer() && validInputLutTexture();
    }
}
