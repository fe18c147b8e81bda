/*
 * Constant-color shader that also sets the GL line width when it binds.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class ShaderInfoLineWidth extends ShaderInfoConstColor{
    public float lineWidth;

    public static final String Tag = "ShaderInfoLineWidth";
    public ShaderInfoLineWidth init() {
        super.init();
        return this;
    }

    @Override
    public void bindShaderVarValues(){
        super.bindShaderVarValues();
        // Non-positive widths fall back to 1, e.g. an unset 0 draws 1-pixel lines.
        float width = lineWidth>0 ? lineWidth : 1;
        GLES20.glLineWidth(width);
    }
}
