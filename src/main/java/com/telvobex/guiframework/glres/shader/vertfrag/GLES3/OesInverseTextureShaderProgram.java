/*
 * Supplies attribute and uniform locations for the OES inverse texture program under OpenGL ES
 * 3.1. getArgumentsLocation fixes the position and texture-coordinate attribute slots at 0 and 1.
 * It then looks up the projection matrix, color mapper and sampler by name in the linked
 * mProgramID. The getters return whatever that call stored, and 0 before it runs.
 */
package com.telvobex.guiframework.glres.shader.vertfrag.GLES3;

import android.opengl.GLES31;

import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;

public class OesInverseTextureShaderProgram extends ShaderProgram {
    private static final String PROJECTION_MATRIX_LOCATION = "p_Matrix";
    private static final String COLOR_MAPPER_LOCATION = "s_ColorMapper";
    /**
     * The sampler uniform is named s_Texture, as in the other programs. Only the field and getter
     * names carry the Oes prefix.
     */
    private static final String OES_SAMPLER_LOCATION = "s_Texture";

    public static final String VERT_PATH = "gles3/default.vert";
    public static final String FRAG_PATH = "gles3/oes_inverse/oes_inverse_texture.frag";

    private int vertexAttribLocationID;
    private int texCoordAttribLocationID;
    private int projectionMatrixLocationID;
    private int colorMapperLocationID;
    private int oesSamplerLocationID;


    public OesInverseTextureShaderProgram(String vertPath, String fragPath) {
        super(vertPath, fragPath);
    }

    @Override
    public void getArgumentsLocation() {
        // These slots are fixed rather than queried. They match only while the linked vertex
        // shader puts position at location 0 and texture coordinate at location 1, for example
        // through layout qualifiers.
        vertexAttribLocationID = 0;
        texCoordAttribLocationID = 1;
        projectionMatrixLocationID = GLES31.glGetUniformLocation(mProgramID, PROJECTION_MATRIX_LOCATION);
        colorMapperLocationID = GLES31.glGetUniformLocation(mProgramID, COLOR_MAPPER_LOCATION);
        oesSamplerLocationID = GLES31.glGetUniformLocation(mProgramID, OES_SAMPLER_LOCATION);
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

    public int getOesSamplerLocationID() {
        return oesSamplerLocationID;
    }

    public int getColorMapperLocationID() {
        return colorMapperLocationID;
    }
}
