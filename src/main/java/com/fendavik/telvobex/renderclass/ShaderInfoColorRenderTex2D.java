/*
 * Shader variant that tints the texture: it converts the sampled color to gray and multiplies a
 * uniform color by that gray value.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

import com.fendavik.telvobex.util.GlUtil;

import java.nio.FloatBuffer;

public class ShaderInfoColorRenderTex2D extends ShaderInfoRenderTex2D{
    /**
     * The weights 0.3, 0.59 and 0.11 sum to 1, so a white texel gives gray 1.0 and the full
     * singleColor, and black gives 0. Output alpha comes from singleColor, not from the texture.
     */
    public static String   ShaderInfoColorRenderTex2D_FCode        = " float gray = dot(RgbToGray, texColor.rgb);\n gl_FragColor = vec4(singleColor.rgb*gray, singleColor.a);";

    public static String   ShaderInfoColorRenderTex2D_FDeclaration = " uniform vec4 singleColor;\n const vec3 RgbToGray = vec3(0.3, 0.59, 0.11);";


    private int           _singleColorLoc;

    public GLColor        singleColor;

    public static final String Tag = "ShaderInfoColorRenderTex2D";

    public ShaderInfoColorRenderTex2D(boolean isNewProgram){
        super(isNewProgram);
    }
    public ShaderInfoColorRenderTex2D init() {
        this.initWithDefaultShader();
        return this;
    }

    public void initWithDefaultShader(){
        String vertexSource    = ShaderInfo_VDeclaration + ShaderInfoRenderTex2D_VDeclaration+
                ShaderInfo_Start + ShaderInfo_VCode + ShaderInfoRenderTex2D_VCode+ ShaderInfo_End;
        String fragmentSource  = ShaderInfoRenderTex2D_FDeclaration + ShaderInfoColorRenderTex2D_FDeclaration +
                ShaderInfo_Start + Fragment_Tex_Color + ShaderInfoColorRenderTex2D_FCode + ShaderInfo_End;
        super.initWithVertexSourceFragmentSource(vertexSource, fragmentSource);
    }

    public void getShaderVarLocation() {
        super.getShaderVarLocation();

        _singleColorLoc      = GLES20.glGetUniformLocation(programId, "singleColor");
    }
    public void bindShaderVarValues(){
        super.bindShaderVarValues();

        // singleColor must be set before binding; its rgba() supplies the four floats for
        // glUniform4fv.
        FloatBuffer pBuffer = GlUtil.createFloatBuffer(singleColor.rgba());
        GLES20.glUniform4fv(_singleColorLoc, 1, pBuffer);
    }
}
