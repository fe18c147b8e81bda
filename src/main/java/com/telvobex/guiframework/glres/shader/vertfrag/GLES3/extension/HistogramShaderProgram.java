/*
 * Holds what a histogram draw needs from its program: a projection matrix, a pixel count and a
 * color looked up as uniforms, plus two slots fixed in code. getArgumentsLocation sets all five,
 * and every getter returns 0 until it has run.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3.extension;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class HistogramShaderProgram extends ShaderProgram {
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String COLOR_LOCATION = "s_Color";
    public final static String VERT_PATH = "gles3/default.vert";
    public final static String FRAG_PATH = "gles3/other/histogram.frag";
    private static final String COUNT_LOCATION = "s_Count";

    private int vertexAttribLocationID;         //顶点属性
    private int bufferLocationID;               //buffer
    private int projectionMatrixLocationID;     //投影矩阵
    private int countLocationID;                //像素个数
    private int colorLocationID;                //颜色

    public HistogramShaderProgram(String vertSource, String fragSource) {
        super(vertSource, fragSource);
    }

    @Override
    public void getArgumentsLocation() {
        // Both slots are constants rather than queries: they stay 0 and 1 whatever mProgramID
        // holds, so the shaders must be written to use those indices.
        vertexAttribLocationID = 0;
        bufferLocationID = 1;
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        countLocationID = GLES31.glGetUniformLocation(mProgramID, COUNT_LOCATION);
        colorLocationID = GLES31.glGetUniformLocation(mProgramID, COLOR_LOCATION);
    }

    public int getVertexAttribLocationID() {
        return vertexAttribLocationID;
    }

    public int getProjectionMatrixLocationID() {
        return projectionMatrixLocationID;
    }

    public int getCountLocationID() {
        return countLocationID;
    }

    public int getColorLocationID() {
        return colorLocationID;
    }

    public int getBufferLocationID() {
        return bufferLocationID;
    }
}
