package com.fendavik.telvobex.renderclass;

/**
 * The four (x, y, z) corners of a textured quad, in the corner order of Tex2DCoords.
 */
public class TexVertexCoords {
    public static int coordComponent = 3;
    public static int coordNum = 4;
    public float[] data;

    TexVertexCoords(float[] data) {
        if (data != null && data.length == coordComponent * coordNum) {
            this.data = data;
        }
    }

    public static TexVertexCoords Default_TexVertexCoords = new TexVertexCoords(
            new float[]{
                    -1.0f, -1.0f, 0.0f,
                    1.0f, -1.0f, 0.0f,
                    -1.0f, 1.0f, 0.0f,
                    1.0f, 1.0f, 0.0f
            });
}
