/*
 * Caches the OpenGL ES 3.1 uniform locations for a CDL program. These are the projection matrix,
 * the texture sampler, and the slope, offset, power and saturation values. getArgumentsLocation
 * looks each name up once in the linked mProgramID, and the getters return the stored ints to the
 * code that sets uniforms before drawing. No vertex attribute location is queried or exposed here.
 * All fields read 0 until getArgumentsLocation has run with a GL context current.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class CdlFilterShaderProgram extends ShaderProgram {
    /**
     * Must match the fragment shader's uniform names exactly, case included.
     */
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";
    private static final String SLOPE_LOCATION = "s_Slope";
    private static final String OFFSET_LOCATION = "s_Offset";
    private static final String POWER_LOCATION = "s_Power";
    private static final String SATURATION_LOCATION = "s_Saturation";

    /**
     * Shared vertex shader plus three alternative fragment shaders. The constructor builds
     * whichever pair it is handed.
     */
    public static final String VERT_PATH = "gles3/default.vert";
    public static final String OES_FRAG_PATH = "gles3/oes/oes_cdl.frag";
    public static final String RGB_FRAG_PATH = "gles3/rgb/rgb_cdl.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles3/oes_inverse/oes_inverse_cdl.frag";

    private int projectionMatrixLocationID;
    private int samplerLocationID;
    private int slopeLocationID;
    private int offsetLocationID;
    private int powerLocationID;
    private int saturationLocationID;

    public CdlFilterShaderProgram(String vertPath, String fragPath) {
        super(vertPath, fragPath);
    }

    @Override
    public void getArgumentsLocation() {
        // GLES31 extends GLES30, which extends GLES20, so this is the same glGetUniformLocation
        // call the GLES2 programs use. A result of -1 means the name is not an active uniform.
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
        slopeLocationID = GLES31.glGetUniformLocation(mProgramID, SLOPE_LOCATION);
        offsetLocationID = GLES31.glGetUniformLocation(mProgramID, OFFSET_LOCATION);
        powerLocationID = GLES31.glGetUniformLocation(mProgramID, POWER_LOCATION);
        saturationLocationID = GLES31.glGetUniformLocation(mProgramID, SATURATION_LOCATION);
    }

    public int getProjectionMatrixLocationID() {
        return projectionMatrixLocationID;
    }

    public int getSamplerLocationID() {
        return samplerLocationID;
    }

    public int getSlopeLocationID() {
        return slopeLocationID;
    }

    public int getOffsetLocationID() {
        return offsetLocationID;
    }

    public int getPowerLocationID() {
        return powerLocationID;
    }

    public int getSaturationLocationID() {
        return saturationLocationID;
    }
}
