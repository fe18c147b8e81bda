/*
 * Maps a 0..1 coordinate to the -1..1 range, so 0.25 becomes -0.5.
 */
package com.fendavik.telvobex.renderclass;

public class GLCoordConvert {

    public static float glXFromX(float x) {
        return (x * 2 - 1);
    }

    public static float glYFormY(float y) {
        return (y * 2 - 1);
    }
}
