/*
 * Renders planar YUV 4:2:0 frames from three single-channel textures and converts them to RGB in
 * the fragment shader before the base color matrix and output. The base class binds texID0 to unit
 * 0 as the Y plane, then bindShaderVarValues binds uTexID to unit 1 and vTexID to unit 2, so all
 * three IDs must be set before binding. U and V are bound as GL_TEXTURE_2D whatever the
 * constructor flag chose for Y.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class ShaderInfoYuv420pRenderTex2D extends ShaderInfoRenderTex2D {
    public static final String Tag = "ShaderInfoYuv420pRenderTex2D";

    /**
     * Placed after the base header, which already declares texUnit and colorMat that the color
     * code reads.
     */
    public static String ShaderInfoYuv420pRenderTex2D_FDeclaration =
            "    uniform  lowp sampler2D uTexUnit;      \n" +
                    "    uniform  lowp sampler2D vTexUnit;      \n" +
                    "\n" +
                    "    const mat3 converYuvToRgb=mat3(   \n" +
                    "    1.0,       1.0,        1.0,       \n" +
                    "    0.0,       -0.337633,  1.732446,  \n" +
                    "    1.370705,  -0.698001,  0.0        \n" +
                    ");\n" +
                    "    const mat3 converYuvToRgbBT601=mat3(\n" +
                    "    1.0,       1.0,        1.0,       \n" +
                    "    0.0,       -0.39465,   2.03211,   \n" +
                    "    1.13983,   -0.5806,    0.0        \n" +
                    ");\n" +
                    "    const mat3 converYuvToRgbBT701=mat3(\n" +
                    "    1.164,  1.164,    1.164,       \n" +
                    "    0.0,    -0.213,   2.112,       \n" +
                    "    1.793,  -0.533,   0.0          \n" +
                    ");\n";


    /**
     * Each plane is read from its red channel, and chroma is shifted by 0.5 to center it on zero.
     * Y is offset by 16/255 for limited range. mat3 is column-major, so Y is scaled by 1.164 into
     * every channel. Example: Y 0.5 with U = V = 0.5 gives yuv (about 0.437,0,0) and RGB about
     * 0.509 in each channel.
     */
    public static String ShaderInfoYuv420pRenderTex2D_Tex_Color =
            "    vec3 yuv;                                                          \n" +
                    "    yuv.r = texture2D( texUnit, fragTexCoord).r - 16.0 / 255.0;        \n" +
                    "    yuv.g = texture2D( uTexUnit, fragTexCoord).r - 0.5;                \n" +
                    "    yuv.b = texture2D( vTexUnit, fragTexCoord).r - 0.5;                \n" +
                    "    vec4 texColor = vec4( converYuvToRgbBT701 * yuv, 1.0);             \n" +
                    "    texColor = colorMat*texColor;                                      \n";


    @Override
    public ShaderInfoYuv420pRenderTex2D init() {
        initWithDefaultShader();
        return this;
    }

    public ShaderInfoYuv420pRenderTex2D(boolean useGLTexture2D) {
        super(useGLTexture2D);
    }

    @Override
    public void initWithDefaultShader() {
        //写死顶点代码
        String vertexSource =
                ShaderInfo_VDeclaration + ShaderInfoRenderTex2D_VDeclaration + ShaderInfo_Start +
                        ShaderInfo_VCode + ShaderInfoRenderTex2D_VCode + ShaderInfo_End;


        // Uses the YUV color code in place of Fragment_Tex_Color; the base FCode then writes the
        // converted texColor.
        String fragmentSource =
                ShaderInfoRenderTex2D_FDeclaration + ShaderInfoYuv420pRenderTex2D_FDeclaration + ShaderInfo_Start +
                        ShaderInfoYuv420pRenderTex2D_Tex_Color + ShaderInfoRenderTex2D_FCode + ShaderInfo_End;

        super.initWithVertexSourceFragmentSource(vertexSource, fragmentSource);
    }

    private int _uTexUnitLoc;
    private int _vTexUnitLoc;


    @Override
    public void getShaderVarLocation() {
        // Base lookups run first; a name the shader compiler drops yields -1, which glUniform1i
        // then ignores.
        super.getShaderVarLocation();
        //获取统一变量位置
        _uTexUnitLoc = GLES20.glGetUniformLocation(programId, "uTexUnit");
        //获取统一变量位置
        _vTexUnitLoc = GLES20.glGetUniformLocation(programId, "vTexUnit");
    }

    /**
     * Texture names for the U and V planes, bound to units 1 and 2 on each bind; the Y plane uses
     * texID0.
     */
    public int uTexID;
    public int vTexID;

    // 设置着色器变量值
    @Override
    public void bindShaderVarValues() {
        super.bindShaderVarValues();
        //启动激活纹理1
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
        //绑定U分量纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTexID);
        //关联纹理单元
        GLES20.glUniform1i(_uTexUnitLoc, 1);
        //启动激活纹理2，绑定V分量纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 2);
        // The sampler values 1 and 2 must match these units, or the shader reads the wrong plane.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTexID);
        //关联纹理单元
        GLES20.glUniform1i(_vTexUnitLoc, 2);
    }


}
