package com.fendavik.telvobex.renderclass;

/**
 * One RGB entry of a 3D LUT, each component in the file's domain (normally 0..1).
 */
public class Point3D {
    public float red;
    public float green;
    public float blue;

    public Point3D(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
