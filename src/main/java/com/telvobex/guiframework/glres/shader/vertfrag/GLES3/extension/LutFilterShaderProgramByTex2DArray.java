/*
 * Caches the four uniform locations of a LUT filter program whose table comes through its own
 * sampler. The program is built from the default vertex shader and an RGB, OES or inverse OES
 * fragment shader. Unlike the buffer-based variant, nothing is fixed in code: getArgumentsLocation
 * queries every location by name from mProgramID. Each value is 0 before that call, and -1 after
 * it if the linked shader lacks that uniform.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3.extension;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class LutFilterShaderProgramByTex2DArray extends ShaderProgram {

    public static final String VERT_PATH = "gles3/default.vert";
    public static final String RGB_LUT_PATH = "gles3/rgb/rgb_lut_tex2d_array.frag";
    public static final String OES_LUT_PATH = "gles3/oes/oes_lut_tex2d_array.frag";
    public static final String OES_INVERSE_LUT_PATH = "gles3/oes_inverse/oes_inverse_lut_tex2d_array.frag";

    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";
    private static final String LUT_SIZE_LOCATION = "lutSize";
    private static final String LUT_TEX_LOCATION = "s_LutTexture";

    public LutFilterShaderProgramByTex2DArray(String vertSource, String fragSource) {
        super(vertSource, fragSource);
    }

    private int projectionMatrixLocationID;     //投影矩阵
    private int samplerLocationID;              //纹理采样
    private int lutSizeLocationID;              //查找表尺寸
    private int lutSamplerLocationID;           //查找表采样

    @Override
    public void getArgumentsLocation() {
        // Lookup order is free; the table sampler is fetched first here, but no later line depends
        // on it.
        lutSamplerLocationID = GLES31.glGetUniformLocation(mProgramID, LUT_TEX_LOCATION);
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
        lutSizeLocationID = GLES31.glGetUniformLocation(mProgramID, LUT_SIZE_LOCATION);
    }

    public int getProjectionMatrixLocationID() {
        return projectionMatrixLocationID;
    }

    /**
     * Replaces the queried projection location; a later getArgumentsLocation call puts the
     * looked-up value back.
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

    public int getLutSamplerLocationID() {
        return lutSamplerLocationID;
    }
}
