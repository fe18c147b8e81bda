/*
 * Turns a textured draw into a zebra exposure overlay: pixels whose gray level reaches a threshold
 * are painted with diagonal stripes, and all other pixels keep their texture color.
 * initWithDefaultShader joins the shared vertex pieces with the zebra fragment pieces.
 * getShaderVarLocation looks up the two extra uniforms once the program exists.
 * bindShaderVarValues uploads threshold and offset on each draw, then advances offset so the
 * stripes shift from one bind to the next.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class ShaderInfoZebraRenderTex2D extends ShaderInfoRenderTex2D {
    public static final String Tag = "ShaderInfoZebraRenderTex2D";

    public static String ShaderInfoZebraRenderTex2D_FDeclaration = " uniform float exposureThreshold;\n" +
            " uniform float s_offset;\n"+
            " const   vec3 RgbToGray = vec3(0.3, 0.59, 0.11);\n" +

            " const   float k =  -1.0;\n" +
            " const   float gap  = 20.0;\n";

    /**
     * step sets mag to 1 when brightness >= exposureThreshold. With k = -1, deltaY is |y + x +
     * s_offset|, which is constant along 45-degree lines. Dividing by sqrt(2) makes it a distance
     * across the stripes, and mod 20 repeats every 20 units, with floors 0 to 5 painted (1,0,1).
     * Example: fragment (3,4) with offset 0 gives 7/1.414 = 4.95, floor 4, so it is painted.
     */
    public static String ShaderInfoZebraRenderTex2D_FCode = " vec4 pixelColor  = texColor;\n" +
            " float brightness = dot(RgbToGray, pixelColor.rgb);\n" +
            " float mag = step(exposureThreshold, brightness);\n" +
            " \n" +
            " if(mag>=1.0){\n" +
            "     float deltaY = abs(gl_FragCoord.y - k * gl_FragCoord.x + s_offset);\n" +
            "     float value =  mod(deltaY/pow(2.0,0.5), gap);\n" +
            "     if(floor(value) <= 5.0){\n" +
            "         gl_FragColor = vec4(1.0, 0.0, 1.0, 1.0);\n" +
            "     }else{\n" +
            "         gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "     }\n" +
            "  }else{\n" +
            "    gl_FragColor = pixelColor;\n" +
            "  }";

    private int _exposureThresholdLoc;
    private int _offsetLoc;
    public float threshold;
    public float offset = 0.0f;

    public ShaderInfoZebraRenderTex2D(boolean isCreateBuffer) {
        super(isCreateBuffer);
    }

    public ShaderInfoZebraRenderTex2D init() {
        initWithDefaultShader();
        return this;
    }

    public void initWithDefaultShader() {
        super.initWithVertexSourceFragmentSource(
                ShaderInfo_VDeclaration + ShaderInfoRenderTex2D_VDeclaration
                        + ShaderInfo_Start
                        + ShaderInfo_VCode + ShaderInfoRenderTex2D_VCode
                        + ShaderInfo_End,

                ShaderInfoRenderTex2D_FDeclaration + ShaderInfoZebraRenderTex2D_FDeclaration
                        + ShaderInfo_Start
                        + Fragment_Tex_Color + ShaderInfoZebraRenderTex2D_FCode
                        + ShaderInfo_End
        );
    }

    @Override
    public void getShaderVarLocation() {
        super.getShaderVarLocation();

        _exposureThresholdLoc = GLES20.glGetUniformLocation(programId, "exposureThreshold");
        _offsetLoc = GLES20.glGetUniformLocation(programId, "s_offset");
    }

    @Override
    public void bindShaderVarValues() {
        super.bindShaderVarValues();

        GLES20.glUniform1f(_exposureThresholdLoc, threshold);
        GLES20.glUniform1f(_offsetLoc, offset);

        // Offset runs from 0 to 1800 and then restarts at 0; each bind shifts the pattern by one
        // unit.
        offset += 1.0f;
        if (offset > 1800)
            offset = 0;
    }
}
