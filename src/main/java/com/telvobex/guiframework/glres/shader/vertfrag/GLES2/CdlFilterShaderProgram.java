/*
 * Wraps a linked GL program whose fragment stage takes slope, offset, power and saturation
 * uniforms, and caches their locations along with the position and texture coordinate attributes,
 * projection matrix and sampler. The base constructor compiles and links the two shaders and then
 * calls getArgumentsLocation, so all eight IDs are set before construction returns. The three
 * fragment constants give OES, inverse OES and RGB variants that share VERT_PATH, and each must
 * declare the same names for the lookups to find them. Values written through these IDs reach this
 * program only while it is current through use().
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class CdlFilterShaderProgram extends ShaderProgram {

    public static final String VERT_PATH = "gles2/default.vert";
    public static final String OES_FRAG_PATH = "gles2/oes/oes_cdl.frag";
    public static final String OES_INVERSE_FRAG_PATH = "gles2/oes_inverse/oes_inverse_cdl.frag";
    public static final String RGB_FRAG_PATH = "gles2/rgb/rgb_cdl.frag";

    private static final String SAMPLER_LOCATION = "s_Texture";
    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SLOPE_LOCATION = "s_Slope";
    private static final String OFFSET_LOCATION = "s_Offset";
    private static final String POWER_LOCATION = "s_Power";
    private static final String SATURATION_LOCATION = "s_Saturation";

    /**
     * Set from the super constructor through getArgumentsLocation. Keep these free of
     * initializers, since subclass initializers run after the super constructor returns and would
     * reset them.
     */
    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int samplerLocationID;
    private int slopeLocationID;
    private int offsetLocationID;
    private int powerLocationID;
    private int saturationLocationID;


    public CdlFilterShaderProgram(String vert, String frag) {
        super(vert, frag);
    }

    /**
     * GL returns -1 for a name that is not active in the linked program, and glUniform calls with
     * location -1 are ignored, so a missing uniform fails silently.
     */
    @Override
    public void getArgumentsLocation() {
        vertexAttribLocationID = GLES20.glGetAttribLocation(mProgramID, POSITION_ATTR_LOCATION);
        texCoordAttribLocationID = GLES20.glGetAttribLocation(mProgramID, TEXTURE_COORD_ATTR_LOCATION);
        projectionMatrixLocationID = GLES20.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES20.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
        slopeLocationID = GLES20.glGetUniformLocation(mProgramID, SLOPE_LOCATION);
        offsetLocationID = GLES20.glGetUniformLocation(mProgramID, OFFSET_LOCATION);
        powerLocationID = GLES20.glGetUniformLocation(mProgramID, POWER_LOCATION);
        saturationLocationID = GLES20.glGetUniformLocation(mProgramID, SATURATION_LOCATION);
    }

    public int getSlopeLocationID() {
        return slopeLocationID;
    }

    public int getOffsetLocationID() {
        return offsetLocationID;
    }

    public int getPowerLocationID() {
        return powerLocationID;
    }

    public int getSaturationLocationID() {
        return saturationLocationID;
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
