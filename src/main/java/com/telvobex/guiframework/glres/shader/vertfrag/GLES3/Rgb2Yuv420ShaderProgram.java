package com.telvobex.guiframework.glres.shader.vertfrag.GLES3;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

/**
 * Supplies the locations for a program that writes YUV420 from a texture under OpenGL ES 3.1. The
 * two attribute slots are fixed at 0 and 1, and the projection matrix and sampler are queried by
 * name from the linked mProgramID. The getters return what getArgumentsLocation stored.
 */
public class Rgb2Yuv420ShaderProgram extends ShaderProgram {
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";

    public static final String VERT_PATH = "gles3/default.vert";
    /**
     * One vertex shader with three interchangeable fragment shaders. The constructor builds
     * whichever fragPath it is given.
     */
    public static final String OES_FRAG_PATH = "gles3/oes/oes_to_yuv420.frag";
    public static final String RGB_FRAG_PATH = "gles3/rgb/rgb_to_yuv420.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles3/oes_inverse/oes_inverse_to_yuv420.frag";

    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int samplerLocationID;

    public Rgb2Yuv420ShaderProgram(String vertPath, String fragPath) {
        super(vertPath, fragPath);
    }

    @Override
    public void getArgumentsLocation() {
        // Fixed slots that rely on the vertex shader declaring position at location 0 and texture
        // coordinate at location 1. Unlike the uniforms, no -1 comes back if they do not match.
        vertexAttribLocationID = 0;
        texCoordAttribLocationID = 1;
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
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

    public int getSamplerLocationID() {
        return samplerLocationID;
    }
}
