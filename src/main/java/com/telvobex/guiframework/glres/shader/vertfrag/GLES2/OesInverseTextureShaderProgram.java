/*
 * Caches input locations for a linked GL program built from the shared vertex file and the single
 * inverse OES texture fragment file. Besides position, texture coordinate, projection and the
 * s_Texture sampler, it looks up an s_ColorMapper uniform. The ShaderProgram constructor links the
 * shaders and calls getArgumentsLocation before returning, so the five getters are usable at once.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class OesInverseTextureShaderProgram extends ShaderProgram {

    public static final String VERT_PATH = "gles2/default.vert";
    public static final String FRAG_PATH = "gles2/oes_inverse/oes_inverse_texture.frag";

    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String OES_SAMPLER_LOCATION = "s_Texture";
    private static final String COLOR_MAPPER_LOCATION = "s_ColorMapper";

    /**
     * Set from within the super constructor. An initializer here would reset the value after it
     * was stored.
     */
    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int colorMapperLocationID;
    private int oesSamplerLocationID;

    public OesInverseTextureShaderProgram(String vert, String frag) {
        super(vert, frag);
    }

    /**
     * Each lookup returns -1 when the name is not active in the linked program, for example if the
     * fragment code never reads it.
     */
    @Override
    public void getArgumentsLocation() {
        vertexAttribLocationID = GLES20.glGetAttribLocation(mProgramID, POSITION_ATTR_LOCATION);
        texCoordAttribLocationID = GLES20.glGetAttribLocation(mProgramID, TEXTURE_COORD_ATTR_LOCATION);
        projectionMatrixLocationID = GLES20.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        colorMapperLocationID = GLES20.glGetUniformLocation(mProgramID, COLOR_MAPPER_LOCATION);
        oesSamplerLocationID = GLES20.glGetUniformLocation(mProgramID, OES_SAMPLER_LOCATION);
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

    public int getOesSamplerLocationID() {
        return oesSamplerLocationID;
    }

    public int getColorMapperLocationID() {
        return colorMapperLocationID;
    }
}
