/*
 * Base for GLES 3.1 compute programs. A constructor either compiles the given string as compute
 * shader source or takes an already compiled shader id. It then links that shader into the program
 * held in mProgramID, deletes the shader and calls the subclass's getArgumentsLocation. Failures
 * are logged rather than thrown and leave mProgramID at 0, which valid() reports as false.
 * getArgumentsLocation runs inside this constructor, before any subclass field initializers, so
 * subclasses keep its results in fields without initializers.
 */
package com.telvobex.guiframework.glres.shader.compute.GLES3;

import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.glres.shader.IShaderProgram;
import com.telvobex.guiframework.glres.shader.ShaderUtils;

public abstract class ComputeShaderProgram implements IShaderProgram {
    protected int mProgramID;
    /**
     * Taken from the runtime class, so logs carry the subclass name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * The given shader is deleted only after a successful link; on failure the caller still owns
     * it.
     */
    public ComputeShaderProgram(int computeShaderID) {
        if (init(computeShaderID)) {
            // Deleting an attached shader only flags it, so GL frees it together with the program.
            ShaderUtils.deleteShader(computeShaderID);
            getArgumentsLocation();

            // Catches GL errors raised by the subclass's location lookups.
            int errorCode = GLES31.glGetError();
            if (errorCode != GLES31.GL_NO_ERROR) {
                Log.e(this.getClass().getSimpleName(), this + " with error occurred, error code: " + errorCode);
            } else {
                Log.d(this.getClass().getSimpleName(), this + " created.");
            }
        } else {
            Log.e(this.getClass().getSimpleName(), this + " init program failed.");
        }
    }

    public ComputeShaderProgram(String code) {
        // A result of 0 means empty code, a failed create or a failed compile, and the shader has
        // already been released in each case.
        int shaderId = ShaderUtils.createShader(code, GLES31.GL_COMPUTE_SHADER);
        if (shaderId != 0) {
            if (init(shaderId)) {
                ShaderUtils.deleteShader(shaderId);
                getArgumentsLocation();

                int errorCode = GLES31.glGetError();
                if (errorCode != GLES31.GL_NO_ERROR) {
                    Log.e(this.getClass().getSimpleName(), this + " with error occurred, error code: " + errorCode);
                }
            } else {
                // Unlike the id-based constructor, this one created the shader itself and so frees
                // it on failure.
                ShaderUtils.deleteShader(shaderId);
                Log.e(this.getClass().getSimpleName(), this + " init program failed.");
            }
        } else {
            Log.e(this.getClass().getSimpleName(), this + " shader id is empty");
        }
    }

    /**
     * Returns false with mProgramID set to 0 if creating or linking the program fails.
     */
    private boolean init(int shaderId) {
        mProgramID = GLES31.glCreateProgram();
        if (mProgramID == 0) {
            Log.w(TAG, "create program failed, error code: " + GLES31.glGetError());
            return false;
        }

        // Linking needs the compute shader attached; with no stage attached the link would fail.
        GLES31.glAttachShader(mProgramID, shaderId);

        GLES31.glLinkProgram(mProgramID);

        if (!ShaderUtils.checkProgramLinked(mProgramID)) {
            int errorCode = GLES31.glGetError();
            Log.w(TAG, "link program failed, error code: " + errorCode + ", msg: " + GLU.gluErrorString(errorCode));
            GLES31.glDeleteProgram(mProgramID);
            mProgramID = 0;
            return false;
        } else {
            // The info log can hold link warnings even when linking succeeds.
            Log.d(TAG, this + " program info: " + GLES31.glGetProgramInfoLog(mProgramID));
        }
        return true;
    }

    /**
     * 使用该Program
     */
    public void use() {
        GLES31.glUseProgram(mProgramID);
    }

    /**
     * 获取该Shader的参数访问 ID
     */
    public abstract void getArgumentsLocation();

    /**
     * program是否有效
     *
     * @return 有效True反之False
     */
    public boolean valid() {
        // Also asks GL, so a program deleted elsewhere while the id was kept counts as invalid.
        return mProgramID != 0 && ShaderUtils.checkProgramExist(mProgramID);
    }

    /**
     * 释放该ShaderProgram
     */
    public void clear() {
        // glDeleteProgram ignores 0, so repeat calls after zeroing do nothing.
        GLES31.glDeleteProgram(mProgramID);
        mProgramID = 0;
    }
}
