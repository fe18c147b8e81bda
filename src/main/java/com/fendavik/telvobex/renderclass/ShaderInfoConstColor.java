/*
 * Shader that paints every fragment in one uniform color, with no texture. Its own vertex snippets
 * are empty, so the vertex stage is the base matrix transform alone.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class ShaderInfoConstColor extends ShaderInfo {
    public static final String Tag = "ShaderInfoConstColor";
    public static String ShaderInfoConstColor_VDeclaration = "";
    public static String ShaderInfoConstColor_VCode        = "";
    /**
     * The precision line is needed because GLSL ES fragment shaders have no default float
     * precision.
     */
    public static String ShaderInfoConstColor_FDeclaration = "precision mediump float;\n" +
                                                             "uniform   vec4    constColor;";
    public static String ShaderInfoConstColor_FCode        = "gl_FragColor = constColor;";

    public GLColor       constColor;
    private int          _constColorLoc;

    public ShaderInfoConstColor init() {
        this.initWithDefaultShader();
        return this;
    }
    @Override
    public void initWithDefaultShader() {
        String vertexSource    = ShaderInfo.ShaderInfo_VDeclaration   + ShaderInfoConstColor_VDeclaration
                + ShaderInfo.ShaderInfo_Start + ShaderInfo.ShaderInfo_VCode + ShaderInfoConstColor_VCode + ShaderInfo.ShaderInfo_End;
        String fragmentSource  = ShaderInfoConstColor_FDeclaration
                + ShaderInfo.ShaderInfo_Start + ShaderInfoConstColor_FCode + ShaderInfo.ShaderInfo_End;
        super.initWithVertexSourceFragmentSource(vertexSource, fragmentSource);
    }

    @Override
    public void getShaderVarLocation() {
        super.getShaderVarLocation();
        _constColorLoc      = GLES20.glGetUniformLocation(programId, "constColor");
    }

    @Override
    public void bindShaderVarValues(){
        super.bindShaderVarValues();
        // constColor must be assigned before binding; RenderEngine has already made the program
        // current when it calls this.
        GLES20.glUniform4f(_constColorLoc, constColor.r, constColor.g, constColor.b, constColor.a);
    }
    @Override
    public void drawVertexs(int lineType){
        super.drawVertexs(lineType);
    }

    @Override
    public void didFinishDraw(){
        super.didFinishDraw();
    }
}
