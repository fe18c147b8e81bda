package com.fendavik.telvobex.util;

/**
 * Packs and unpacks RGBA8 pixels held in an int, laid out so that an IntBuffer of them uploads as
 * GL_RGBA / GL_UNSIGNED_BYTE on a little-endian device: red in the low byte, alpha in the high.
 */
public class FormatUtils {

    public static int ColorRgba(int r, int g, int b, int a) {
        return (r & 0xff) | ((g & 0xff) << 8) | ((b & 0xff) << 16) | ((a & 0xff) << 24);
    }

    public static int RedValue(int rgba) {
        return rgba & 0xff;
    }

    public static int GreenValue(int rgba) {
        return (rgba >> 8) & 0xff;
    }

    public static int BlueValue(int rgba) {
        return (rgba >> 16) & 0xff;
    }

    public static int AlphaValue(int rgba) {
        return (rgba >>> 24) & 0xff;
    }
}
