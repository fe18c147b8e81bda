/*
 * Runs a GLES 3.1 compute pass that reads a named input texture and writes into a square RGBA32F
 * image texture, which the render owns by name. Each draw first empties that image with a separate
 * clear program and waits with glFinish. It then dispatches the analysis program chosen by mMode
 * against the input bound on texture unit 0. loadOpenGLRes and unloadOpenGLRes create and release
 * both programs and the output texture. draw also recreates any of these that are missing or
 * invalid before checking valid().
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import android.opengl.GLES11Ext;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.compute.GLES3.ClearTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.compute.GLES3.VectorAnalysisProgram;

public class UIVectorAnalysis extends UIOffscreenExtension {
    private int mInputTexId = 0;
    private String mInputTexName;
    private String mVectorScopeOutputTexName;
    private int mVectorScopeOutputTexId = 0;

    /**
     * Compute program chosen by mMode; when it is null or invalid, draw reloads it.
     */
    private VectorAnalysisProgram program;
    private ClearTextureShaderProgram clearProgram;

    /**
     * Selects the compute shader source and the texture target used to bind the input.
     */
    private int mMode = 0;

    public UIVectorAnalysis(GuiRenderES3Extensions render) {
        super(render);
    }

    /**
     * A mode change drops both programs so draw reloads them. The input id is zeroed so the new
     * name is looked up on the next draw.
     */
    public void setInputTexture(String inputTexName, int extTexMode) {
        if (mMode != extTexMode) {
            mMode = extTexMode;
            unloadComputeShaderProgram();
            unloadClearProgram();
        }
        mInputTexName = inputTexName;
        mInputTexId = 0;
    }

    /**
     * Deletes the texture under the old name before switching. The new texture is created lazily
     * by loadOutputTexture.
     */
    public void setOutputTexName(String renderTargetName) {
        if (mVectorScopeOutputTexName != null && !mVectorScopeOutputTexName.isEmpty()) {
            unloadOutputTexture();
        }

        mVectorScopeOutputTexName = renderTargetName;
    }

    /**
     * Side length in texels of the square output texture created by loadOutputTexture.
     */
    private final int diam = 720;

    /**
     * Reuses a texture already registered under the output name, otherwise creates a one-level
     * diam by diam RGBA32F image texture. That format has to match the RGBA32F passed to both
     * glBindImageTexture calls. If creation fails the id stays 0 and draw tries again.
     */
    protected void loadOutputTexture() {
        if (getRender() == null || mVectorScopeOutputTexName == null || mVectorScopeOutputTexName.isEmpty()) {
            return;
        }

        mVectorScopeOutputTexId = getRender().findTexture(mVectorScopeOutputTexName);
        if (mVectorScopeOutputTexId == 0) {
            if (getExtensionRender().createImageTexture(mVectorScopeOutputTexName,
                    1, diam, diam, GLES31.GL_TEXTURE_2D, GLES31.GL_RGBA32F)) {
                mVectorScopeOutputTexId = getRender().findTexture(mVectorScopeOutputTexName);
            }
        }

    }

    protected void unloadOutputTexture() {
        if (getRender() == null || mVectorScopeOutputTexName == null || mVectorScopeOutputTexName.isEmpty()) {
            return;
        }

        getRender().deleteTargetTexture(mVectorScopeOutputTexName);
        mVectorScopeOutputTexId = 0;
    }

    // mode: 0 = OES, 1 = RGBA, 2 = RGB, 3 = inverse OES
    protected void loadComputeShaderProgram() {
        // Modes 1 and 2 share the RGB shader source. Any value outside 0 to 3 leaves program null,
        // so draw logs an error and returns on every call.
        if (mMode == 0) {
            program = new VectorAnalysisProgram(getRender().loadAssetsFileContent("gles3/oes/oes_vector_scope.comp"));
        } else if (mMode == 3) {
            program = new VectorAnalysisProgram(getRender().loadAssetsFileContent("gles3/oes_inverse/oes_inverse_vector_scope.comp"));
        } else if (mMode == 2 || mMode == 1) {
            program = new VectorAnalysisProgram(getRender().loadAssetsFileContent("gles3/rgb/rgb_vector_scope.comp"));
        }
    }

    protected void unloadComputeShaderProgram() {
        if (program != null) {
            program.clear();
            program = null;
        }
    }

    protected void loadClearProgram() {
        clearProgram = new ClearTextureShaderProgram(getRender().loadAssetsFileContent("gles3/other/texture_clear.comp"));
    }

    protected void unloadClearProgram() {
        if (clearProgram != null) {
            clearProgram.clear();
            clearProgram = null;
        }
    }

    @Override
    public void loadOpenGLRes() {
        loadClearProgram();
        loadComputeShaderProgram();
        loadOutputTexture();
    }

    @Override
    public void unloadOpenGLRes() {
        unloadClearProgram();
        unloadComputeShaderProgram();
        unloadOutputTexture();
        mInputTexId = 0;
    }

    @Override
    public void draw() {
        if (!validClearProgram()) {
            unloadClearProgram();
            loadClearProgram();
        }
        if (!validComputeProgram()) {
            unloadComputeShaderProgram();
            loadComputeShaderProgram();
        }
        // Width and height are taken from the input texture only when it is freshly found, and
        // they size the analysis dispatch below.
        if (!validInputTexture()) {
            mInputTexId = getRender().findTexture(mInputTexName);
            if(mInputTexId != 0){
                width = getRender().getTargetTextureSize(mInputTexName).getWidth();
                height = getRender().getTargetTextureSize(mInputTexName).getHeight();
            }
        }
        if (!validOutputTexture()) {
            unloadOutputTexture();
            loadOutputTexture();
        }

        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resources settings.");
            return;
        }

        // The clear runs first and glFinish waits for it to complete, so the analysis pass writes
        // into an emptied image.
        clearTexture();
        GLES31.glFinish();

        program.use();

        // 将输出纹理绑定到计算着色器的图像单元
        GLES31.glBindImageTexture(program.getVectorScopeLocationID(), mVectorScopeOutputTexId, 0, false, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA32F);
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " bind buffer error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
        GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
        // Modes 0 and 3 read an external OES texture and the others a 2D texture. The bound target
        // has to match the sampler type in the loaded shader.
        if (mMode == 3 || mMode == 0) {
            GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
        } else {
            GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mInputTexId);
        }
        GLES31.glUniform1i(program.getSamplerLocationID(), 0);
        // Group counts are width / 16 and height / 9, rounded up. Example: 1920x1080 gives 120 by
        // 120 groups, and 1000x500 gives 63 by 56.
        GLES31.glDispatchCompute((int) Math.ceil(width / 16.0f), (int) Math.ceil(height / 9.0f), 1);

        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }

        GLES31.glUseProgram(0);
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, 0);

        error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
        // Blocks until the dispatch has completed on the GPU before draw returns.
        GLES31.glFinish();

    }

    @Override
    public boolean valid() {
        // All four parts must hold. draw rebuilds each missing part before calling this.
        return validClearProgram() && validComputeProgram() && validInputTexture() && validOutputTexture();
    }

    protected boolean validComputeProgram() {
        return (program != null) && program.valid();
    }

    protected boolean validClearProgram() {
        return (clearProgram != null) && clearProgram.valid();
    }

    protected boolean validInputTexture() {
        return mInputTexId != 0;
    }

    protected boolean validOutputTexture() {
        return mVectorScopeOutputTexId != 0;
    }

    /**
     * Group counts here are fixed and do not depend on the input: ceil(720 / 16) = 45 by ceil(1280
     * / 16) = 80. Errors are only logged.
     */
    private void clearTexture() {
        clearProgram.use();

        // 将输出纹理绑定到清除着色器的图像单元
        GLES31.glBindImageTexture(clearProgram.getTextureID(), mVectorScopeOutputTexId, 0, false, 0, GLES31.GL_WRITE_ONLY, GLES31.GL_RGBA32F);
        GLES31.glDispatchCompute((int) Math.ceil(720.0 / 16.0f), (int) Math.ceil(1280.0 / 16.0f), 1);
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
        GLES31.glUseProgram(0);
    }
}
