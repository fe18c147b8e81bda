/*
 * Caches the two uniform locations of a gray texture program, the projection matrix and the
 * sampler. getArgumentsLocation queries them from the linked mProgramID, and the getters return
 * them.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class GrayColorShaderProgram extends ShaderProgram {
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";

    /**
     * Alternative fragment shaders sharing default.vert. The constructor receives the pair that is
     * actually used.
     */
    public static final String VERT_PATH = "gles3/default.vert";
    public static final String OES_FRAG_PATH = "gles3/oes/oes_gray_texture.frag";
    public static final String RGB_FRAG_PATH = "gles3/rgb/rgb_gray_texture.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles3/oes_inverse/oes_inverse_gray_texture.frag";

    private int projectionMatrixLocationID;
    private int samplerLocationID;

    public GrayColorShaderProgram(String vertPath, String fragPath) {
        super(vertPath, fragPath);
    }

    @Override
    public void getArgumentsLocation() {
        // Both fields stay 0 until this runs. Because 0 is itself a valid location, an earlier
        // read cannot be told apart from a real result.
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
