/*
 * Caches the projection-matrix and sampler uniform locations for the limited-color and
 * full-range-color programs. Every fragment variant listed here is read through the same two
 * names. getArgumentsLocation resolves them against the linked mProgramID, and the getters return
 * the results.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class LimitedColorShaderProgram extends ShaderProgram {
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";

    /**
     * Two families of fragment paths are paired with default.vert: the plain constants and the _A
     * constants, whose files are named full_range. Each family comes in OES, RGB and OES inverse
     * form.
     */
    public static final String VERT_PATH = "gles3/default.vert";
    public static final String OES_FRAG_PATH = "gles3/oes/oes_limited_color.frag";
    public static final String RGB_FRAG_PATH = "gles3/rgb/rgb_limited_color.frag";
    public static final String OES_FRAG_A_PATH = "gles3/oes/oes_full_range_color.frag";
    public static final String RGB_FRAG_A_PATH = "gles3/rgb/rgb_full_range_color.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles3/oes_inverse/oes_inverse_limited_color.frag";
    public static final String OES_INVERSE_FRAG_A_PATH = "gles3/oes_inverse/oes_inverse_full_range_color.frag";

    private int projectionMatrixLocationID;
    private int samplerLocationID;

    public LimitedColorShaderProgram(String vertPath, String fragPath) {
        super(vertPath, fragPath);
    }

    @Override
    public void getArgumentsLocation() {
        // The same two lookups serve every variant, so each fragment file must name its uniforms
        // p_Matrix and s_Texture, or the lookup yields -1.
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
    }

    public int getProjectionMatrixLocationID() {
        return projectionMatrixLocationID;
    }

    public int getSamplerLocationID() {
        return samplerLocationID;
    }
}
