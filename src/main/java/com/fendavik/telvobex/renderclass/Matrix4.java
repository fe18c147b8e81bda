package com.fendavik.telvobex.renderclass;

/**
 * A 4x4 float matrix handed to glUniformMatrix4fv as it is (column-major, no transpose): data[12]
 * and data[13] are the x and y translation, data[0] and data[5] the x and y scale.
 */
public class Matrix4 {
    public float[] data;

    public Matrix4(float[] data) {
        this.data = data;
    }

    /**
     * Shared instance: callers that change entries take a copy with Create first.
     */
    public static Matrix4 Identity_Mat4 = new Matrix4(new float[]{
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f});

    public static Matrix4 Create(Matrix4 mat) {
        return new Matrix4(mat.data.clone());
    }
}
