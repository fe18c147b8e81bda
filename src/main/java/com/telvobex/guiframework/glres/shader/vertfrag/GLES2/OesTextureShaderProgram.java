/*
 * Caches input locations for a linked GL program made from the shared vertex file and the OES
 * texture fragment file. It includes an s_ColorMapper uniform next to the usual position, texture
 * coordinate, projection and sampler inputs. Linking and the single call to getArgumentsLocation
 * both happen inside the ShaderProgram constructor.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class OesTextureShaderProgram extends ShaderProgram {

    public static final String VERT_PATH = "gles2/default.vert";
    public static final String FRAG_PATH = "gles2/oes/oes_texture.frag";

    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String OES_SAMPLER_LOCATION = "s_Texture";
    private static final String COLOR_MAPPER_LOCATION = "s_ColorMapper";

    /**
     * These receive their values before subclass initializers run, so they must not get any.
     */
    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int colorMapperLocationID;
    private int oesSamplerLocationID;

    public OesTextureShaderProgram(String vert, String frag) {
        super(vert, frag);
    }

    /**
     * Locations do not change after linking, so they are read once. A value of -1 marks a name the
     * program does not actively use, and GL ignores uniform writes to it.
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
