/*
 * Builds a single-texture shader program whose fragment stage overwrites each sampled texel's
 * alpha with a caller-supplied value. It reuses the base vertex code, sampler header and
 * color-matrix step. getShaderVarLocation and bindShaderVarValues each run the base work first and
 * then handle only the outAlpha uniform.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class ShaderInfoPictureRenderTex2D extends ShaderInfoRenderTex2D
{
    /////////Shader Code
    private static String fragment_Declaration = "uniform float outAlpha;";
    /**
     * Runs after Fragment_Tex_Color, so the color matrix has already been applied; its alpha
     * result is replaced, not scaled.
     */
    private static String fragment_Code = "texColor.a=outAlpha;" +
                                          "gl_FragColor=texColor;";

    //输出透明度
    private float alpha;
    //统一变量位置
    private int outAlphaLoc;

    @Override
    public ShaderInfoPictureRenderTex2D init() {
        initWithDefaultShader();
        return this;
    }

    public ShaderInfoPictureRenderTex2D(boolean useGLTexture2D) {
        super(useGLTexture2D);
    }

    @Override
    public void initWithDefaultShader()
    {
        String vertexSource= ShaderInfo_VDeclaration +
                ShaderInfoRenderTex2D_VDeclaration + ShaderInfo_Start +
                ShaderInfo_VCode + ShaderInfoRenderTex2D_VCode + ShaderInfo_End;

        String fragmentSource = ShaderInfoRenderTex2D_FDeclaration +
                fragment_Declaration + ShaderInfo_Start +
                Fragment_Tex_Color + fragment_Code + ShaderInfo_End;

        super.initWithVertexSourceFragmentSource(vertexSource, fragmentSource);
    }

    public float getAlpha() {
        return alpha;
    }
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }


    @Override
    public void getShaderVarLocation()
    {
        super.getShaderVarLocation();
        outAlphaLoc =  GLES20.glGetUniformLocation(programId, "outAlpha");
    }


    // 设置着色器变量值
    @Override
    public void bindShaderVarValues()
    {
        super.bindShaderVarValues();
        GLES20.glUniform1f(outAlphaLoc, alpha);
    }

}
