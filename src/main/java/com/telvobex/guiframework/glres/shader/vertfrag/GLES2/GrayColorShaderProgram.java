/*
 * Caches the four input locations of a linked GL program that samples one texture: the position
 * and texture coordinate attributes plus the projection matrix and sampler uniforms. ShaderProgram
 * compiles and links the given shaders, then calls getArgumentsLocation before this constructor's
 * body runs. The OES, inverse OES and RGB fragment constants all pair with the shared VERT_PATH.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class GrayColorShaderProgram extends ShaderProgram {

    public static final String VERT_PATH = "gles2/default.vert";
    public static final String OES_FRAG_PATH = "gles2/oes/oes_gray_texture.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles2/oes_inverse/oes_inverse_gray_texture.frag";
    public static final String RGB_FRAG_PATH = "gles2/rgb/rgb_gray_texture.frag";

    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";

    /**
     * No initializers here, because they would run after the super constructor and wipe the
     * locations it just stored.
     */
    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int samplerLocationID;


    public GrayColorShaderProgram(String vert, String frag) {
        super(vert, frag);
    }

    /**
     * Locations stay fixed once the program is linked, so one lookup serves every draw. A value of
     * -1 marks a name the program does not actively use.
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
