/*
 * Shader variant that recolors the texture through a lookup table stored as a 2D texture of
 * quadXNum by quadYNum tiles, each lut3DSize texels square. Blue selects two neighboring tiles,
 * red and green select the texel inside each, and the two lookups are blended by blue's fraction.
 * bindShaderVarValues puts the table on texture unit 1 and passes its dimensions.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class ShaderInfoLutRenderTex2D extends ShaderInfoRenderTex2D {
    /**
     * Input channels are first clamped to [0,1]. With lut3DSize 64 and an 8 by 8 grid, blue 0.5
     * gives position 31.5, so tile 31 (column 7, row 3) and tile 32 (column 0, row 4) are read and
     * mixed half and half. Tile indices are clamped to the grid. Inside a tile, (tile + c)*xUnit +
     * (0.5 - c)*xminUnit keeps c = 0 and c = 1 on the centers of the tile's edge texels. The
     * output is 80% table color and 20% original, with the original alpha.
     */
    public static String ShaderInfoLutRenderTex2D_FCode         =
            " highp float uMaxIndex = lut3DSize-1.0;\n" +
             " float texWid          = lut3DSize * quadXNum;\n" +
             " float texHei          = lut3DSize * quadYNum;\n" +
             " float xUnit           = 1.0/quadXNum;\n" +
             " float xminUnit        = 1.0/texWid;\n" +
             " float yUnit           = 1.0/quadYNum;\n" +
             " float yminUnit        = 1.0/texHei;\n" +
             " \n" +
             " \n" +
             " vec4 textureColor    = texColor;\n" +
             "        if(textureColor.r>1.0){ textureColor.r = 1.0; }\n" +
             "        if(textureColor.g>1.0){ textureColor.g = 1.0; }\n" +
             "        if(textureColor.b>1.0){ textureColor.b = 1.0; }\n" +
             "        if(textureColor.r<0.0){ textureColor.r = 0.0; }\n" +
             "        if(textureColor.g<0.0){ textureColor.g = 0.0; }\n" +
             "        if(textureColor.b<0.0){ textureColor.b = 0.0; }\n" +
             " \n" +
             " float blueColorPos = textureColor.b * uMaxIndex;\n" +
             " float ceilBlueVal  = ceil(blueColorPos);\n" +
             " float floorBlueVal = floor(blueColorPos);\n" +
             " \n" +
             " vec2 quad1;\n" +
             " quad1.y = floor(floorBlueVal/quadXNum);\n" +
             " quad1.x = floorBlueVal-quad1.y*quadXNum;\n" +
             " quad1.y = min(quad1.y, quadYNum-1.0);\n" +
             " quad1.x = min(quad1.x, quadXNum-1.0);\n" +
             " \n" +
             " vec2 texPos1;\n" +
             " texPos1.x = (quad1.x+textureColor.r)*xUnit+(0.5-textureColor.r)*xminUnit;\n" +
             " texPos1.y = (quad1.y+textureColor.g)*yUnit+(0.5-textureColor.g)*yminUnit;\n" +
             " \n" +
             " vec2 quad2;\n" +
             " quad2.y = floor(ceilBlueVal/quadXNum);\n" +
             " quad2.x = ceilBlueVal-quad2.y*quadXNum;\n" +
             " \n" +
             " quad2.y = min(quad2.y, quadYNum-1.0);\n" +
             " quad2.x = min(quad2.x, quadXNum-1.0);\n" +
             " \n" +
             " vec2 texPos2;\n" +
             " texPos2.x = (quad2.x+textureColor.r)*xUnit+(0.5-textureColor.r)*xminUnit;\n" +
             " texPos2.y = (quad2.y+textureColor.g)*yUnit+(0.5-textureColor.g)*yminUnit;\n" +
             " \n" +
             " vec4 newColor1 = texture2D(lutTexUnit, texPos1);\n" +
             " vec4 newColor2 = texture2D(lutTexUnit, texPos2);\n" +
             " \n" +
             " vec4 newColor=mix(newColor1, newColor2, fract(blueColorPos));\n" +
             " vec4 color   =mix(textureColor, vec4(newColor.rgb, textureColor.w), 0.8);\n" +
             " gl_FragColor =color;";


    /**
     * lut3DSize, quadXNum and quadYNum must describe the bound table texture, whose width the
     * shader takes as lut3DSize*quadXNum texels.
     */
    public static String ShaderInfoLutRenderTex2D_FDeclaration  = " uniform sampler2D lutTexUnit;\n uniform   float lut3DSize;\n uniform   float quadXNum;\n uniform   float quadYNum;";
    private int          _lutTexUnitLoc;
    private int          _lut3DSizeLoc;
    private int          _lut3DquadXNumLoc;
    private int          _lut3DquadYNumLoc;
    public float         lut3DSize;
    public float         quadXNum;
    public float         quadYNum;
    /**
     * GL texture id of the table image, bound on unit 1 at each bind.
     */
    public int           texID1;

    public static final String Tag = "ShaderInfoLutRenderTex2D";

    public ShaderInfoLutRenderTex2D(boolean isNewProgram){
        super(isNewProgram);
    }
    public ShaderInfoLutRenderTex2D init() {
        this.initWithDefaultShader();
        return this;
    }

    public void initWithDefaultShader(){
        String vertexSource    = ShaderInfo_VDeclaration + ShaderInfoRenderTex2D_VDeclaration+
                ShaderInfo_Start + ShaderInfo_VCode + ShaderInfoRenderTex2D_VCode+ ShaderInfo_End;
        String fragmentSource  = ShaderInfoRenderTex2D_FDeclaration  + ShaderInfoLutRenderTex2D_FDeclaration +
                ShaderInfo_Start + Fragment_Tex_Color + ShaderInfoLutRenderTex2D_FCode + ShaderInfo_End;
        super.initWithVertexSourceFragmentSource(vertexSource, fragmentSource);
    }
    public void getShaderVarLocation() {
        super.getShaderVarLocation();
        _lutTexUnitLoc          = GLES20.glGetUniformLocation(programId, "lutTexUnit");
        _lut3DSizeLoc           = GLES20.glGetUniformLocation(programId, "lut3DSize");
        _lut3DquadXNumLoc       = GLES20.glGetUniformLocation(programId, "quadXNum");
        _lut3DquadYNumLoc       = GLES20.glGetUniformLocation(programId, "quadYNum");
    }

    public void bindShaderVarValues(){
        super.bindShaderVarValues();

        // Binding texID1 to unit 1 and setting lutTexUnit to 1 makes the sampler read the table.
        // The active unit stays GL_TEXTURE1 afterward.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texID1);
        GLES20.glUniform1i(_lutTexUnitLoc,1);

        GLES20.glUniform1f(_lut3DSizeLoc,       lut3DSize);
        GLES20.glUniform1f(_lut3DquadXNumLoc,   quadXNum);
        GLES20.glUniform1f(_lut3DquadYNumLoc,   quadYNum);
    }
}
