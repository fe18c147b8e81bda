/*
 * Lists the shader variants with fixed integer codes 0 to 7; GetType finds a variant by scanning
 * values() and returns null for any code that no variant has, such as 8.
 */
package com.fendavik.telvobex.renderclass;

public enum ShaderType {
    NoneType(0),
    NormalTex2DType(1),
    GrayTex2DType(2),
    ColorTex2DType(3),
    SobelTex2DType(4),
    ZebraTex2DType(5),
    PseudoTex2DType(6),
    LutTex2DType(7);

    private int value;
    public static ShaderType GetType(int value){
        ShaderType[] list = ShaderType.values();
        for(ShaderType type:list){
            if(type.getValue() == value){
                return type;
            }
        }
        return null;
    }
    ShaderType(int value){
        this.value = value;
    }
    public int getValue(){
        return  value;
    }
}
