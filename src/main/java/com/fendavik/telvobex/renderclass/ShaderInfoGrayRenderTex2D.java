/*
 * Shader variant that renders the sampled texture in gray while keeping the texture's alpha. It
 * adds no uniforms, so it uses the parent's location lookup and binding unchanged.
 */
package com.fendavik.telvobex.renderclass;

public class ShaderInfoGrayRenderTex2D extends ShaderInfoRenderTex2D{
    /**
     * Gray is the 0.3/0.59/0.11 weighted sum, e.g. rgb (1, 0, 0) gives 0.3 in all three channels.
     */
    public static String   ShaderInfoGrayRenderTex2D_FCode        = "    float gray   = dot(RgbToGray, texColor.rgb);\n    gl_FragColor = vec4(gray, gray, gray, texColor.a);";
    public static String   ShaderInfoGrayRenderTex2D_FDeclaration = "    const vec3 RgbToGray = vec3(0.3, 0.59, 0.11);";
    public static final String Tag = "ShaderInfoGrayRenderTex2D";

    public ShaderInfoGrayRenderTex2D(boolean isNewProgram){
        super(isNewProgram);
    }

    public ShaderInfoGrayRenderTex2D init() {
        this.initWithDefaultShader();
        return this;
    }

    public void initWithDefaultShader(){
        String vertexSource    = ShaderInfo.ShaderInfo_VDeclaration + ShaderInfoRenderTex2D_VDeclaration +
                ShaderInfo.ShaderInfo_Start  + ShaderInfo.ShaderInfo_VCode + ShaderInfoRenderTex2D_VCode+ ShaderInfo.ShaderInfo_End;
        String fragmentSource  = ShaderInfoRenderTex2D_FDeclaration  + ShaderInfoGrayRenderTex2D_FDeclaration + ShaderInfo.ShaderInfo_Start +
                Fragment_Tex_Color + ShaderInfoGrayRenderTex2D_FCode + ShaderInfo.ShaderInfo_End;
        super.initWithVertexSourceFragmentSource(vertexSource, fragmentSource);
    }
}
