/*
 * Mutable 2D float point. Add and Sub return a new point from component-wise sums or differences
 * and leave both inputs unchanged; Zero is one shared instance.
 */
package com.fendavik.telvobex.renderclass;

public class GLPoint {
    public float x;
    public float y;

    public static GLPoint Zero = GLPoint.Make(0, 0);

    public static GLPoint Make(float x, float y) {
        GLPoint ret = new GLPoint();
        ret.x = x;
        ret.y = y;
        return ret;
    }

    public static GLPoint Add(GLPoint l, GLPoint r) {
        return Make(l.x + r.x, l.y + r.y);
    }

    public static GLPoint Sub(GLPoint l, GLPoint r) {
        return Make(l.x - r.x, l.y - r.y);
    }
}
