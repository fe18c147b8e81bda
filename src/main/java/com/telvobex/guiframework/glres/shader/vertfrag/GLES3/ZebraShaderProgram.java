/*
 * Caches four uniform locations of a stripe shader program built from the default vertex shader
 * and one of three fragment shaders, chosen by texture kind: RGB, OES or inverse OES.
 * getArgumentsLocation queries them all by name from mProgramID. Until it runs on a linked program
 * every getter returns 0, and afterwards any name the shaders do not use yields -1.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class ZebraShaderProgram extends ShaderProgram {
    public static final String VERT_PATH = "gles3/default.vert";
    public static final String RGB_FRAG_PATH = "gles3/rgb/rgb_zebra.frag";
    public static final String OES_FRAG_PATH = "gles3/oes/oes_zebra.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles3/oes_inverse/oes_inverse_zebra.frag";

    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";
    private static final String THRESHOLD_LOCATION = "s_Threshold";
    /**
     * The part after the prefix is lower-case here, unlike s_Threshold; the lookup is
     * case-sensitive, so the shader's uniform must be spelled exactly this way.
     */
    private static final String OFFSET_LOCATION = "s_offset";

    private int projectionMatrixLocationID;      //投影矩阵
    private int samplerLocationID;              //纹理采样
    private int thresholdLocationID;                //条纹阈值
    private int offsetLocationID;                //条纹偏差

    public ZebraShaderProgram(String vertSource, String fragSource) {
        super(vertSource, fragSource);
    }

    @Override
    public void getArgumentsLocation() {
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
        thresholdLocationID = GLES31.glGetUniformLocation(mProgramID, THRESHOLD_LOCATION);
        offsetLocationID = GLES31.glGetUniformLocation(mProgramID, OFFSET_LOCATION);
    }

    public int getProjectionMatrixLocationID() {
        return projectionMatrixLocationID;
    }

    public int getSamplerLocationID() {
        return samplerLocationID;
    }

    public int getThresholdLocationID() {
        return thresholdLocationID;
    }

    public int getOffsetLocationID() {
        return offsetLocationID;
    }
}
