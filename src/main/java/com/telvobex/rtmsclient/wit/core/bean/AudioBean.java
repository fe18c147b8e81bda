/*
 * Plain holder for an audio setting: a validity flag, sample rate, bit depth and codec name. It is
 * filled through the four-argument constructor or through setters after the empty one.
 */
package com.telvobex.rtmsclient.wit.core.bean;

/**
 * 音频设置状态
 */
public class AudioBean {
    private boolean valid;//是否有效
    private int smp;//采样率
    private int bit;//位深度
    private String code_name;//音频编码

    /**
     * Stores the values without checks; the codec name may be null.
     */
    public AudioBean(boolean valid, int smp, int bit, String code_name) {
        this.valid = valid;
        this.smp = smp;
        this.bit = bit;
        this.code_name = code_name;
    }

    public AudioBean() {
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getSmp() {
        return smp;
    }

    public void setSmp(int smp) {
        this.smp = smp;
    }

    public int getBit() {
        return bit;
    }

    public void setBit(int bit) {
        this.bit = bit;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    /**
     * The codec name is printed in quotes, and a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "AudioBean{" +
                "valid=" + valid +
                ", smp=" + smp +
                ", bit=" + bit +
                ", code_name='" + code_name + '\'' +
                '}';
    }
}
