package com.telvobex.guiframework.glres.shader.vertfrag.GLES3;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

/**
 * Supplies the locations for the RGB texture program under OpenGL ES 3.1. Position and
 * texture-coordinate attributes use fixed slots 0 and 1. The projection matrix, color mapper and
 * sampler uniforms are looked up in the linked mProgramID. All five values are set together by
 * getArgumentsLocation and read back through the getters.
 */
public class RgbTextureShaderProgram extends ShaderProgram {
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String COLOR_MAPPER_LOCATION = "s_ColorMapper";
    private static final String SAMPLER_LOCATION = "s_Texture";

    public static final String VERT_PATH = "gles3/default.vert";
    /**
     * This pairs the shared default.vert with a single RGB fragment shader. Callers still pass
     * both paths to the constructor.
     */
    public static final String FRAG_PATH = "gles3/rgb/rgb_texture.frag";

    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int colorMapperLocationID;
    private int samplerLocationID;

    public RgbTextureShaderProgram(String vertPath, String fragPath) {
        super(vertPath, fragPath);
    }

    @Override
    public void getArgumentsLocation() {
        // These are hard-coded rather than queried, so they hold only while default.vert, or
        // whatever vertex shader is passed in, assigns position to 0 and texture coordinate to 1.
        vertexAttribLocationID = 0;
        texCoordAttribLocationID = 1;
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        colorMapperLocationID = GLES31.glGetUniformLocation(mProgramID, COLOR_MAPPER_LOCATION);
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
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
