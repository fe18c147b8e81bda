/*
 * Caches input locations for a linked GL program that samples a source texture and a second lookup
 * texture, with a lutSize uniform alongside. Beside the usual position, texture coordinate,
 * projection and source sampler inputs, it stores the lookup sampler and size locations. All of
 * these are filled once from the ShaderProgram constructor. The OES, RGB and inverse OES fragment
 * constants pair with the shared VERT_PATH.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES2;

import android.opengl.GLES20;
import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class LutFilterShaderProgramByTex2D extends ShaderProgram {

    public static final String VERT_PATH = "gles2/default.vert";
    public static final String OES_LUT_PATH = "gles2/oes/oes_lut_tex2d.frag";
    public static final String RGB_LUT_PATH = "gles2/rgb/rgb_lut_tex2d.frag";
    public static final String OES_INVERSE_LUT_PATH = "gles2/oes/oes_inverse_lut_tex2d.frag";

    private static final String POSITION_ATTR_LOCATION = "a_Position";
    private static final String TEXTURE_COORD_ATTR_LOCATION = "a_TexCoord";
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String SAMPLER_LOCATION = "s_Texture";

    private static final String LUT_SIZE_LOCATION = "lutSize";
    private static final String LUT_TEX_LOCATION = "s_LutTexture";

    /**
     * Filled during super construction, so none of these may have an initializer.
     */
    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int lutSamplerLocationID;
    private int projectionMatrixLocationID;
    private int samplerLocationID;
    private int lutSizeLocationID;

    public LutFilterShaderProgramByTex2D(String vert, String frag) {
        super(vert, frag);
    }

    /**
     * GLES31 inherits glGetUniformLocation from GLES20, so mixing the two classes calls the same
     * function. Both samplers take texture unit numbers through glUniform1i, so the source and
     * lookup textures need different units to be read separately.
     */
    @Override
    public void getArgumentsLocation() {
        vertexAttribLocationID = GLES20.glGetAttribLocation(mProgramID, POSITION_ATTR_LOCATION);
        texCoordAttribLocationID = GLES20.glGetAttribLocation(mProgramID, TEXTURE_COORD_ATTR_LOCATION);
        lutSamplerLocationID = GLES31.glGetUniformLocation(mProgramID, LUT_TEX_LOCATION);
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        samplerLocationID = GLES31.glGetUniformLocation(mProgramID, SAMPLER_LOCATION);
        lutSizeLocationID = GLES31.glGetUniformLocation(mProgramID, LUT_SIZE_LOCATION);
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

    public int getLutSizeLocationID() {
        return lutSizeLocationID;
    }

    public int getLutSamplerLocationID() {
        return lutSamplerLocationID;
    }
}
