/*
 * Runs a GLES 3.1 compute shader over one input texture to fill four 1024-byte shader storage
 * buffers and four 256-row RGBA32F image textures, one each for gray, red, green and blue. Every
 * resource is found or created by name through the render object. The setters record names and
 * drop anything loaded under the old ones, loadOpenGLRes and unloadOpenGLRes handle the whole set,
 * and draw rebuilds whatever fails its valid check before running. Each draw zeroes the textures
 * with a separate clear shader, zeroes the buffers by mapping them, then binds everything and
 * dispatches the analysis shader. It ends with glFinish, so the GPU work is complete when draw
 * returns.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import android.opengl.GLES11Ext;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.compute.GLES3.ClearTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.compute.GLES3.PixelAnalysisProgram;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

public class UIPixelAnalysis extends UIOffscreenExtension {
    /**
     * GL name of the input texture; 0 means it has not been looked up yet, and draw resolves it
     * from mInputTexName on its next run.
     */
    private int mInputTexId = 0;
    private String mInputTexName;
    private int mGrayHistogramOutputBufferId = 0;
    private String mGrayHistogramOutputBufferName;
    private int mRedHistogramOutputBufferId = 0;
    private String mRedHistogramOutputBufferName;
    private int mGreenHistogramOutputBufferId = 0;
    private String mGreenHistogramOutputBufferName;
    private int mBlueHistogramOutputBufferId = 0;
    private String mBlueHistogramOutputBufferName;
    private int mGrayWaveOutputTexId = 0;
    private String mGrayWaveOutputTexName;
    private int mRedWaveOutputTexId = 0;
    private String mRedWaveOutputTexName;
    private int mGreenWaveOutputTexId = 0;
    private String mGreenWaveOutputTexName;
    private int mBlueWaveOutputTexId = 0;
    private String mBlueWaveOutputTexName;
    /**
     * Chosen by mMode in loadComputeShaderProgram; null whenever it has been unloaded or the mode
     * matches no shader asset.
     */
    private PixelAnalysisProgram program;
    private ClearTextureShaderProgram clearProgram;
    /**
     * 256 zero ints, exactly the 1024 bytes of each histogram buffer, copied in by clearBuffer;
     * validOutputBuffer also requires it to be non-null.
     */
    private int[] empty;
    /**
     * Column count for the four output textures, set only in draw from the input width; a fresh
     * instance holds 0 until draw has seen the input.
     */
    private int outputWidth = 0;
    // 0 and 3: external OES input (3 inverted), 1 and 2: RGB 2D texture input
    private int mMode = 0;

    public UIPixelAnalysis(GuiRenderES3Extensions render){
        super(render);
    }

    /**
     * A mode change discards the compiled shader so the next draw loads the one for the new mode.
     * Resetting the id makes draw look the name up again and call resize with the new input's
     * size.
     */
    public void setInputTexture(String texName, int mode){
        if (mMode != mode){
            mMode = mode;
            unloadComputeShaderProgram();
        }
        mInputTexName = texName;
        mInputTexId = 0;
    }

    /**
     * Expects at least four names in the order gray, red, green, blue; a shorter array throws
     * ArrayIndexOutOfBoundsException after the old buffers have already been deleted.
     */
    public void setGrayRGBHistogramOutputBufferName(String[] bufferNames){
        // Buffers registered under the previous names are deleted first, while those names are
        // still stored.
        if (mGrayHistogramOutputBufferName != null && !mGrayHistogramOutputBufferName.isEmpty()){
            unloadOutputBuffer();
        }
        mGrayHistogramOutputBufferName = bufferNames[0];
        mRedHistogramOutputBufferName = bufferNames[1];
        mGreenHistogramOutputBufferName = bufferNames[2];
        mBlueHistogramOutputBufferName = bufferNames[3];
    }

    /**
     * Same four-name order as the histogram setter; the old textures are deleted under their old
     * names before the names are replaced.
     */
    public void setGrayRGBWaveOutputTextureName(String[] names){
        if (mGrayWaveOutputTexName != null && !mGrayWaveOutputTexName.isEmpty()){
            unloadOutputTextures();
        }
        mGrayWaveOutputTexName = names[0];
        mRedWaveOutputTexName = names[1];
        mGreenWaveOutputTexName = names[2];
        mBlueWaveOutputTexName = names[3];
    }

    /**
     * Also called from loadOpenGLRes before draw has set outputWidth, so textures created there
     * take whatever width is current at that moment.
     */
    protected void loadOutputTextures(){
        loadGrayOutputTexture();
        loadRedOutputTexture();
        loadGreenOutputTexture();
        loadBlueOutputTexture();
    }

    protected void unloadOutputTextures() {
        unloadGrayOutputTexture();
        unloadRedOutputTexture();
        unloadGreenOutputTexture();
        unloadBlueOutputTexture();
    }

    /**
     * Reuses a texture already registered under the name; otherwise it creates a single-level
     * outputWidth by 256 RGBA32F texture and reads its id back. If creation fails, the id stays 0,
     * and draw tries again on the next frame.
     */
    protected void loadGrayOutputTexture() {
        if (getRender() != null && mGrayWaveOutputTexName != null && !mGrayWaveOutputTexName.isEmpty()){
            mGrayWaveOutputTexId = getRender().findTexture(mGrayWaveOutputTexName);
            if (mGrayWaveOutputTexId == 0){
                if (getExtensionRender().createImageTexture(mGrayWaveOutputTexName, 1, outputWidth, 256,
                        GLES31.GL_TEXTURE_2D, GLES31.GL_RGBA32F)){
                    mGrayWaveOutputTexId = getRender().findTexture(mGrayWaveOutputTexName);
                }
            }
        }
    }

    /**
     * Deletes by name and clears the id, so validOutputTexture fails and draw rebuilds the texture
     * (re-reading outputWidth) on its next run.
     */
    protected void unloadGrayOutputTexture(){
        if (getRender() != null && mGrayWaveOutputTexName != null && !mGrayWaveOutputTexName.isEmpty()){
            getRender().deleteTargetTexture(mGrayWaveOutputTexName);
            mGrayWaveOutputTexId = 0;
        }
    }

    /**
     * Same find-or-create steps as the gray texture, for the red channel.
     */
    protected void loadRedOutputTexture() {
        if (getRender() != null && mRedWaveOutputTexName != null && !mRedWaveOutputTexName.isEmpty()){
            mRedWaveOutputTexId = getRender().findTexture(mRedWaveOutputTexName);
            if (mRedWaveOutputTexId == 0){
                if (getExtensionRender().createImageTexture(mRedWaveOutputTexName, 1, outputWidth, 256,
                        GLES31.GL_TEXTURE_2D, GLES31.GL_RGBA32F)){
                    mRedWaveOutputTexId = getRender().findTexture(mRedWaveOutputTexName);
                }
            }
        }
    }

    protected void unloadRedOutputTexture(){
        if (getRender() != null && mRedWaveOutputTexName != null && !mRedWaveOutputTexName.isEmpty()){
            getRender().deleteTargetTexture(mRedWaveOutputTexName);
            mRedWaveOutputTexId = 0;
        }
    }

    /**
     * Same find-or-create steps as the gray texture, for the green channel.
     */
    protected void loadGreenOutputTexture() {
        if (getRender() != null && mGreenWaveOutputTexName != null && !mGreenWaveOutputTexName.isEmpty()){
            mGreenWaveOutputTexId = getRender().findTexture(mGreenWaveOutputTexName);
            if (mGreenWaveOutputTexId == 0){
                if (getExtensionRender().createImageTexture(mGreenWaveOutputTexName, 1, outputWidth, 256,
                        GLES31.GL_TEXTURE_2D, GLES31.GL_RGBA32F)){
                    mGreenWaveOutputTexId = getRender().findTexture(mGreenWaveOutputTexName);
                }
            }
        }
    }

    protected void unloadGreenOutputTexture(){
        if (getRender() != null && mGreenWaveOutputTexName != null && !mGreenWaveOutputTexName.isEmpty()){
            getRender().deleteTargetTexture(mGreenWaveOutputTexName);
            mGreenWaveOutputTexId = 0;
        }
    }

    /**
     * Same find-or-create steps as the gray texture, for the blue channel.
     */
    protected void loadBlueOutputTexture() {
        if (getRender() != null && mBlueWaveOutputTexName != null && !mBlueWaveOutputTexName.isEmpty()){
            mBlueWaveOutputTexId = getRender().findTexture(mBlueWaveOutputTexName);
            if (mBlueWaveOutputTexId == 0){
                if (getExtensionRender().createImageTexture(mBlueWaveOutputTexName, 1, outputWidth, 256,
                        GLES31.GL_TEXTURE_2D, GLES31.GL_RGBA32F)){
                    mBlueWaveOutputTexId = getRender().findTexture(mBlueWaveOutputTexName);
                }
            }
        }
    }

    protected void unloadBlueOutputTexture(){
        if (getRender() != null && mBlueWaveOutputTexName != null && !mBlueWaveOutputTexName.isEmpty()){
            getRender().deleteTargetTexture(mBlueWaveOutputTexName);
            mBlueWaveOutputTexId = 0;
        }
    }

    /**
     * Each of the four buffers is first looked up by name and created at 1024 bytes only if
     * missing. The id is then read back, so a failed creation leaves it 0 and validOutputBuffer
     * false.
     */
    protected void loadOutputBuffer() {
        empty = new int[256];
        Arrays.fill(empty, 0);
        mGrayHistogramOutputBufferId = getExtensionRender().findBuffer(mGrayHistogramOutputBufferName);
        if (mGrayHistogramOutputBufferId == 0){
            if (getExtensionRender().createBuffer(mGrayHistogramOutputBufferName, 1024)){
                mGrayHistogramOutputBufferId = getExtensionRender().findBuffer(mGrayHistogramOutputBufferName);
            }
        }
        mRedHistogramOutputBufferId = getExtensionRender().findBuffer(mRedHistogramOutputBufferName);
        if (mRedHistogramOutputBufferId == 0){
            if (getExtensionRender().createBuffer(mRedHistogramOutputBufferName, 1024)){
                mRedHistogramOutputBufferId = getExtensionRender().findBuffer(mRedHistogramOutputBufferName);
            }
        }
        mGreenHistogramOutputBufferId = getExtensionRender().findBuffer(mGreenHistogramOutputBufferName);
        if (mGreenHistogramOutputBufferId == 0){
            if (getExtensionRender().createBuffer(mGreenHistogramOutputBufferName, 1024)){
                mGreenHistogramOutputBufferId = getExtensionRender().findBuffer(mGreenHistogramOutputBufferName);
            }
        }
        mBlueHistogramOutputBufferId = getExtensionRender().findBuffer(mBlueHistogramOutputBufferName);
        if (mBlueHistogramOutputBufferId == 0){
            if (getExtensionRender().createBuffer(mBlueHistogramOutputBufferName, 1024)){
                mBlueHistogramOutputBufferId = getExtensionRender().findBuffer(mBlueHistogramOutputBufferName);
            }
        }
    }

    /**
     * Clearing empty alone is enough to make validOutputBuffer fail. Each buffer is deleted only
     * if it has a non-zero id and a non-empty name, so calling this twice is harmless.
     */
    protected void unloadOutputBuffer() {
        empty = null;
        if (mGrayHistogramOutputBufferId != 0 && getRender() != null && mGrayHistogramOutputBufferName != null && !mGrayHistogramOutputBufferName.isEmpty()){
            getExtensionRender().deleteTargetBuffer(mGrayHistogramOutputBufferName);
            mGrayHistogramOutputBufferId = 0;
        }
        if (mRedHistogramOutputBufferId != 0 && getRender() != null && mRedHistogramOutputBufferName != null && !mRedHistogramOutputBufferName.isEmpty()){
            getExtensionRender().deleteTargetBuffer(mRedHistogramOutputBufferName);
            mRedHistogramOutputBufferId = 0;
        }
        if (mGreenHistogramOutputBufferId != 0 && getRender() != null && mGreenHistogramOutputBufferName != null && !mGreenHistogramOutputBufferName.isEmpty()){
            getExtensionRender().deleteTargetBuffer(mGreenHistogramOutputBufferName);
            mGreenHistogramOutputBufferId = 0;
        }
        if (mBlueHistogramOutputBufferId != 0 && getRender() != null && mBlueHistogramOutputBufferName != null && !mBlueHistogramOutputBufferName.isEmpty()){
            getExtensionRender().deleteTargetBuffer(mBlueHistogramOutputBufferName);
            mBlueHistogramOutputBufferId = 0;
        }
    }

    /**
     * Mode 0 and mode 3 each load their own external-texture shader; modes 1 and 2 share the RGB
     * one. Any other mode leaves program null, so draw logs an error and returns each frame.
     */
    protected void loadComputeShaderProgram() {
        if (mMode == 0){
            program = new PixelAnalysisProgram(getRender().loadAssetsFileContent("gles3/oes/oes_histogram.comp"));
        }else if (mMode == 3){
            program = new PixelAnalysisProgram(getRender().loadAssetsFileContent("gles3/oes_inverse/oes_inverse_histogram.comp"));
        }else if (mMode == 2 || mMode == 1){
            program = new PixelAnalysisProgram(getRender().loadAssetsFileContent("gles3/rgb/rgb_histogram.comp"));
        }
    }

    protected void unloadComputeShaderProgram() {
        if (program != null){
            program.clear();
            program = null;
        }
    }

    protected void loadClearProgram() {
        clearProgram = new ClearTextureShaderProgram(getRender().loadAssetsFileContent("gles3/other/texture_clear.comp"));
    }

    protected void unloadClearProgram() {
        if (clearProgram != null){
            clearProgram.clear();
            clearProgram = null;
        }
    }

    /**
     * Order matters only in that the programs and buffers don't depend on outputWidth, while the
     * textures do.
     */
    @Override
    public void loadOpenGLRes() {
        loadClearProgram();
        loadComputeShaderProgram();
        loadOutputBuffer();
        loadOutputTextures();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadClearProgram();
        unloadComputeShaderProgram();
        unloadOutputBuffer();
        unloadOutputTextures();
        mInputTexId = 0;
    }

    @Override
    public boolean valid() {
        return validClearProgram() && validComputeProgram() && validInputTexture() && validOutputBuffer() && validOutputTexture();
    }

    protected boolean validComputeProgram(){
        return program != null && program.valid();
    }

    protected boolean validClearProgram(){
        return clearProgram != null && clearProgram.valid();
    }

    protected boolean validInputTexture(){
        return mInputTexId != 0;
    }

    protected boolean validOutputBuffer(){
        return mGrayHistogramOutputBufferId != 0 && mRedHistogramOutputBufferId != 0 &&
                mGreenHistogramOutputBufferId != 0 && mBlueHistogramOutputBufferId != 0 && empty != null;
    }

    protected boolean validOutputTexture(){
        return mGrayWaveOutputTexId != 0 && mRedWaveOutputTexId != 0 &&
                mGreenWaveOutputTexId != 0 && mBlueWaveOutputTexId != 0;
    }

    @Override
    public void draw() {
        if (!validClearProgram()){
            unloadClearProgram();
            loadClearProgram();
        }
        if (!validComputeProgram()){
            unloadComputeShaderProgram();
            loadComputeShaderProgram();
        }
        if (!validInputTexture()){
            // If the name is not registered yet, the id stays 0 and the rest of this block is
            // skipped, and valid() fails below.
            mInputTexId = getRender().findTexture(mInputTexName);
            if (mInputTexId != 0){
                // Integer division: a 1920-wide input gives 640 output columns, and any width
                // below 3 gives 0. This runs before the output textures are loaded further down,
                // so they are created with this width. Textures that already exist keep theirs,
                // and the offset uniform scales the input columns into them.
                if (!validOutputTexture()){
                    outputWidth = getRender().getTargetTextureSize(mInputTexName).getWidth() / 3;
                }
                resize(getRender().getTargetTextureSize(mInputTexName).getWidth(), getRender().getTargetTextureSize(mInputTexName).getHeight());
            }
        }
        // Buffers are handled before textures so that the textures are created with the
        // outputWidth just computed above.
        if (!validOutputBuffer()){
            unloadOutputBuffer();
            loadOutputBuffer();
        }
        if (!validOutputTexture()){
            unloadOutputTextures();
            loadOutputTextures();
        }

        // The repairs above can still fail, for example when the input texture is missing or the
        // mode is unknown; in that case the frame is skipped after logging.
        if (!valid()){
            Log.e(getClass().getSimpleName(), "Invalid Opengl resources settings.");
            return;
        }

        // clear textures
        clearTexture();

        // clear buffer
        clearBuffer();

        // The binding points come from the analysis program, so the buffers and images must be
        // bound after the program is chosen and before dispatch.
        program.use();

        GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, program.getGrayHistogramLocationID(), mGrayHistogramOutputBufferId);
        GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, program.getRedHistogramLocationID(), mRedHistogramOutputBufferId);
        GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, program.getGreenHistogramLocationID(), mGreenHistogramOutputBufferId);
        GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, program.getBlueHistogramLocationID(), mBlueHistogramOutputBufferId);

        // Level 0, not layered, write-only, RGBA32F: the format must match the format the textures
        // were created with in loadGrayOutputTexture and its siblings.
        GLES31.glBindImageTexture(program.getGrayWaveLocationID(), mGrayWaveOutputTexId, 0,
                false, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA32F);
        GLES31.glBindImageTexture(program.getRedWaveLocationID(), mRedWaveOutputTexId, 0,
                false, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA32F);
        GLES31.glBindImageTexture(program.getGreenWaveLocationID(), mGreenWaveOutputTexId, 0,
                false, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA32F);
        GLES31.glBindImageTexture(program.getBlueWaveLocationID(), mBlueWaveOutputTexId, 0,
                false, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA32F);

        // glGetError returns the oldest error still pending, so a code logged here may come from
        // any call since the last check, not only from these bindings.
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e(getClass().getSimpleName(), this + " bind buffer error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        // Unit 0 carries the input; the sampler uniform below points at it. Modes 0 and 3 use the
        // external OES target, the others a plain 2D target.
        GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
        if (mMode == 3 || mMode == 0){
            GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
        }else{
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mInputTexId);
        }
        GLES31.glUniform1i(program.getSamplerLocationID(), 0);
        // Integer division in the denominator: a 1920-wide input with outputWidth 640 gives 640 /
        // 640 = 1.0. If the input later becomes 1280 wide while the textures keep 640 columns, it
        // gives 640 / 426 ≈ 1.502.
        GLES31.glUniform1f(program.getOffsetLocationID(), (float)outputWidth / (getRender().getTargetTextureSize(mInputTexName).getWidth() / 3));

        // The workgroup count is derived from the inherited width and height, which the resize
        // call above is given from the input texture's size.
        GLES31.glDispatchCompute((int)Math.ceil(width / PixelAnalysisProgram.LOCAL_GROUP_X), (int)Math.ceil(height / PixelAnalysisProgram.LOCAL_GROUP_Y), 1);

        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e(getClass().getSimpleName(), this + " draw error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        GLES31.glUseProgram(0);
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, 0);

        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e(getClass().getSimpleName(), this + " draw error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        // Blocks until the GPU has run every queued command, so the buffers and textures hold
        // complete results when draw returns.
        GLES31.glFinish();
    }

    /**
     * Runs the clear shader once for each of the four wave textures, binding each in turn to the
     * clear program's image unit. X groups are outputWidth / 16 rounded up: 640 gives 40 and 650
     * gives 41. Y is ceil(256 / 9) = 29 groups.
     */
    private void clearTexture(){
        clearProgram.use();
        GLES31.glBindImageTexture(clearProgram.getTextureID(), mGrayWaveOutputTexId, 0,
                false, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA32F);
        GLES31.glDispatchCompute((int)Math.ceil(outputWidth / 16f), (int)Math.ceil(256f / 9), 1);

        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e(getClass().getSimpleName(), this + " draw error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        GLES31.glUseProgram(0);

        clearProgram.use();
        GLES31.glBindImageTexture(clearProgram.getTextureID(), mRedWaveOutputTexId, 0,
                false, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA32F);
        GLES31.glDispatchCompute((int)Math.ceil(outputWidth / 16f), (int)Math.ceil(256f / 9), 1);

        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e(getClass().getSimpleName(), this + " draw error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        GLES31.glUseProgram(0);

        clearProgram.use();
        GLES31.glBindImageTexture(clearProgram.getTextureID(), mGreenWaveOutputTexId, 0,
                false, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA32F);
        GLES31.glDispatchCompute((int)Math.ceil(outputWidth / 16f), (int)Math.ceil(256f / 9), 1);

        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e(getClass().getSimpleName(), this + " draw error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        GLES31.glUseProgram(0);

        clearProgram.use();
        GLES31.glBindImageTexture(clearProgram.getTextureID(), mBlueWaveOutputTexId, 0,
                false, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA32F);
        GLES31.glDispatchCompute((int)Math.ceil(outputWidth / 16f), (int)Math.ceil(256f / 9), 1);

        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e(getClass().getSimpleName(), this + " draw error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        GLES31.glUseProgram(0);
        // Waits for all four clears to finish before clearBuffer and the analysis dispatch are
        // issued.
        GLES31.glFinish();
    }

    /**
     * Maps each histogram buffer write-only over its whole 1024 bytes and copies in the 256 zero
     * ints from empty. Because every value is zero, the byte order of the mapped buffer does not
     * matter. If the map returns null, the copy is skipped, but unmap and the error check still
     * run.
     */
    private void clearBuffer(){
        // Binding to the generic storage-buffer target is what glMapBufferRange and glUnmapBuffer
        // act on; the indexed bindings used by the shader are set later in draw.
        GLES31.glBindBuffer(GLES31.GL_SHADER_STORAGE_BUFFER, mGrayHistogramOutputBufferId);
        ByteBuffer buffer = (ByteBuffer) GLES31.glMapBufferRange(GLES31.GL_SHADER_STORAGE_BUFFER, 0, 1024, GLES31.GL_MAP_WRITE_BIT);
        if (buffer != null) {
            IntBuffer intBuffer = buffer.asIntBuffer();
            intBuffer.rewind();
            intBuffer.put(empty);
        }
        GLES31.glUnmapBuffer(GLES31.GL_SHADER_STORAGE_BUFFER);
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e("histogram", "unmap gray ByteBuffer failed, error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        // Same map, zero and unmap steps for the red buffer.
        GLES31.glBindBuffer(GLES31.GL_SHADER_STORAGE_BUFFER, mRedHistogramOutputBufferId);
        buffer = (ByteBuffer) GLES31.glMapBufferRange(GLES31.GL_SHADER_STORAGE_BUFFER, 0, 1024, GLES31.GL_MAP_WRITE_BIT);
        if (buffer != null) {
            IntBuffer intBuffer = buffer.asIntBuffer();
            intBuffer.rewind();
            intBuffer.put(empty);
        }
        GLES31.glUnmapBuffer(GLES31.GL_SHADER_STORAGE_BUFFER);
        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e("histogram", "unmap red ByteBuffer failed, error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        // Same map, zero and unmap steps for the green buffer.
        GLES31.glBindBuffer(GLES31.GL_SHADER_STORAGE_BUFFER, mGreenHistogramOutputBufferId);
        buffer = (ByteBuffer) GLES31.glMapBufferRange(GLES31.GL_SHADER_STORAGE_BUFFER, 0, 1024, GLES31.GL_MAP_WRITE_BIT);
        if (buffer != null) {
            IntBuffer intBuffer = buffer.asIntBuffer();
            intBuffer.put(empty);
        }
        GLES31.glUnmapBuffer(GLES31.GL_SHADER_STORAGE_BUFFER);
        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e("histogram", "unmap green ByteBuffer failed, error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        // Same map, zero and unmap steps for the blue buffer.
        GLES31.glBindBuffer(GLES31.GL_SHADER_STORAGE_BUFFER, mBlueHistogramOutputBufferId);
        buffer = (ByteBuffer) GLES31.glMapBufferRange(GLES31.GL_SHADER_STORAGE_BUFFER, 0, 1024, GLES31.GL_MAP_WRITE_BIT);
        if (buffer != null) {
            IntBuffer intBuffer = buffer.asIntBuffer();
            intBuffer.rewind();
            intBuffer.put(empty);
        }
        GLES31.glUnmapBuffer(GLES31.GL_SHADER_STORAGE_BUFFER);
        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR){
            Log.e("histogram", "unmap blue ByteBuffer failed, error code: " +
                    error + ", msg: " + GLU.gluErrorString(error));
        }

        // Makes sure all four zeroed buffers have been handed back to GL before draw binds them to
        // the analysis program.
        GLES31.glFinish();
    }
}
