/*
 * Draws two vertical and two horizontal lines that split a centred rectangle into a 3 × 3 grid, in
 * normalized device coordinates. size gives the rectangle's width and height as fractions of the
 * full -1..1 span. initRectangleWith stores the settings, installs the shader and computes the
 * line vertices.
 */
package com.fendavik.telvobex.renderclass;

public class NineGridCommand extends RenderCommand{
    public GLColor color;
    public float lineWidth;
    public GLSize size;

    public NineGridCommand initRectangleWith(GLRect viewPort, GLColor color, float lineWidth, GLSize size, ShaderInfoLineWidth shaderInfo)
    {
        super.init();
        this.viewPort = viewPort;
        this.lineType = 1;

        this.color = color;
        // Widths below 1 are raised to 1.
        this.lineWidth = lineWidth>1? lineWidth : 1;
        this.size = size;

        // With no shader given, a fresh ShaderInfoLineWidth is created.
        shaderInfo = shaderInfo!=null ? shaderInfo : new ShaderInfoLineWidth().init();

        // updateShader runs first so the shader has its identity vertex matrix before updateVars
        // writes the line data.
        updateShader(shaderInfo);
        updateVars();

        return this;
    }

    @Override
    public void updateShader(ShaderInfo alterShaderInfo) {
        super.updateShader(alterShaderInfo);
        if (ShaderInfoLineWidth.class.isInstance(alterShaderInfo)) {
            ShaderInfoLineWidth _LWinfo = (ShaderInfoLineWidth)alterShaderInfo;
            _LWinfo.copyVertexMatFrom(Matrix4.Identity_Mat4);
        }
    }

    @Override
    public void updateVars() {
        super.updateVars();

        //update shader info
        float width = this.size.width;
        float height = this.size.height;
        ShaderInfoLineWidth _LWinfo = (ShaderInfoLineWidth)this.shaderInfo;

        // Centring example: a width of 0.5 gives x = -1 + (2 - 1)/2 = -0.5, so the rectangle spans
        // -0.5..0.5 and the vertical lines sit near -0.167 and 0.167.
        float x = -1.0f;
        float y = -1.0f;
        //align center
        x = x +(2-2*width)/2;
        y= y + (2-2*height)/2;

        float xt_coords[] = new float[16];

        xt_coords[0] = x+2*width*1/3;
        xt_coords[1] = y;
        xt_coords[2] = x + 2*width*1/3;
        xt_coords[3] = y + height*2;

        xt_coords[4] = x + 2*width*2/3;
        xt_coords[5] = y;
        xt_coords[6] = x + 2*width*2/3;
        xt_coords[7] = y + height*2;

        xt_coords[8] = x;
        xt_coords[9] = y + 2*height*1/3;
        xt_coords[10] = x + width*2;
        xt_coords[11] = y + 2*height*1/3;

        xt_coords[12] = x;
        xt_coords[13] = y + 2*height*2/3;
        xt_coords[14] = x + width*2;
        xt_coords[15] = y + 2*height*2/3;

        // 16 floats form 8 two-component vertices, arranged as four start/end pairs: two vertical
        // lines, then two horizontal ones.
        _LWinfo.copyVertexCoordFrom(xt_coords, 2, 8);
        _LWinfo.constColor = color;
        _LWinfo.lineWidth = lineWidth;
    }

}
