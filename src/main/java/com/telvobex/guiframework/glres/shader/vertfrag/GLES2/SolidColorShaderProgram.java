/*
 * Caches the three GLES 2.0 locations a flat-color program needs: vertex position, projection
 * matrix and color. getArgumentsLocation queries them from the linked mProgramID, and the getters
 * return the stored values. No texture coordinate or sampler is involved.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class SolidColorShaderProgram extends ShaderProgram {
    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String COLOR_LOCATION = "s_Color";

    /**
     * Unlike the textured programs, this one pairs solid_color.vert with its fragment shader
     * instead of default.vert.
     */
    public static final String VERT_PATH = "gles2/solid_color.vert";
    public static final String FRAG_PATH = "gles2/other/solid_color.frag";

    private int vertexAttribLocationID;
    private int colorLocationID;
    private int projectionMatrixLocationID;

    public SolidColorShaderProgram(String vertPath, String fragPath) {
        super(vertPath, fragPath);
    }

    @Override
    public void getArgumentsLocation() {
        // Returns -1 when a_Position is not an active attribute of the linked program, for example
        // when the shader declares it but never reads it.
        vertexAttribLocationID = GLES20.glGetAttribLocation(mProgramID, POSITION_ATTR_LOCATION);
        projectionMatrixLocationID = GLES20.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        colorLocationID = GLES20.glGetUniformLocation(mProgramID, COLOR_LOCATION);
    }

    public int getVertexAttribLocationID() {
        return vertexAttribLocationID;
    }

    public int getColorLocationID() {
        return colorLocationID;
    }

    public int getProjectionMatrixLocationID() {
        return projectionMatrixLocationID;
    }
}
