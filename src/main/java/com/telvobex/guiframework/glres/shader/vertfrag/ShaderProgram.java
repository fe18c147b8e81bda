/*
 * Builds a GL program from a vertex and a fragment shader and links it, then lets the subclass
 * cache its input locations through getArgumentsLocation. mProgramID is the one shared state: 0
 * means creation or linking failed or clear() ran, and valid() checks it. Every call here needs a
 * current GL context on the calling thread.
 */
package com.telvobex.guiframework.glres.shader.vertfrag;

import android.opengl.GLES31;
import android.util.Log;

import com.telvobex.guiframework.glres.shader.IShaderProgram;
import com.telvobex.guiframework.glres.shader.ShaderUtils;

public abstract class ShaderProgram implements IShaderProgram {
    private final String TAG = getClass().getSimpleName();

    protected int mProgramID;

    /**
     * Shaders compiled here are owned here and released through ShaderUtils right after init has
     * linked them.
     */
    public ShaderProgram(String vertexShader, String fragmentShader) {
        int vertID = ShaderUtils.createShader(vertexShader, GLES31.GL_VERTEX_SHADER);
        int fragID = ShaderUtils.createShader(fragmentShader, GLES31.GL_FRAGMENT_SHADER);
        init(vertID, fragID);
        ShaderUtils.deleteShader(vertID);
        ShaderUtils.deleteShader(fragID);
        // Runs before subclass field initializers, so an override may rely only on mProgramID.
        getArgumentsLocation();
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " with error occurred, error code: " + error);
        }
    }

    /**
     * The given shader IDs are neither created nor released here, so the caller keeps ownership
     * and may attach them to other programs.
     */
    public ShaderProgram(int vertexShaderID, int fragmentShaderID) {
        init(vertexShaderID, fragmentShaderID);
        getArgumentsLocation();
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " with error occurred, error code: " + error);
        }
    }

    private void init(int vertID, int fragID) {
        // glCreateProgram returns 0 on failure, and the early return leaves mProgramID at 0 so
        // valid() reports false.
        mProgramID = GLES31.glCreateProgram();
        if (mProgramID == 0) {
            Log.w(TAG, "create program failed, error code: "+GLES31.glGetError());
            return;
        }

        GLES31.glAttachShader(mProgramID, vertID);
        GLES31.glAttachShader(mProgramID, fragID);
        GLES31.glLinkProgram(mProgramID);

        // A failed link deletes the program and resets the ID to 0, the same state as a failed
        // create.
        if (!ShaderUtils.checkProgramLinked(mProgramID)) {
            Log.w(TAG, "link program failed, error code: "+GLES31.glGetError());
            GLES31.glDeleteProgram(mProgramID);
            mProgramID = 0;
        }

        Log.d(TAG, TAG+" created - "+this);
    }

    @Override
    public void use() {
        GLES31.glUseProgram(this.mProgramID);
    }

    /**
     * Skips the GL query once the ID is 0.
     */
    @Override
    public boolean valid() {
        return mProgramID != 0 && ShaderUtils.checkProgramExist(mProgramID);
    }

    /**
     * glDeleteProgram ignores 0, so a repeated call does nothing.
     */
    @Override
    public void clear() {
        GLES31.glDeleteProgram(mProgramID);
        mProgramID = 0;
    }

    public static int getDefaultVertexAttribLocationID() {
        return 0;
    }

    public static int getDefaultTexCoordLocationId() {
        return 1;
    }
}
