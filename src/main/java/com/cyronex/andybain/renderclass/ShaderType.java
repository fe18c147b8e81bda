/*
 * Lists shader kinds, each paired with an int code starting at 0.
 */
package com.cyronex.andybain.renderclass;

public enum ShaderType {

    NoneType(0),
    NormalTex2DType(1),
    GrayTex2DType(2),
    ColorTex2DType(3),
    SobelTex2DType(4),
    ZebraTex2DType(5),
    PseudoTex2DType(6),
    LutTex2DType(7);


    private int value = 0;

    ShaderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() for a matching code and returns null when none matches, for example
     * GetType(8).
     */
    public static ShaderType GetType(int value) {
        for (ShaderType v : values()) {
            if (v.getValue() == value) {
                return v;
            }
        }
        return null;
    }
}
