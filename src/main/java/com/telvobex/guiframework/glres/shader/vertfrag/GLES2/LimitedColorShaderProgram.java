/*
 * Caches input locations for a linked GL program built from the shared vertex file and one of six
 * fragment files. For each of OES, inverse OES and RGB input there is a limited variant and a full
 * range variant, the latter in the _A_PATH constants. This one class looks up the same four names
 * whichever of them is linked. The base constructor links first and then calls
 * getArgumentsLocation, leaving the getters ready.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class LimitedColorShaderProgram extends ShaderProgram {

    public static final String VERT_PATH = "gles2/default.vert";
    public static final String OES_FRAG_PATH = "gles2/oes/oes_limited_color.frag";
    public static final String OES_FRAG_A_PATH = "gles2/oes/oes_full_range_color.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles2/oes_inverse/oes_inverse_limited_color.frag";
    public static final String OES_INVERSE_FRAG_A_PATH = "gles2/oes_inverse/oes_inverse_full_range_color.frag";

    public static final String RGB_FRAG_PATH = "gles2/rgb/rgb_limited_color.frag";
    public static final String RGB_FRAG_A_PATH = "gles2/rgb/rgb_full_range_color.frag";

    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";

    /**
     * Must stay without initializers, because the super constructor fills them before subclass
     * initializers would run.
     */
    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int samplerLocationID;


    public LimitedColorShaderProgram(String vert, String frag) {
        super(vert, frag);
    }

    /**
     * A result of -1 here means the chosen fragment file lacks an active input of that name, and
     * GL then ignores writes to it.
     */
    @Override
    public void getArgumentsLocation() {
        vertexAttribLocationID = GLES20.glGetAttribLocation(mProgramID, POSITION_ATTR_LOCATION);
        texCoordAttribLocationID = GLES20.glGetAttribLocation(mProgramID, TEXTURE_COORD_ATTR_LOCATION);
        projectionMatrixLocationID = GLES20.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES20.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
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
