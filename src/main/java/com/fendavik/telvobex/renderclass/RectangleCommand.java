/*
 * Draws a rectangle outline as a GL line loop through the line-width shader. Initialisation stores
 * the geometry and colour and attaches a shader, creating one when none is passed. It then calls
 * updateVars, which pushes four corner vertices, the colour and the width into that shader.
 * updateVars has to run again after rect, color or lineWidth change.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class RectangleCommand extends RenderCommand {

    public static final String Tag = "RectangleCommand";
    public GLRect rect;
    public GLColor color;
    public float lineWidth;

    /**
     * lineShaderInfo may be null; a fresh line-width shader is then created for this command
     * alone.
     */
    public RectangleCommand initRectangleWith(GLRect viewPort, GLRect rect, GLColor color, float lineWidth,
                                              ShaderInfoLineWidth lineShaderInfo) {
        super.init();
        this.viewPort = viewPort;
        lineType = GLES20.GL_LINE_LOOP;
        this.rect = rect;
        this.color = color;
        // Widths at or below 1, including zero and negative values, are clamped to 1.
        this.lineWidth = lineWidth > 1.0f ? lineWidth : 1.0f;


        if (lineShaderInfo == null) {
            lineShaderInfo = new ShaderInfoLineWidth().init();
        }
        updateShader(lineShaderInfo);
        updateVars();
        return this;
    }

    @Override
    public void updateShader(ShaderInfo shader) {
        super.updateShader(shader);
        // The vertex matrix is reset to identity, so the corner coordinates reach the shader
        // untransformed.
        if (ShaderInfoLineWidth.class.isInstance(shader)) {
        ((ShaderInfoLineWidth)shader).copyVertexMatFrom(Matrix4.Identity_Mat4);
        }

    }

    @Override
    public void updateVars() {
     // With any other shader type, this method changes nothing.
     if (ShaderInfoLineWidth.class.isInstance(shaderInfo)) {
         GLPoint origin = rect.origin;
         float width = rect.size.width;
         float height = rect.size.height;
         ShaderInfoLineWidth shaderInfoLine = (ShaderInfoLineWidth)shaderInfo;
         // Both offsets equal the full size, so origin is the centre and the outline spans twice
         // the size; for example, origin (0,0) with size 0.5×0.25 gives x from -0.5 to 0.5 and y
         // from -0.25 to 0.25.
         float offsetX = width * 2/2;
         float offsetY = height * 2 /2 ;
         float vertexCoords[] = {origin.x - offsetX, origin.y - offsetY,
                 origin.x + offsetX, origin.y - offsetY,
                 origin.x + offsetX, origin.y + offsetY,
                 origin.x - offsetX, origin.y + offsetY};
         // Two floats per vertex and four vertices, in order around the rectangle; the line loop
         // closes the last corner back to the first.
         shaderInfoLine.copyVertexCoordFrom(vertexCoords, 2,4);
         shaderInfoLine.constColor = color;
         shaderInfoLine.lineWidth = lineWidth;
     }

    }
}
