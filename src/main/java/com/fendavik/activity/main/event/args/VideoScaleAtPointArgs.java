/*
 * Immutable pair of a float scale and a GLPoint, both set once in the constructor.
 */
package com.fendavik.activity.main.event.args;

import com.fendavik.telvobex.renderclass.GLPoint;

public class VideoScaleAtPointArgs {
    public final float scale;
    public final GLPoint point;

    public VideoScaleAtPointArgs(final float scale, GLPoint point) {
        this.scale = scale;
        this.point = point;
    }
}
