/*
 * Shader variant that applies per-channel slope, offset and power to the sampled texture color,
 * then adjusts its saturation. It extends the parent's location lookup and binding with four extra
 * uniforms.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

import com.fendavik.telvobex.util.GlUtil;

import java.nio.FloatBuffer;

public class ShaderInfoCDLRenderTex2D extends ShaderInfoRenderTex2D {
    /**
     * Each channel becomes pow(clamp(c*slope+offset, 0, 1), power); e.g. c 0.5, slope 1.2, offset
     * 0.1 and power 1 give 0.7. Saturation then scales each channel's distance from the weighted
     * luma, so a saturation of 1 keeps the color and 0 yields gray. The results are clamped to
     * [0,1], and alpha is forced to 1.0.
     */
    public static String ShaderInfoCDLRenderTex2D_FCode         = " " +
            "vec4 textureColor    = texColor;\n" +
            " float r = pow(clamp(textureColor.r*slope.r+offset.r, 0.0, 1.0), power.r);\n" +
            " float g = pow(clamp(textureColor.g*slope.g+offset.g, 0.0, 1.0), power.g);\n" +
            " float b = pow(clamp(textureColor.b*slope.b+offset.b, 0.0, 1.0), power.b);\n" +
            " float luma = 0.2126*r + 0.7152*g + 0.0722*b;\n" +
            " vec3  rgb  = luma + saturation * vec3(r-luma, g-luma, b-luma);\n" +
            " rgb.r = clamp(rgb.r, 0.0, 1.0);\n" +
            " rgb.g = clamp(rgb.g, 0.0, 1.0);\n" +
            " rgb.b = clamp(rgb.b, 0.0, 1.0);\n" +
            " gl_FragColor = vec4(rgb.rgb, 1.0)\n;";


    public static String ShaderInfoCDLRenderTex2D_FDeclaration   = " uniform   vec3 slope;\n uniform   vec3 offset;\n uniform   vec3 power;\n uniform   float saturation;";
    private int          _slopeLoc;
    private int          _offsetLoc;
    private int          _powerLoc;
    private int          _saturationLoc;

    public Vertex3DCoord slope;
    public Vertex3DCoord offset;
    public Vertex3DCoord power;
    public float         saturation;

    public static final String Tag = "ShaderInfoCDLRenderTex2D";

    public ShaderInfoCDLRenderTex2D(boolean isNewProgram){
        super(isNewProgram);
    }
    public ShaderInfoCDLRenderTex2D init() {
        this.initWithDefaultShader();
        return this;
    }

    public void initWithDefaultShader(){
        // The inherited snippets come before this class's body code, which reads texColor from
        // them.
        String vertexSource    = ShaderInfo_VDeclaration+ShaderInfoRenderTex2D_VDeclaration+
                                 ShaderInfo_Start + ShaderInfo_VCode + ShaderInfoRenderTex2D_VCode+ ShaderInfo_End;
        String fragmentSource  = ShaderInfoRenderTex2D_FDeclaration  + ShaderInfoCDLRenderTex2D_FDeclaration +
                                 ShaderInfo_Start + Fragment_Tex_Color + ShaderInfoCDLRenderTex2D_FCode + ShaderInfo_End;
        super.initWithVertexSourceFragmentSource(vertexSource, fragmentSource);
    }

    public void getShaderVarLocation() {
        super.getShaderVarLocation();
        _slopeLoc          = GLES20.glGetUniformLocation(programId, "slope");
        _offsetLoc         = GLES20.glGetUniformLocation(programId, "offset");
        _powerLoc          = GLES20.glGetUniformLocation(programId, "power");
        _saturationLoc     = GLES20.glGetUniformLocation(programId, "saturation");
    }

    public void bindShaderVarValues(){
        super.bindShaderVarValues();

        // slope, offset and power must be non-null before binding; each data() call supplies the
        // three floats that glUniform3fv reads.
        FloatBuffer pBuffer = GlUtil.createFloatBuffer(slope.data());
        GLES20.glUniform3fv(_slopeLoc, 1, pBuffer);

        pBuffer = GlUtil.createFloatBuffer(offset.data());
        GLES20.glUniform3fv(_offsetLoc,1, pBuffer);

        pBuffer = GlUtil.createFloatBuffer(power.data());
        GLES20.glUniform3fv(_powerLoc,1, pBuffer);

        GLES20.glUniform1f(_saturationLoc,saturation);
    }
}
