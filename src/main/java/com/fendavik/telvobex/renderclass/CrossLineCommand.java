/*
 * Builds a render command that draws a cross of two line segments centred on a rectangle's origin.
 * initCrossWith stores the viewport, rectangle, colour and width, passes a line-width shader to
 * updateShader, and then calls updateVars. updateVars writes the four endpoints, the colour and
 * the width into that shader, so it must run only after both rect and shaderInfo are set.
 */
package com.fendavik.telvobex.renderclass;

public class CrossLineCommand extends RenderCommand {
    public static final String Tag = "CrossLineCommand";
    public GLRect rect;
    public GLColor color;
    public float lineWidth;

    public CrossLineCommand initCrossWith(GLRect viewPort, GLRect targetRect, GLColor constColor, float linew, ShaderInfoLineWidth shaderInfo) {
        super.init();
        this.viewPort = viewPort;
        this.lineType = 1;
        this.rect = targetRect;
        this.color = constColor;
        // Widths at or below 1 are raised to 1, so 0.5 becomes 1.
        this.lineWidth = linew > 1.f ? linew : 1.f;
        if (shaderInfo != null) {
            this.updateShader(shaderInfo);
        } else {
            this.updateShader(new ShaderInfoLineWidth().init());
        }
        this.updateVars();
        return this;
    }


    @Override
    public void updateShader(ShaderInfo sInfo) {
        super.updateShader(sInfo);
        // A line-width shader is given the identity matrix as its vertex matrix; other shader
        // types are only passed to the parent.
        if (ShaderInfoLineWidth.class.isInstance(sInfo)) {
            ((ShaderInfoLineWidth) sInfo).copyVertexMatFrom(Matrix4.Identity_Mat4);
        }
    }

    @Override
    public void updateVars() {
        if (ShaderInfoLineWidth.class.isInstance(this.shaderInfo)) {
            GLPoint origin = this.rect.origin;
            float width = this.rect.size.width;
            float height = this.rect.size.height;

            float data[] = new float[2 * 4];

            // Each horizontal arm spans width/1920 on either side of origin.x (the *2/2 cancels):
            // width 192 at x 0 gives -0.1 to 0.1. The vertical arm uses height/1080 the same way.
            data[0] = origin.x - width / 1920 * 2 / 2;
            data[1] = origin.y;

            data[2] = origin.x + width / 1920 * 2 / 2;
            data[3] = origin.y;

            data[4] = origin.x;
            data[5] = origin.y + height / 1080 * 2 / 2;

            data[6] = origin.x;
            data[7] = origin.y - height / 1080 * 2 / 2;

            int count = 2;
            int axis = 4;
            ((ShaderInfoLineWidth) this.shaderInfo).copyVertexCoordFrom(data, count, axis);//4x2

            ((ShaderInfoLineWidth) this.shaderInfo).constColor = this.color;
            ((ShaderInfoLineWidth) this.shaderInfo).lineWidth = this.lineWidth;
        }
    }

}
