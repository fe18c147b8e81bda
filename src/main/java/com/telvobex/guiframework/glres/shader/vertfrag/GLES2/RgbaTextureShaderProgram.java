/*
 * Caches the GLES 2.0 attribute and uniform locations for a textured program built from the shader
 * paths passed to the ShaderProgram base class. getArgumentsLocation looks up each name in the
 * linked program held in mProgramID and stores the result in a field. The getters return those
 * stored ints so drawing code can bind vertex data, the projection matrix, the color mapper and
 * the sampler without repeating the lookups. The lookups need a linked program and a current GL
 * context on the calling thread. Until the method runs, every getter returns the Java default of
 * 0.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class RgbaTextureShaderProgram extends ShaderProgram {
    /**
     * These names must match the shader variables exactly, case included. A name the linker
     * dropped or never saw yields -1, and glUniform calls given -1 change nothing.
     */
    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String COLOR_MAPPER_LOCATION = "s_ColorMapper";
    private static final String SAMPLER_LOCATION = "s_Texture";

    /**
     * The constructor does not read these paths itself, so callers pass them in explicitly.
     */
    public static final String VERT_PATH = "gles2/default.vert";
    public static final String FRAG_PATH = "gles2/rgb/rgba_texture.frag";

    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int colorMapperLocationID;
    private int samplerLocationID;

    public RgbaTextureShaderProgram(String vertPath, String fragPath) {
        super(vertPath, fragPath);
    }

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
