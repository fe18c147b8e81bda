/*
 * Holds a linked GL program for one of three fragment variants (OES, inverse OES, RGB) over the
 * shared vertex file, and stores where its position, texture coordinate, projection and sampler
 * inputs live. The lookups happen once, from inside the ShaderProgram constructor, so the getters
 * are ready as soon as the object exists.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class GrayGradientShaderProgram extends ShaderProgram {

    public static final String VERT_PATH = "gles2/default.vert";
    public static final String OES_FRAG_PATH = "gles2/oes/oes_gradient.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles2/oes_inverse/oes_inverse_gradient.frag";
    public static final String RGB_FRAG_PATH = "gles2/rgb/rgb_gradient.frag";

    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";

    /**
     * Written during super construction. An initializer on any of these would overwrite the stored
     * value afterwards.
     */
    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int samplerLocationID;

    public GrayGradientShaderProgram(String vert, String frag) {
        super(vert, frag);
    }

    /**
     * A result of -1 means the linked program has no active input by that name, and uniform writes
     * to -1 are dropped without error.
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
