/*
 * Keeps the locations a solid-fill draw needs: a projection matrix and a color uniform looked up
 * in mProgramID, plus a vertex attribute slot fixed at 0.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class SolidColorShaderProgram extends ShaderProgram {
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String COLOR_LOCATION = "s_Color";

    public final static String VERT_PATH = "gles3/solid_color.vert";
    public final static String FRAG_PATH = "gles3/other/solid_color.frag";

    private int projectionMatrixLocationID;
    private int colorLocationID;
    /**
     * Static and constant, so getVertexAttribLocationID works without an instance or before
     * getArgumentsLocation; the vertex shader must use location 0 for it to match.
     */
    private final static int vertexAttribLocationID = 0;


    public SolidColorShaderProgram(String vertSource, String fragSource) {
        super(vertSource, fragSource);
    }

    @Override
    public void getArgumentsLocation() {
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        colorLocationID = GLES31.glGetUniformLocation(mProgramID, COLOR_LOCATION);
    }

    public int getColorLocationID() {
        return colorLocationID;
    }

    public int getProjectionMatrixLocationID() {
        return projectionMatrixLocationID;
    }

    public static int getVertexAttribLocationID() {
        return vertexAttribLocationID;
    }
}
