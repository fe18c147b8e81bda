/*
 * Wraps the program built from the default vertex shader and the RGBA texture fragment shader, and
 * keeps the handles a draw call needs to feed it. getArgumentsLocation fills every field: the two
 * vertex attribute slots are fixed numbers, while the three uniforms are looked up by name in
 * mProgramID. The getters only return what that method stored, so they read 0 until it has run on
 * a linked program.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class RgbaTextureShaderProgram extends ShaderProgram {

    public static final String VERT_PATH = "gles3/default.vert";
    public static final String FRAG_PATH = "gles3/rgb/rgba_texture.frag";

    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String COLOR_MAPPER_LOCATION = "s_ColorMapper";
    private static final String SAMPLER_LOCATION = "s_Texture";

    public RgbaTextureShaderProgram(String vertSource, String fragSource) {
        super(vertSource, fragSource);
    }

    private int vertexAttribLocationID;     //顶点属性
    private int texCoordAttribLocationID;   //纹理坐标属性
    private int projectionMatrixLocationID; //投影矩阵
    private int colorMapperLocationID;      //颜色空间转换
    private int samplerLocationID;          //纹理采样

    @Override
    public void getArgumentsLocation() {
        // Attribute slots are set, not queried, so the vertex shader must declare the vertex and
        // texture coordinate attributes at locations 0 and 1.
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
