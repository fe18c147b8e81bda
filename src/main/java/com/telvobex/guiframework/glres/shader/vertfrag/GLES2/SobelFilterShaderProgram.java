/*
 * Caches the GLES 2.0 locations for a Sobel filter program. These are the usual position,
 * texture-coordinate, projection and sampler inputs, plus width, height, value, color and
 * color-mapper uniforms. getArgumentsLocation resolves every name against the linked mProgramID
 * once and keeps the result, and the getters hand those ints to drawing code. It has to run after
 * linking, with a GL context current; until then every field holds its default of 0.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class SobelFilterShaderProgram extends ShaderProgram {
    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String COLOR_MAPPER_LOCATION = "s_ColorMapper";
    private static final String SAMPLER_LOCATION = "s_Texture";
    /**
     * These uniform names are used as they stand and are matched case-sensitively against
     * whichever fragment shader was linked.
     */
    private static final String WIDTH_LOCATION = "width";
    private static final String HEIGHT_LOCATION = "height";
    private static final String VALUE_LOCATION = "value";
    private static final String COLOR_LOCATION = "s_Color";

    /**
     * One vertex shader is shared by three alternative fragment shaders. The fragPath given to the
     * constructor decides which one is built, not these constants.
     */
    public static final String VERT_PATH = "gles2/default.vert";
    public static final String OES_FRAG_PATH = "gles2/oes/oes_sobel.frag";
    public static final String RGB_FRAG_PATH = "gles2/rgb/rgb_sobel.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles2/oes_inverse/oes_inverse_sobel.frag";

    private int vertexAttribLocationID;
    private int texCoordLocationID;
    private int projectionMatrixLocationID;
    private int colorMapperLocationID;

    private int samplerLocationID;
    private int widthLocationID;
    private int heightLocationID;
    private int valueLocationID;
    private int colorLocationID;

    public SobelFilterShaderProgram(String vertPath, String fragPath) {
        super(vertPath, fragPath);
    }

    @Override
    public void getArgumentsLocation() {
        vertexAttribLocationID = GLES20.glGetAttribLocation(mProgramID, POSITION_ATTR_LOCATION);
        texCoordLocationID = GLES20.glGetAttribLocation(mProgramID, TEXTURE_COORD_ATTR_LOCATION);
        projectionMatrixLocationID = GLES20.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        // Each lookup is an independent query, so their order does not matter. If the chosen
        // fragment variant has no active uniform of a given name, its location is -1 and setting
        // it is a no-op rather than an error.
        samplerLocationID = GLES20.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);

        widthLocationID = GLES20.glGetUniformLocation(mProgramID, WIDTH_LOCATION);
        heightLocationID = GLES20.glGetUniformLocation(mProgramID, HEIGHT_LOCATION);
        valueLocationID = GLES20.glGetUniformLocation(mProgramID, VALUE_LOCATION);
        colorLocationID = GLES20.glGetUniformLocation(mProgramID, COLOR_LOCATION);
        colorMapperLocationID = GLES20.glGetUniformLocation(mProgramID, COLOR_MAPPER_LOCATION);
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

    public int getWidthLocationID() {
        return widthLocationID;
    }

    public int getHeightLocationID() {
        return heightLocationID;
    }

    public int getValueLocationID() {
        return valueLocationID;
    }

    public int getColorLocationID() {
        return colorLocationID;
    }

    public int getColorMapperLocationID() {
        return colorMapperLocationID;
    }
}
