/*
 * Applies a colour lookup table held in a GPU shader storage buffer to an input texture and draws
 * the result into a named offscreen framebuffer. The setters only record names and clear cached
 * ids. Each draw call then resolves every name to a GL id as needed, and rebuilds the shader
 * program, output framebuffer and quad VAO when they are missing or stale. loadOpenGLRes and
 * unloadOpenGLRes create and release the GL objects. The storage buffer's byte size decides the
 * LUT edge length that is passed to the shader.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.extension.LutFilterShaderProgramByBuffer;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Arrays;
import java.util.Collections;

import static android.opengl.GLES31.*;

public class UILutFilterByBuffer extends UIOffscreenExtension {
    private int mInputTexId =0;
    private String mInputTexName;
    private int mOutputFbId =0;
    private String mOutputFbName;
    private String mOutputTexName;
    private int mTargetBufferID = 0;
    private String mTargetBufferName;
    private int mLut3DSize;
    /**
     * Built lazily by draw through loadProgram and dropped whenever the input or mode changes.
     */
    private LutFilterShaderProgramByBuffer program;
    //keep output size fixed
    private boolean mConstOutputSize = false;
    /**
     * Chooses the shader in loadProgram. Only 1 and 2 build a program here, so with any other
     * value draw logs and returns every frame.
     */
    private int mode = 1;
    /**
     * One VAO that records the attribute layout and index binding of the quad stored in the three
     * buffers of mVboId.
     */
    private final int[] mVaoId = {0};
    /**
     * Buffers in order: pixel positions, texture coordinates, triangle indices.
     */
    private final int[] mVboId = {0,0,0};

    public UILutFilterByBuffer(GuiRenderES3Extensions render, float width, float height) {
        super(render, width, height);
    }

    public void enableConstOutputSize(boolean isConst){
        mConstOutputSize = isConst;
    }
    /**
     * The cached id and the program are both cleared, because a new mode can need a different
     * shader; the next draw looks both up again.
     */
    public void setInputTexture(String inputTexture, int mode){
        this.mInputTexName = inputTexture;
        this.mode = mode;
        mInputTexId = 0;
        unloadProgram();
    }

    /**
     * The framebuffer is deleted under its old name before the names are replaced. Its id is then
     * zero, so the next draw finds or creates one under the new name.
     */
    public void setOutputFrameBuffer(String fbName, String texName){
        if (mOutputFbName != null && !mOutputFbName.isEmpty())
            unloadOutputFrameBuffer();
        mOutputFbName = fbName;
        mOutputTexName = texName;
    }

    /**
     * Clearing the id makes the next draw look the buffer up by name and recompute mLut3DSize from
     * its byte size.
     */
    public void  setLutBufferName(String bufferName){
        mTargetBufferName = bufferName;
        mTargetBufferID = 0;
    }

    protected void loadProgram() {
        unloadProgram();
        switch (mode)  {
            case 0:
                Log.w(this.getClass().getSimpleName(),"Recommend not to use oes texture directly for sobel calculate.");
                break;
            case 1:
            case 2:
                // Modes 1 and 2 share one vertex and fragment shader pair loaded from assets.
                program = new LutFilterShaderProgramByBuffer(getRender().loadAssetsFileContent("gles3/default.vert"), getRender().loadAssetsFileContent("gles3/rgb/rgb_lut.frag"));
                break;
            case 3:
                Log.w(this.getClass().getSimpleName(),"Recommend not to use oes texture directly for sobel calculate.");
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
        // An existing framebuffer with this name is reused. Otherwise one is created with a single
        // colour texture at the current width and height, and looked up again. The id stays 0 if
        // creation fails.
        mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
        if (mOutputFbId == 0)
            if(getRender().createFrameBuffer(mOutputFbName, Collections.singletonList(mOutputTexName), Collections.singletonList(new Size((int)width, (int)height))))
                mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
    }

    protected void unloadOutputFrameBuffer() {
        // Deletes only while an id is held and a name is set, so repeated calls do nothing.
        if (mOutputFbId != 0 && getRender() != null && mOutputFbName != null && !mOutputFbName.isEmpty()){
            getRender().deleteTargetFrameBuffer(mOutputFbName);
            mOutputFbId = 0;
        }
    }

    protected void loadVao() {
        glGenBuffers(3,mVboId,0);
        glBindBuffer(GL_ARRAY_BUFFER, mVboId[0]);
        // Positions are in pixels, with corners (0,0), (w,0), (0,h), (w,h). The data is 4 vertices
        // × 2 floats × 4 bytes = 32 bytes. Because width and height are baked in, a size change
        // means rebuilding this buffer.
        glBufferData(GL_ARRAY_BUFFER, 4 * 2 * 4, BufferUtils.allocate(new float[]{0.0f, 0.0f,
                        width, 0.0f,
                        0.0f, height,
                        width, height,
                }), GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, mVboId[1]);
        // Texture coordinates follow the same corner order with v flipped: the corner at y=0
        // samples v=1.
        glBufferData(GL_ARRAY_BUFFER, 4 * 2 * 4, BufferUtils.allocate(new float[]{0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
        }), GL_STATIC_DRAW);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        // Sized for 6 indices × 4 bytes = 24 bytes, which matches the six GL_UNSIGNED_INT indices
        // drawn in draw.
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, 3 * 2 * 4, BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES), GL_STATIC_DRAW);
        glGenVertexArrays(1, mVaoId, 0);
        glBindVertexArray(mVaoId[0]);
        glBindBuffer(GL_ARRAY_BUFFER, mVboId[0]);
        glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
        glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GL_FLOAT, false, 2 * 4, 0);
        glBindBuffer(GL_ARRAY_BUFFER, mVboId[1]);
        glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
        glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2, GL_FLOAT, false, 2 * 4, 0);
        // The element buffer bound while the VAO is bound becomes part of the VAO, so draw only
        // needs glBindVertexArray.
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        glBindVertexArray(0);

    }

    protected void unloadVao() {
        glDeleteBuffers(3,this.mVboId,0);
        // Zeroing the ids makes validVAO report false until loadVao runs again.
        Arrays.fill(mVboId,0);
        glDeleteVertexArrays(1, mVaoId, 0);
        Arrays.fill(mVaoId, 0);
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
        // Cached ids are cleared so the next draw resolves the input texture and LUT buffer by
        // name again.
        mInputTexId = 0;
        mTargetBufferID = 0;
    }

    @Override
    public void draw() {
        // A missing or invalid program is rebuilt for the current mode. If it is still invalid
        // afterwards, the frame is skipped.
        if (!validProgram()){
            unloadProgram();
            loadProgram();
        }
        if (!validProgram()){
            Log.e(getClass().getSimpleName(),"Load program failed, skip drawing.");
            return;
        }
        // Lookup happens only when no id is cached. The assignment inside the condition caches the
        // found id for later frames.
        if(!validInputTexture() && (mInputTexId = getRender().findTexture(mInputTexName)) == 0){
            Log.e(getClass().getSimpleName(),"Not find target input texture, skip drawing.");
            return;
        }
        if (!validOutputFrameBuffer()){
            unloadOutputFrameBuffer();
            loadOutputFrameBuffer();
        }
        boolean isReloadVao = false;
        Size inputTextureSize;
        // Unless the size is fixed, the pass follows its input. The output size is read before the
        // output texture is resized to the input size, so a mismatch, e.g. input 1280×720 against
        // output 640×360, marks the VAO for a rebuild with the new pixel corners.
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
        // Computed after resize, so it uses the width and height that this frame draws at.
        float[] matrix = MatrixUtil.getNormalizedMatrix((int)width,(int)height);
        if (!validVAO() || isReloadVao){
            unloadVao();
            loadVao();
        }
        if (!validInputBuffer()){
            if ((mTargetBufferID = getExtensionRender().findBuffer(mTargetBufferName)) == 0){
                Log.e(getClass().getSimpleName(),"Fail to find target buffer, skip drawing.");
                return;
            }
            int bufferSize = getExtensionRender().getBufferSize(mTargetBufferID);
            // Each LUT entry is 4 float components of 4 bytes. For example, a 65536-byte buffer
            // gives 4096 entries, whose cube root is about 16, and ceil rounds any fractional part
            // up.
            mLut3DSize = (int) Math.ceil(Math.pow(bufferSize / 4 / 4, 1.0 / 3)); //4 components; 4 bytes;
            Log.d(getClass().getSimpleName(),"find lut buffer with 3d size-"+mLut3DSize);
        }
        glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
        glViewport(0, 0, (int) width, (int)height);
        glBindFramebuffer(GL_FRAMEBUFFER,mOutputFbId);
        glClearColor(0,0,0,0);
        // Clearing to transparent black means pixels the quad does not cover stay empty.
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        if (program != null){
            // Standard alpha blending over the cleared target.
            glEnable(GL_BLEND);
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
            program.use();
            glBindVertexArray(mVaoId[0]);
            glActiveTexture(GL_TEXTURE0);
            glBindTexture(GL_TEXTURE_2D, mInputTexId);
            glUniform1i(program.getSamplerLocationID(),0);
            glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, matrix,0);
            // Attaches the LUT buffer to the storage-buffer binding index that the program
            // reports.
            glBindBufferBase(GL_SHADER_STORAGE_BUFFER,program.getBufferLocationID(), mTargetBufferID);
            
            glUniform1i(program.getLutSizeLocationID(), mLut3DSize);
            glDrawElements(GL_TRIANGLES,6,GL_UNSIGNED_INT,0);
            glBindVertexArray(0);
            glUseProgram(0);
            glDisable(GL_BLEND);
        }
        glBindFramebuffer(GL_FRAMEBUFFER,0);
        // Reports at most one pending GL error per frame, after the framebuffer has been unbound.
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

    protected boolean validInputBuffer(){return mTargetBufferID != 0;}

    @Override
    public boolean valid() {
        // True only when every cached id and the program are present, meaning that draw has
        // resolved them all.
        return validProgram() && validInputTexture() && validOutputFrameBuffer() && validVAO() && validInputBuffer();
    }
}
