/*
 * Draws a filled colored rectangle behind a chart axis, using a const-color shader with alpha
 * blending. initAxisWith sets the viewport and triangle-strip mode and turns the rect into four
 * clip-space vertices. It then attaches a shader info, creating one if none is given, and pushes
 * the vertices and color into it through updateVars. setColor only stores the color, so updateVars
 * must run again for a new color to reach the shader.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class AxisBackGroundCommand extends SingleTex2DCommand {
    //用来实现坐标线的背景颜色
    private float[] _vertexCoordAry;
    private GLColor color;
    private static final String TAG = "AxisBackGroundCommand";

    public void setRect(GLRect rect) {
        // Maps normalized 0..1 coordinates to clip space with v*2-1, in the order bottom-left,
        // bottom-right, top-left, top-right for a triangle strip; a rect at origin 0.25 with width
        // 0.5 spans -0.5 to 0.5.
        float[] vertexCoordAry = {

                rect.origin.x * 2 - 1, rect.origin.y * 2 - 1,
                (rect.origin.x + rect.size.width) * 2 - 1, rect.origin.y * 2 - 1,
                rect.origin.x * 2 - 1, (rect.origin.y + rect.size.height) * 2 - 1,
                (rect.origin.x + rect.size.width) * 2 - 1, (rect.origin.y + rect.size.height) * 2 - 1,
        };
        if (this._vertexCoordAry == null) this._vertexCoordAry = new float[8];
        this._vertexCoordAry = vertexCoordAry;
    }

    public AxisBackGroundCommand initAxisWith(GLRect viewPort, GLRect rect, GLColor color, ShaderInfoConstColor infoConstColor) {
        super.init();
        this.viewPort = viewPort;
        this.lineType = GLES20.GL_TRIANGLE_STRIP;
        setRect(rect);
        this.color = color;
        if (infoConstColor == null) infoConstColor = new ShaderInfoConstColor().init();
        updateShader(infoConstColor);
        updateVars();
        return this;
    }

    @Override
    public void updateShader(ShaderInfo shaderInfo) {
        super.updateShader(shaderInfo);
        if (shaderInfo instanceof ShaderInfoConstColor) {
            ShaderInfoConstColor m = (ShaderInfoConstColor) shaderInfo;
            m.copyVertexMatFrom(Matrix4.Identity_Mat4);
        }
    }


    @Override
    public void willExecuteRenderCommand() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void finishExecuteRenderCommand() {

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void updateVars() {
        if (this.shaderInfo instanceof ShaderInfoConstColor) {
            ShaderInfoConstColor m = (ShaderInfoConstColor) this.shaderInfo;
            m.copyVertexCoordFrom(_vertexCoordAry, 2, 4);
            m.constColor = this.color;

        }

    }

    @Override
    public void dealloc() {
        this._vertexCoordAry = null;
    }

    //设置背景颜色
    public void setColor(GLColor color) {
        this.color = color;
    }

}
