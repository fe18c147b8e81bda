/*
 * Collects the locations for a LUT filter program that pairs the default vertex shader with the
 * RGB LUT fragment shader and reads its table through a buffer slot. getArgumentsLocation fixes
 * that slot at 0 and looks up the matrix, texture sampler and table size uniforms by name.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3.extension;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class LutFilterShaderProgramByBuffer extends ShaderProgram {

    public static final String VERT_PATH = "gles3/default.vert";
    public static final String RGB_LUT_PATH = "gles3/rgb/rgb_lut.frag";

    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";
    private static final String LUT_SIZE_LOCATION = "lutSize";

    public LutFilterShaderProgramByBuffer(String vertSource, String fragSource) {
        super(vertSource, fragSource);
    }

    private int bufferLocationID;               //buffer
    private int projectionMatrixLocationID;      //投影矩阵
    private int samplerLocationID;                  //纹理采样
    private int lutSizeLocationID;

    @Override
    public void getArgumentsLocation() {
        // Fixed at 0 rather than queried, so the shader has to use index 0 for it.
        bufferLocationID = 0;
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
        lutSizeLocationID = GLES31.glGetUniformLocation(mProgramID, LUT_SIZE_LOCATION);
    }

    public int getProjectionMatrixLocationID() {
        return projectionMatrixLocationID;
    }

    /**
     * Overwrites the location cached by getArgumentsLocation; calling that method again restores
     * the queried value.
     */
    public void setProjectionMatrixLocationID(int projectionMatrixLocationID) {
        this.projectionMatrixLocationID = projectionMatrixLocationID;
    }

    public int getSamplerLocationID() {
        return samplerLocationID;
    }

    public int getLutSizeLocationID() {
        return lutSizeLocationID;
    }

    public int getBufferLocationID() {
        return bufferLocationID;
    }
}
