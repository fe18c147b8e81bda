/*
 * Compute program whose getArgumentsLocation queries nothing and sets the texture slot to the
 * fixed value 0. PATH and the 16 by 9 local group size are exported for callers.
 */
package com.telvobex.guiframework.glres.shader.compute.GLES3;

/**
 * 清空纹理格式ShaderProgram
 */
public class ClearTextureShaderProgram extends ComputeShaderProgram {
    public static final String PATH = "gles3/other/texture_clear.comp";
    public static final int LOCAL_GROUP_X = 16;
    public static final int LOCAL_GROUP_Y = 9;

    public ClearTextureShaderProgram(String path) {
        super(path);
    }

    /**
     * Has no initializer, so the value written during the superclass constructor is kept.
     */
    private int textureID;


    @Override
    public void getArgumentsLocation() {
        //TODO: 设定了layout输出
        textureID = 0;
    }

    public int getTextureID() {
        return textureID;
    }
}
