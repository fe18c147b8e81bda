/*
 * Builds a false-color shader. Each texel, after the color matrix, is reduced to a weighted gray
 * brightness and mapped by brightness band to one of twelve fixed colors. It reuses the base
 * vertex code and sampler header but writes its own color output.
 */
package com.fendavik.telvobex.renderclass;

public class ShaderInfoPseudoRenderTex2D extends ShaderInfoRenderTex2D{

    public static final String Tag = "ShaderInfoPseudoRenderTex2D";

    /**
     * BrightToColor scales brightness to light = bright*116-7 and walks ascending bands, each with
     * an inclusive upper bound. Example: brightness 0.5 gives light 51, inside 47..54, so
     * (190,190,190). Brightness 0 gives -7 and the first color, and brightness 1 gives 109 and the
     * last.
     */
    public static String ShaderInfoPseudoRenderTex2D_FDeclaration =
            "const vec3 RgbToGray = vec3(0.3, 0.59, 0.11);\n" +

                    " const float ideMax = 116.0;\n" +
                    " vec3 BrightToColor(float bright) {\n" +
                    "     float light = bright * ideMax-7.0;\n" +
                    "     if(light<=2.0){\n" +
                       "         return vec3(128.0, 0.0, 128.0);\n" +//紫色
                       "     }else if(light>2.0 &&  light <=12.0){\n" +
                       "         return vec3(0.0, 0.0, 255.0);\n" +//蓝色
                       "     }else if(light>12.0 && light <=24.0){\n" +
                       "         return vec3(173.0, 216.0, 230.0);\n" +//浅蓝色
                       "     }else if(light>24.0 && light <=43.0){\n" +
                       "         return vec3(169.0, 169.0, 169.0);\n" +//深灰色
                       "     }\n" +
                       "     else if(light>43.0 && light <=47.0){\n" +
                       "         return vec3(0.0, 255.0, 0.0);\n" +//绿色
                       "     }\n" +
                       "     else if(light>47.0 && light <=54.0){\n" +
                       "         return vec3(190.0, 190.0, 190.0);\n" +//银色
                       "     }\n" +
                       "     else if(light>54.0 && light <=58.0){\n" +
                       "         return vec3(255.0, 192.0, 203.0);\n" +//粉色
                       "     }\n" +
                       "     else if(light>58.0 && light <=77.0){\n" +
                       "         return vec3(211.0, 211.0, 211.0);\n" +//灰色
                       "     }\n" +
                       "     else if(light>77.0 && light <=84.0){\n" +
                       "         return vec3(205.0, 205.0, 0.0);\n" +//浅黄色
                       "     }\n" +
                       "     else if(light>84.0 && light <=93.0){\n" +
                       "         return vec3(255.0, 255.0, 0.0);\n" +//黄色
                       "     }\n" +
                       "     else if(light>93.0 && light <=100.0){\n" +
                       "         return vec3(255.0, 165.0, 0.0);\n" +//橙色
                       "     }\n" +
                       "     else if(light>100.0){\n" +
                       "         return vec3(255.0, 0.0, 0.0);\n" +//红色
                       "     }\n" +
                       " }";

    /**
     * Colors are stored as 0..255 components, so each is divided by 255 to return to the 0..1
     * range; alpha is forced to 1, discarding the texel's alpha.
     */
    public static String ShaderInfoPseudoRenderTex2D_FCode = " vec4 pixelColor  = texColor;\n" +
            " float brightness = dot(RgbToGray, pixelColor.rgb);\n" +
            " vec3 color = BrightToColor(brightness);\n" +
            " gl_FragColor = vec4(color.r/255.0, color.g/255.0, color.b/255.0, 1.0);";


    @Override
    public ShaderInfoPseudoRenderTex2D init()
    {
        // configFragmentCode is not re-run here, so the sampler header is whatever the static
        // field last held, as set by the most recent constructor or base init of any instance.
        initWithDefaultShader();
        return this;
    }

    @Override
    public void initWithDefaultShader()
    {
        //写死顶点代码
        String vertexSource =
                ShaderInfo_VDeclaration
                        +
                        ShaderInfoRenderTex2D_VDeclaration + ShaderInfo_Start +
                        ShaderInfo_VCode
                        +
                        ShaderInfoRenderTex2D_VCode + ShaderInfo_End;


        // The base ShaderInfoRenderTex2D_FCode is left out because the pseudo-color code writes
        // gl_FragColor itself.
        String fragmentSource=
                ShaderInfoRenderTex2D_FDeclaration
                        +
                        ShaderInfoPseudoRenderTex2D_FDeclaration + ShaderInfo_Start
                        +
                        Fragment_Tex_Color + ShaderInfoPseudoRenderTex2D_FCode + ShaderInfo_End;


        super.initWithVertexSourceFragmentSource(vertexSource, fragmentSource);
    }


    public ShaderInfoPseudoRenderTex2D( boolean useGLTexture2D) {
        super(useGLTexture2D);
    }
}
