/*
 * Compute program for the three vector scope shader variants (RGB, OES, inverse OES). It queries
 * the s_Texture sampler location by name and gives the output a fixed binding of 0.
 */
package com.telvobex.guiframework.glres.shader.compute.GLES3;

import android.opengl.GLES31;

public class VectorAnalysisProgram extends ComputeShaderProgram {
    public static final String RGB_PATH = "gles3/rgb/rgb_vector_scope.comp";
    public static final String OES_INVERSE_PATH = "gles3/oes_inverse/oes_inverse_vector_scope.comp";
    public static final String OES_PATH = "gles3/oes/oes_vector_scope.comp";
    private static final String SAMPLER_LOCATION = "s_Texture";

    public VectorAnalysisProgram(String path) {
        super(path);
    }

    //TODO 设定好了layout
    //texture
    private int samplerLocationID;
    private final int vectorScopeLocationID = 0;

    /**
     * Runs from the superclass constructor; samplerLocationID has no initializer, so this value is
     * kept, and is -1 if the sampler is absent.
     */
    @Override
    public void getArgumentsLocation() {
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
    }

    public int getSamplerLocationID() {
        return samplerLocationID;
    }

    public int getVectorScopeLocationID() {
        return vectorScopeLocationID;
    }
}
