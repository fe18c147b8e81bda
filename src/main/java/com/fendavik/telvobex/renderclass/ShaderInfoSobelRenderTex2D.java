/*
 * Builds an edge-detection shader on the single-texture program. The vertex stage computes the
 * eight neighbour coordinates one texel away. The fragment stage turns each neighbour into a gray
 * value after the color matrix, applies 3x3 Sobel kernels and tests the summed magnitude against a
 * threshold. Edge pixels are painted singleColor; other pixels either show the texture or, when
 * built to draw only edges, become transparent, and the public threshold, texel-size and color
 * fields are uploaded on each bind.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

import com.fendavik.telvobex.util.GlUtil;

import java.nio.FloatBuffer;

public class ShaderInfoSobelRenderTex2D extends ShaderInfoRenderTex2D {
    public static final String Tag = "ShaderInfoSobelRenderTex2D";


    /**
     * These varying names match those in the vertex declaration exactly, which is how the linked
     * program passes the neighbour coordinates through.
     */
    public static String ShaderInfoSobelRenderTex2D_FDeclaration =
            " varying vec2 leftTextureCoordinate;\n" +
                    " varying vec2 rightTextureCoordinate;\n" +
                    " varying vec2 topTextureCoordinate;\n" +
                    " varying vec2 topLeftTextureCoordinate;\n" +
                    " varying vec2 topRightTextureCoordinate;\n" +
                    " \n" +
                    " varying vec2 bottomTextureCoordinate;\n" +
                    " varying vec2 bottomLeftTextureCoordinate;\n" +
                    " varying vec2 bottomRightTextureCoordinate;\n" +
                    " \n" +
                    " const vec3 RgbToGray = vec3(0.3, 0.59, 0.11);\n" +
                    " uniform vec4 singleColor;\n" +
                    " uniform lowp float threshold;";

    /**
     * Offsets are in texture-coordinate units, so one texel of a 640-pixel-wide texture spans
     * 1/640.
     */
    public static String ShaderInfoSobelRenderTex2D_VDeclaration =
            " uniform highp float texelWidth;\n" +
                    " uniform highp float texelHeight;\n" +
                    " \n" +
                    " varying vec2 leftTextureCoordinate;\n" +
                    " varying vec2 rightTextureCoordinate;\n" +
                    " \n" +
                    " varying vec2 topTextureCoordinate;\n" +
                    " varying vec2 topLeftTextureCoordinate;\n" +
                    " varying vec2 topRightTextureCoordinate;\n" +
                    " \n" +
                    " varying vec2 bottomTextureCoordinate;\n" +
                    " varying vec2 bottomLeftTextureCoordinate;\n" +
                    " varying vec2 bottomRightTextureCoordinate;";

    /**
     * Runs after ShaderInfoRenderTex2D_VCode has set fragTexCoord. Because each offset is
     * constant, the linearly interpolated varyings equal the fragment's own coordinate plus that
     * offset, which gives exact neighbours per pixel. Top subtracts texelHeight, so topRight adds
     * the width step and subtracts the height step.
     */
    public static String ShaderInfoSobelRenderTex2D_VCode =
            " vec2 widthStep = vec2(texelWidth, 0.0);\n" +
                    " vec2 heightStep = vec2(0.0, texelHeight);\n" +
                    " vec2 widthHeightStep = vec2(texelWidth, texelHeight);\n" +
                    " vec2 widthNegativeHeightStep = vec2(texelWidth, -texelHeight);\n" +
                    " \n" +
                    " leftTextureCoordinate = fragTexCoord  - widthStep;\n" +
                    " rightTextureCoordinate = fragTexCoord  + widthStep;\n" +
                    " \n" +
                    " topTextureCoordinate = fragTexCoord  - heightStep;\n" +
                    " topLeftTextureCoordinate = fragTexCoord - widthHeightStep;\n" +
                    " topRightTextureCoordinate = fragTexCoord + widthNegativeHeightStep;\n" +
                    " \n" +
                    " bottomTextureCoordinate = fragTexCoord+ heightStep;\n" +
                    " bottomLeftTextureCoordinate = fragTexCoord - widthNegativeHeightStep;\n" +
                    " bottomRightTextureCoordinate = fragTexCoord + widthHeightStep;";

    /**
     * h subtracts the top row from the bottom row and v the left column from the right, each with
     * 1,2,1 weights. Example: a sharp vertical boundary from gray 0 on the left to 1 on the right
     * gives h 0 and v 1+2+1 = 4, so mag is 4, while a flat area gives 0. step turns mag into 0 or
     * 1. Edge pixels take singleColor; others show the raw texel, sampled without colorMat.
     */
    public static String ShaderInfoSobelRenderTex2D_FCode =
            "     float bottomLeftIntensity = dot(RgbToGray, (colorMat*texture2D(texUnit, bottomLeftTextureCoordinate)).rgb);\n" +
                    "     float topRightIntensity   = dot(RgbToGray, (colorMat*texture2D(texUnit, topRightTextureCoordinate)).rgb);\n" +
                    "     float topLeftIntensity    = dot(RgbToGray, (colorMat*texture2D(texUnit, topLeftTextureCoordinate)).rgb);\n" +
                    "     float bottomRightIntensity= dot(RgbToGray, (colorMat*texture2D(texUnit, bottomRightTextureCoordinate)).rgb);\n" +
                    "     float leftIntensity = dot(RgbToGray, (colorMat*texture2D(texUnit, leftTextureCoordinate)).rgb);\n" +
                    "     float rightIntensity = dot(RgbToGray, (colorMat*texture2D(texUnit, rightTextureCoordinate)).rgb);\n" +
                    "     float bottomIntensity = dot(RgbToGray, (colorMat*texture2D(texUnit, bottomTextureCoordinate)).rgb);\n" +
                    "     float topIntensity = dot(RgbToGray, (colorMat*texture2D(texUnit, topTextureCoordinate)).rgb);\n" +
                    " \n" +
                    "     float h = -topLeftIntensity - 2.0 * topIntensity - topRightIntensity + bottomLeftIntensity + 2.0 * bottomIntensity + bottomRightIntensity;\n" +
                    "     float v = -bottomLeftIntensity - 2.0 * leftIntensity - topLeftIntensity + bottomRightIntensity + 2.0 * rightIntensity + topRightIntensity;\n" +
                    " \n" +
                    "     float mag = abs(h)+abs(v);           //水平和垂直方向变化率之和\n" +
                    "     mag = step(threshold, mag);         //mag > threshold == 1.0; else == 0.0\n" +
                    " \n" +
                    "     if(mag>=1.0)\n" +
                    "        gl_FragColor = vec4(singleColor.rgb*mag, singleColor.a);\n" +
                    "     else\n" +
                    "        gl_FragColor = texture2D(texUnit, fragTexCoord);";

    /**
     * Identical to the first variant except that non-edge pixels become transparent black.
     */
    public static String ShaderInfoSobelRenderTex2D_FCode2 =
            "     float bottomLeftIntensity = dot(RgbToGray, (colorMat*texture2D(texUnit, bottomLeftTextureCoordinate)).rgb);\n" +
                    "     float topRightIntensity   = dot(RgbToGray, (colorMat*texture2D(texUnit, topRightTextureCoordinate)).rgb);\n" +
                    "     float topLeftIntensity    = dot(RgbToGray, (colorMat*texture2D(texUnit, topLeftTextureCoordinate)).rgb);\n" +
                    "     float bottomRightIntensity= dot(RgbToGray, (colorMat*texture2D(texUnit, bottomRightTextureCoordinate)).rgb);\n" +
                    "     float leftIntensity = dot(RgbToGray, (colorMat*texture2D(texUnit, leftTextureCoordinate)).rgb);\n" +
                    "     float rightIntensity = dot(RgbToGray, (colorMat*texture2D(texUnit, rightTextureCoordinate)).rgb);\n" +
                    "     float bottomIntensity = dot(RgbToGray, (colorMat*texture2D(texUnit, bottomTextureCoordinate)).rgb);\n" +
                    "     float topIntensity = dot(RgbToGray, (colorMat*texture2D(texUnit, topTextureCoordinate)).rgb);\n" +
                    " \n" +
                    "     float h = -topLeftIntensity - 2.0 * topIntensity - topRightIntensity + bottomLeftIntensity + 2.0 * bottomIntensity + bottomRightIntensity;\n" +
                    "     float v = -bottomLeftIntensity - 2.0 * leftIntensity - topLeftIntensity + bottomRightIntensity + 2.0 * rightIntensity + topRightIntensity;\n" +
                    " \n" +
                    "     float mag = abs(h)+abs(v);           //水平和垂直方向变化率之和\n" +
                    "     mag = step(threshold, mag);         //mag > threshold == 1.0; else == 0.0\n" +
                    " \n" +
                    "     if(mag>=1.0)\n" +
                    "        gl_FragColor = vec4(singleColor.rgb*mag, singleColor.a);\n" +
                    "     else\n" +
                    "        gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);";

    /**
     * Compared against |h|+|v|; with gray values in 0..1 each of h and v is at most 4 in
     * magnitude, so useful thresholds lie between 0 and 8.
     */
    public float threshold;
    public float texelWidth;
    public float texelHeight;
    /**
     * rgba() is read on every bind, so this must be set before the first draw.
     */
    public GLColor singleColor;

    @Override
    public ShaderInfoSobelRenderTex2D init() {
        // configFragmentCode is not re-run here, so the sampler header comes from the static field
        // as last set by any instance.
        initWithDefaultShader();
        return this;
    }

    /**
     * Selects ShaderInfoSobelRenderTex2D_FCode2 when true; stays false with the one-argument
     * constructor.
     */
    private boolean _onlyDrawFocus;

    public ShaderInfoSobelRenderTex2D(boolean useGLTexture2D, boolean pOnlyDrawFocus) {
        super(useGLTexture2D);
        _onlyDrawFocus = pOnlyDrawFocus;
    }


    public ShaderInfoSobelRenderTex2D(boolean useGLTexture2D) {
        super(useGLTexture2D);
    }


    /**
     * The Sobel vertex snippets come after the base ones because they read fragTexCoord;
     * Fragment_Tex_Color is omitted because the Sobel code samples the neighbours itself.
     */
    @Override
    public void initWithDefaultShader() {
        //写死顶点代码
        String vertexSource =
                ShaderInfo_VDeclaration + ShaderInfoRenderTex2D_VDeclaration
                        + ShaderInfoSobelRenderTex2D_VDeclaration + ShaderInfo_Start +
                        ShaderInfo_VCode + ShaderInfoRenderTex2D_VCode
                        + ShaderInfoSobelRenderTex2D_VCode + ShaderInfo_End;


        // 仅绘制边缘时，非边缘像素透明
        String fragmentSource =
                ShaderInfoRenderTex2D_FDeclaration + ShaderInfoSobelRenderTex2D_FDeclaration + ShaderInfo_Start +
                        (!this._onlyDrawFocus ? ShaderInfoSobelRenderTex2D_FCode : ShaderInfoSobelRenderTex2D_FCode2) + ShaderInfo_End;


        super.initWithVertexSourceFragmentSource(vertexSource, fragmentSource);
    }

    private int _texelWidthLoc;
    private int _texelHeightLoc;
    private int _singleColorLoc;
    private int _thresholdLoc;

    @Override
    public void getShaderVarLocation() {
        // Base lookups come first, then the four Sobel uniforms are added.
        super.getShaderVarLocation();
        _texelWidthLoc = GLES20.glGetUniformLocation(programId, "texelWidth");
        _texelHeightLoc = GLES20.glGetUniformLocation(programId, "texelHeight");
        _singleColorLoc = GLES20.glGetUniformLocation(programId, "singleColor");
        _thresholdLoc = GLES20.glGetUniformLocation(programId, "threshold");
    }

    @Override
    public void bindShaderVarValues() {
        // The base call binds the texture, matrices and coordinates; the Sobel uniforms follow and
        // are uploaded again on every bind from the public fields.
        super.bindShaderVarValues();

        //设置统一变量值
        FloatBuffer floatBuffer = GlUtil.createFloatBuffer(singleColor.rgba());
        // Count 1 reads one vec4, the four floats from rgba().
        GLES20.glUniform4fv(_singleColorLoc, 1, floatBuffer);
        GLES20.glUniform1f(_texelWidthLoc, texelWidth);
        GLES20.glUniform1f(_texelHeightLoc, texelHeight);
        GLES20.glUniform1f(_thresholdLoc, threshold);
    }
}
