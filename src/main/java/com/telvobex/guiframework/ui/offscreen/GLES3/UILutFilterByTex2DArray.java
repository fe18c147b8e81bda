/*
 * Applies a colour lookup table stored as a 2D array texture to an input texture, drawing the
 * result into a named offscreen framebuffer. Setters record names, mode and LUT size and clear
 * cached ids. draw resolves each name lazily, rebuilds the program, framebuffer and quad VAO when
 * they are missing or stale, and binds the input to unit 0 and the LUT to unit 1. The mode selects
 * both the fragment shader and whether the input is bound as an external OES texture or a regular
 * 2D texture.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import android.opengl.GLES11Ext;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.extension.LutFilterShaderProgramByTex2DArray;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Arrays;
import java.util.Collections;

import static android.opengl.GLES31.*;

public class UILutFilterByTex2DArray extends UIOffscreenExtension {
    private int mInputTexId =0;
    private String mInputTexName;
    private int mOutputFbId =0;
    private String mOutputFbName;
    private String mOutputTexName;
    private int mLutTexID = 0;
    private String mLutTexName;
    private int mLut3DSize;
    /**
     * Created lazily in draw, and dropped whenever setInputTexture changes the input or mode.
     */
    private LutFilterShaderProgramByTex2DArray program;
    //keep output size fixed
    private boolean mConstOutputSize = false;
    /**
     * Used twice: loadProgram picks a fragment shader from it, and draw uses it to choose the
     * texture target for the input.
     */
    private int mode = 1;
    private final int[] mVaoId = {0};
    /**
     * Buffers in order: pixel positions, texture coordinates, triangle indices.
     */
    private final int[] mVboId = {0,0,0};

    public UILutFilterByTex2DArray(GuiRenderES3Extensions render, float width, float height) {
        super(render, width, height);
    }

    public void enableConstOutputSize(boolean isConst){
        mConstOutputSize = isConst;
    }
    /**
     * The program is unloaded as well as the id, because the mode decides which fragment shader is
     * compiled.
     */
    public void setInputTexture(String inputTexture, int mode){
        this.mInputTexName = inputTexture;
        this.mode = mode;
        mInputTexId = 0;
        unloadProgram();
    }

    /**
     * The old framebuffer is removed under its previous name, and the next draw creates or finds
     * one under the new name.
     */
    public void setOutputFrameBuffer(String fbName, String texName){
        if (mOutputFbName != null && !mOutputFbName.isEmpty())
            unloadOutputFrameBuffer();
        mOutputFbName = fbName;
        mOutputTexName = texName;
    }

    /**
     * The edge length comes from the caller and is passed unchanged to the shader. Clearing the id
     * forces a fresh lookup of the texture by name.
     */
    public void setLutTexName(String lutTexName, int lutSize){
        mLutTexName = lutTexName;
        mLut3DSize = lutSize;
        mLutTexID = 0;
    }

    protected void loadProgram() {
        unloadProgram();
        // Modes 0 and 3 use shaders for external OES input, 3 being the inverse variant. Modes 1
        // and 2 share the RGB shader. Any other value leaves program null, so draw skips the
        // frame.
        switch (mode)  {
            case 0:
                program = new LutFilterShaderProgramByTex2DArray(getRender().loadAssetsFileContent("gles3/default.vert"), getRender().loadAssetsFileContent("gles3/oes/oes_lut_tex2d_array.frag"));
                break;
            case 1:
            case 2:
                program = new LutFilterShaderProgramByTex2DArray(getRender().loadAssetsFileContent("gles3/default.vert"), getRender().loadAssetsFileContent("gles3/rgb/rgb_lut_tex2d_array.frag"));
                break;
            case 3:
                program = new LutFilterShaderProgramByTex2DArray(getRender().loadAssetsFileContent("gles3/default.vert"), getRender().loadAssetsFileContent("gles3/oes_inverse/oes_inverse_lut_tex2d_array.frag"));
            default:
                break;
        }
    }

    protected void unloadProgram() {
        if(program != null){
            program.clear();
            program = null;
        }
    }

    protected void loadOutputFrameBuffer() {
        // Reuses a framebuffer already registered under this name. Otherwise it creates one with a
        // single colour texture at the current size. The id stays 0 if creation fails.
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (mOutputFbId == 0)
            if(getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName), Collections.singletonList(new Size((int)width, (int)height))))
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
    }

    protected void unloadOutputFrameBuffer() {
        // Does nothing unless an id is held and a name is set, so calling it twice is harmless.
        if (mOutputFbId != 0 && mRenderRef.get() != null && mOutputFbName != null && !mOutputFbName.isEmpty()){
            getRender().deleteTargetFrameBuffer(mOutputFbName);
            mOutputFbId = 0;
        }
    }

    protected void loadVao() {
        glGenBuffers(3,mVboId,0);
        glBindBuffer(GL_ARRAY_BUFFER, mVboId[0]);
        // Pixel-space corners of a quad covering the whole target. Since width and height are
        // baked in, draw rebuilds this buffer when the size changes.
        glBufferData(GL_ARRAY_BUFFER, 4 * 2 * 4, BufferUtils.allocate(new float[]{0.0f, 0.0f,
                        width, 0.0f,
                        0.0f, height,
                        width, height,
                }), GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, mVboId[1]);
        // Texture coordinates with v flipped relative to the positions: y=0 samples v=1.
        glBufferData(GL_ARRAY_BUFFER, 4 * 2 * 4, BufferUtils.allocate(new float[]{0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
        }), GL_STATIC_DRAW);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        // 6 indices × 4 bytes, matching the GL_UNSIGNED_INT draw of six indices.
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, 3 * 2 * 4, BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES), GL_STATIC_DRAW);
        glGenVertexArrays(1, mVaoId, 0);
        glBindVertexArray(mVaoId[0]);
        glBindBuffer(GL_ARRAY_BUFFER, mVboId[0]);
        glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
        glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GL_FLOAT, false, 2 * 4, 0);
        glBindBuffer(GL_ARRAY_BUFFER, mVboId[1]);
        glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
        glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2, GL_FLOAT, false, 2 * 4, 0);
        // Bound while the VAO is active, so the index buffer is stored in the VAO state.
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        glBindVertexArray(0);

    }

    protected void unloadVao() {
        glDeleteBuffers(3,this.mVboId,0);
        // Cleared ids make validVAO false, so the next draw rebuilds the VAO.
        Arrays.fill(mVboId,0);
        glDeleteVertexArrays(1, mVaoId, 0);
        Arrays.fill(mVaoId, 0);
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
        unloadProgram();
        unloadVao();
        mInputTexId = 0;
        // Cached texture ids are reset so they are looked up by name after the GL resources come
        // back.
        mLutTexID = 0;
    }

    @Override
    public void draw() {
        if (!validProgram()){
            unloadProgram();
            loadProgram();
        }
        if (!validProgram()){
            Log.e(getClass().getSimpleName(),"Load program failed, skip drawing.");
            return;
        }
        // The input texture and then the LUT texture are each looked up only when not cached. A
        // failed lookup leaves the id at 0 and skips the frame.
        if(!validInputTexture() && (mInputTexId = getRender().findTexture(mInputTexName)) == 0){
            Log.e(getClass().getSimpleName(),"Not find target input texture, skip drawing.");
            return;
        }
        if(!validInputLutTexture() && (mLutTexID = getRender().findTexture(mLutTexName)) == 0){
            Log.e(getClass().getSimpleName(),"Not find target input lut texture, skip drawing.");
            return;
        }
        if (!validOutputFrameBuffer()){
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }
        boolean isReloadVao = false;
        Size inputTextureSize;
        // The output follows the input size unless fixed. For example, a 1920×1080 input with a
        // 1280×720 output resizes this object and the output texture, and also rebuilds the VAO,
        // because the old corners no longer match.
        if (!mConstOutputSize){
            inputTextureSize = getRender().getTargetTextureSize(mInputTexName);
            Size outputTextureSize = getRender().getTargetTextureSize(mOutputTexName);
            resize(inputTextureSize.getWidth(),inputTextureSize.getHeight());
            getRender().resizeTexture(mOutputTexName, inputTextureSize.getWidth(), inputTextureSize.getHeight());
            if (inputTextureSize.getHeight() != outputTextureSize.getHeight()
                    || inputTextureSize.getWidth() != outputTextureSize.getWidth()){
                isReloadVao = true;
            }
        }
        // Taken after the resize, so it uses the size drawn this frame.
        float[] matrix = MatrixUtil.getNormalizedMatrix((int)width,(int)height);
        if (!validVAO() || isReloadVao){
            unloadVao();
            loadVao();
        }
        glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
        glViewport(0, 0, (int) width, (int)height);
        glBindFramebuffer(GL_FRAMEBUFFER,mOutputFbId);
        glClearColor(0,0,0,0);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        if (program != null){
            glEnable(GL_BLEND);
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
            program.use();
            glBindVertexArray(mVaoId[0]);
            glActiveTexture(GL_TEXTURE0);
            // Modes 0 and 3 load OES shaders, so their sampler needs the external texture target.
            // The other modes sample a regular 2D texture.
            if (mode == 0 || mode == 3){
                glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
            }else {
                glBindTexture(GL_TEXTURE_2D, mInputTexId);
            }
            glUniform1i(program.getSamplerLocationID(),0);
            // The LUT goes on unit 1 so it does not replace the input bound on unit 0.
            glActiveTexture(GL_TEXTURE1);
            glBindTexture(GL_TEXTURE_2D_ARRAY, mLutTexID);
            glUniform1i(program.getLutSamplerLocationID(), 1);
            glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, matrix,0);
            // The edge length given to setLutTexName.
            glUniform1i(program.getLutSizeLocationID(), mLut3DSize);
            glDrawElements(GL_TRIANGLES,6,GL_UNSIGNED_INT,0);
            glBindVertexArray(0);
            glUseProgram(0);
            glDisable(GL_BLEND);
        }
        glBindFramebuffer(GL_FRAMEBUFFER,0);
        // Checked once after the framebuffer is unbound, so an error raised anywhere in the frame
        // is logged here.
        int err = glGetError();
        if (err != GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this+" error code: " + err + ", error msg:" + GLU.gluErrorString(err));
        }
    }

    protected boolean validProgram(){
        return program != null && program.valid();
    }

    protected boolean validInputTexture(){
        return mInputTexId !=0 ;
    }

    protected boolean validOutputFrameBuffer() {
        return mOutputFbId != 0;
    }

    protected boolean validVAO(){
        return mVaoId[0] != 0;
    }

    protected boolean validInputLutTexture(){return mLutTexID !=0 ;}

    @Override
    public boolean valid() {
        // Requires the program, both textures, the framebuffer and the VAO to have been resolved
        // by draw.
        return validProgram() && validInputTexture() && validOutputFrameBuffer() && validVAO() && validInputLutTexture();
    }
}
