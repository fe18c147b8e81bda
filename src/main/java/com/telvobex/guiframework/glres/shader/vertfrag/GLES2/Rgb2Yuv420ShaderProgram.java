/*
 * Caches the position, texture coordinate, projection and sampler locations of a linked GL
 * program. Its fragment stage is one of three variants, for OES, inverse OES or RGB input, over
 * the shared vertex file. ShaderProgram links the shaders and invokes getArgumentsLocation during
 * construction.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class Rgb2Yuv420ShaderProgram extends ShaderProgram {

    public static final String VERT_PATH = "gles2/default.vert";
    public static final String OES_FRAG_PATH = "gles2/oes/oes_to_yuv420.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles2/oes_inverse/oes_inverse_to_yuv420.frag";
    public static final String RGB_FRAG_PATH = "gles2/rgb/rgb_to_yuv420.frag";

    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";

    /**
     * Assigned while the super constructor runs. Field initializers would execute later and
     * replace them.
     */
    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int samplerLocationID;


    public Rgb2Yuv420ShaderProgram(String vert, String frag) {
        super(vert, frag);
    }

    /**
     * A result of -1 signals a name that is not active in the linked program, and GL ignores
     * writes through such a location.
     */
    @Override
    public void getArgumentsLocation() {
        vertexAttribLocationID = GLES20.glGetAttribLocation(mProgramID, POSITION_ATTR_LOCATION);
        texCoordAttribLocationID = GLES20.glGetAttribLocation(mProgramID, TEXTURE_COORD_ATTR_LOCATION);
        projectionMatrixLocationID = GLES20.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES20.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
    }

    public int getVertexAttribLocationID() {
        return vertexAttribLocationID;
    }

    public int getTexCoordAttribLocationID() {
        return texCoordAttribLocationID;
    }

    public int getProjectionMatrixLocationID() {
        return projectionMatrixLocationID;
    }

    public int getSamplerLocationID() {
        return samplerLocationID;
    }
}
