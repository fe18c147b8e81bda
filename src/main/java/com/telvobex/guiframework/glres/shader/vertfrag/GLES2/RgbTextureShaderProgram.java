/*
 * Caches input locations for a linked GL program built from the shared vertex file and the RGB
 * texture fragment file. It adds an s_ColorMapper uniform to the position, texture coordinate,
 * projection and sampler inputs. All five lookups run once, from within the ShaderProgram
 * constructor, after linking.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class RgbTextureShaderProgram extends ShaderProgram {

    public static final String VERT_PATH = "gles2/default.vert";
    public static final String FRAG_PATH = "gles2/rgb/rgb_texture.frag";

    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";
    private static final String COLOR_MAPPER_LOCATION = "s_ColorMapper";

    /**
     * Written during super construction, before any subclass initializer, so these and
     * colorMapperLocationID must stay without one.
     */
    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int samplerLocationID;

    private int colorMapperLocationID;

    public RgbTextureShaderProgram(String vert, String frag) {
        super(vert, frag);
    }

    /**
     * A name the linked program does not actively use yields -1, which makes later glUniform calls
     * on it no-ops.
     */
    @Override
    public void getArgumentsLocation() {
        vertexAttribLocationID = GLES20.glGetAttribLocation(mProgramID, POSITION_ATTR_LOCATION);
        texCoordAttribLocationID = GLES20.glGetAttribLocation(mProgramID, TEXTURE_COORD_ATTR_LOCATION);
        projectionMatrixLocationID = GLES20.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        colorMapperLocationID = GLES20.glGetUniformLocation(mProgramID, COLOR_MAPPER_LOCATION);
        samplerLocationID = GLES20.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
    }

    public int getVertexAttribLocationID() {
        return vertexAttribLocationID;
    }

    public int getTexCoordAttribLocationID() {
        return texCoordAttribLocationID;
    }

    public int getColorMapperLocationID() {
        return colorMapperLocationID;
    }

    public int getProjectionMatrixLocationID() {
        return projectionMatrixLocationID;
    }

    public int getSamplerLocationID() {
        return samplerLocationID;
    }
}
