/*
 * Describes one video stream: a valid flag, a vic number and its name, a code name and a bit rate,
 * as a mutable holder with getters, setters and toString. No field depends on another.
 */
package com.telvobex.rtmsclient.wit.core.bean;

public class VideoBean {

    /**
     * The valid flag does not clear or guard the other fields, so readers must check it themselves
     * before using the rest.
     */
    private boolean valid;
    private int vic;
    private String vic_name;
    private String code_name;
    private int bit_rate;

    public VideoBean(boolean valid, int vic, String vic_name, String code_name, int bit_rate) {
        this.valid = valid;
        this.vic = vic;
        this.vic_name = vic_name;
        this.code_name = code_name;
        this.bit_rate = bit_rate;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getVic() {
        return vic;
    }

    public void setVic(int vic) {
        this.vic = vic;
    }

    public String getVic_name() {
        return vic_name;
    }

    public void setVic_name(String vic_name) {
        this.vic_name = vic_name;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public int getBit_rate() {
        return bit_rate;
    }

    public void setBit_rate(int bit_rate) {
        this.bit_rate = bit_rate;
    }

    @Override
    public String toString() {
        // The two string fields are wrapped in single quotes, so a null name prints as 'null'.
        return "VideoBean{" +
                "valid=" + valid +
                ", vic=" + vic +
                ", vic_name='" + vic_name + '\'' +
                ", code_name='" + code_name + '\'' +
                ", bit_rate=" + bit_rate +
                '}';
    }
}
