/*
 * Declares the rotation setter and its four quarter-turn angles; each constant's value holds
 * degrees, e.g. DEGREE_90.value is 90.
 */
package com.telvobex.uvctransmission.baseproject.renderextension;

/**
 * 渲染层支持旋转的接口.支持的角度
 */
public interface IRotatable {
    public enum RotationAngle {
        DEGREE_0(0),
        DEGREE_90(90),
        DEGREE_180(180),
        DEGREE_270(270);

        public final int value;

        RotationAngle(int value) {
            this.value = value;
        }
    }

    void setRotation(RotationAngle rotation);
}
