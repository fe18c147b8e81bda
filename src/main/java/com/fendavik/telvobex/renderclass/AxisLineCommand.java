/*
 * Draws axis lines as GL_LINES with a const color and width through a line-width shader, with
 * blending enabled around each draw. initAxisLineWith seeds linePosAry with two single-point
 * entries at the origin, clamps the width and attaches the shader info. It then calls updateVars,
 * which converts the points to GL coordinates and copies them into the shader along with the color
 * and width. Callers that change linePosAry through getLinePosAry need updateVars to run again.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class AxisLineCommand extends RenderCommand {

    public GLPoint[][] linePosAry;
    public GLColor color;
    public float lineWidth;
    private static final String TAG = "AxisLineCommand";

    public AxisLineCommand initAxisLineWith(GLRect viewport, GLColor color, float lineWidth, ShaderInfoLineWidth infoLineWidth) {

        super.init();
        this.viewPort = viewport;
        this.lineType = GLES20.GL_LINES;
        this.linePosAry = new GLPoint[][]{
                {GLPoint.Make(0, 0)},
                {GLPoint.Make(0, 0)}
        };
        this.color = color;
        // A width of 1 or less becomes 1, and so does NaN, because the comparison is then false.
        this.lineWidth = !(lineWidth > 1) ? 1.f : lineWidth;
        if (infoLineWidth == null) infoLineWidth = new ShaderInfoLineWidth().init();
        updateShader(infoLineWidth);
        this.updateVars();
        return this;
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
    public void updateShader(ShaderInfo shaderInfo) {
        super.updateShader(shaderInfo);
        if (shaderInfo instanceof ShaderInfoLineWidth) {
            ShaderInfoLineWidth m = (ShaderInfoLineWidth) shaderInfo;
            m.copyVertexMatFrom(Matrix4.Identity_Mat4);
        }
    }

    @Override
    public void updateVars() {

        if (this.shaderInfo instanceof ShaderInfoLineWidth) {
            ShaderInfoLineWidth m = (ShaderInfoLineWidth) this.shaderInfo;
            int ptsCount = linePosAry.length;
            // Two floats per entry of linePosAry, so each entry adds one vertex.
            float[] vertex = new float[ptsCount * 2];//长度是*2
            for (int coupleindex = 0, index = 0; coupleindex < ptsCount; coupleindex = coupleindex + 1, index = index + 2) {
                GLPoint[] linePos = this.linePosAry[coupleindex];
                for (int couple = 0; couple < linePos.length; couple++) {
                    vertex[index + couple * 0] = GLCoordConvert.glXFromX(linePos[couple].x);
                    vertex[index + 1 + couple * 0] = GLCoordConvert.glYFormY(linePos[couple].y);
                }
            }
            // The vertex count passed is half the float count, which is the number of entries in
            // linePosAry.
            m.copyVertexCoordFrom(vertex, 2, vertex.length / 2);
            m.constColor = this.color;
            m.lineWidth = this.lineWidth;
        }
    }

    public GLPoint[][] getLinePosAry(){
        return linePosAry;
    }
    @Override
    public void dealloc() {

    }
}
