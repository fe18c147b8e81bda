/*
 * Caches the GLES 2.0 locations for a zebra program. These are the position and texture-coordinate
 * attributes, the projection matrix, the texture sampler, and the threshold and offset uniforms.
 * getArgumentsLocation resolves every name once against the linked mProgramID, and the getters
 * return the cached values for use in draw calls. Every field reads 0 until that call has run.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class ZebraShaderProgram extends ShaderProgram {
    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String THRESHOLD_LOCATION = "s_Threshold";
    /**
     * Spelled with a lowercase o, unlike s_Offset in CdlFilterShaderProgram. The lookup is
     * case-sensitive, so the fragment shader must declare exactly s_offset.
     */
    private static final String OFFSET_LOCATION = "s_offset";

    private static final String SAMPLER_LOCATION = "s_Texture";

    public static final String VERT_PATH = "gles2/default.vert";
    /**
     * The three fragment variants share default.vert, and the same names are queried whichever
     * variant the constructor receives.
     */
    public static final String OES_FRAG_PATH = "gles2/oes/oes_zebra.frag";
    public static final String RGB_FRAG_PATH = "gles2/rgb/rgb_zebra.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles2/oes_inverse/oes_inverse_zebra.frag";

    private int vertexAttribLocationID;
    private int texCoordLocationID;
    private int projectionMatrixLocationID;

    private int samplerLocationID;
    private int thresholdLocationID;
    private int offsetLocationID;

    public ZebraShaderProgram(String vertPath, String fragPath) {
        super(vertPath, fragPath);
    }

    @Override
    public void getArgumentsLocation() {
        vertexAttribLocationID = GLES20.glGetAttribLocation(mProgramID, POSITION_ATTR_LOCATION);
        texCoordLocationID = GLES20.glGetAttribLocation(mProgramID, TEXTURE_COORD_ATTR_LOCATION);
        projectionMatrixLocationID = GLES20.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES20.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);

        // If the linked variant has no active s_Threshold or s_offset, the location is -1 and
        // glUniform calls with it change nothing.
        thresholdLocationID = GLES20.glGetUniformLocation(mProgramID, THRESHOLD_LOCATION);
        offsetLocationID = GLES20.glGetUniformLocation(mProgramID, OFFSET_LOCATION);
    }

    public int getVertexAttribLocationID() {
        return vertexAttribLocationID;
    }

    public int getTexCoordAttribLocationID() {
        return texCoordLocationID;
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
