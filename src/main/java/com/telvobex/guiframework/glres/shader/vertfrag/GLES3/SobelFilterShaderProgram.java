/*
 * Holds the uniform locations for a filter program made of one vertex shader and one of three
 * fragment shaders, for RGB, OES or inverse OES textures. The caller loads the chosen sources and
 * passes them to the constructor. getArgumentsLocation then asks mProgramID for all seven uniforms
 * by name. Every field is only a cached location, so the getters return 0 before that call, and -1
 * for any name the linked shaders lack or do not use.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class SobelFilterShaderProgram extends ShaderProgram {

    public static final String VERT_PATH = "gles3/default.vert";
    /**
     * Each fragment path pairs with VERT_PATH, and all three are queried under the same uniform
     * names below, so they have to share those names.
     */
    public static final String RGB_FRAG_PATH = "gles3/rgb/rgb_sobel.frag";
    public static final String OES_FRAG_PATH = "gles3/oes/oes_sobel.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles3/oes_inverse/oes_inverse_sobel.frag";

    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";
    private static final String WIDTH_LOCATION = "width";
    private static final String HEIGHT_LOCATION = "height";
    private static final String VALUE_LOCATION = "value";
    private static final String COLOR_LOCATION = "s_Color";
    private static final String COLOR_MAPPER_LOCATION = "s_ColorMapper";

    private int projectionMatrixLocationID;      //投影矩阵
    private int samplerLocationID;              //纹理采样
    private int widthLocationID;                //宽
    private int heightLocationID;               //高
    private int valueLocationID;
    private int colorLocationID;                //线条颜色
    private int colorMapperLocationID;          //颜色空间转换

    public SobelFilterShaderProgram(String vertSource, String fragSource) {
        super(vertSource, fragSource);
    }

    @Override
    public void getArgumentsLocation() {
        // Each lookup stands alone and only reads the program's uniform table, so the order of
        // these calls does not matter.
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
        widthLocationID = GLES31.glGetUniformLocation(mProgramID, WIDTH_LOCATION);
        heightLocationID = GLES31.glGetUniformLocation(mProgramID, HEIGHT_LOCATION);
        valueLocationID = GLES31.glGetUniformLocation(mProgramID, VALUE_LOCATION);
        colorLocationID = GLES31.glGetUniformLocation(mProgramID, COLOR_LOCATION);
        colorMapperLocationID = GLES31.glGetUniformLocation(mProgramID, COLOR_MAPPER_LOCATION);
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
