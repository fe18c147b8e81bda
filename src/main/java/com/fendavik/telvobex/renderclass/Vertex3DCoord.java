package com.fendavik.telvobex.renderclass;

/**
 * Three floats passed to a vec3 uniform (the CDL slope, offset and power).
 */
public class Vertex3DCoord {
    public float x;
    public float y;
    public float z;

    public Vertex3DCoord(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float[] data() {
        return new float[]{x, y, z};
    }
}
