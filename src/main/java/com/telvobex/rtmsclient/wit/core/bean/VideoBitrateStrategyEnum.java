/*
 * Maps the byte codes 0 to 3 to bitrate control plans in both directions: getValue gives a
 * constant's byte, and valueOf(byte) gives the constant for a byte.
 */
package com.telvobex.rtmsclient.wit.core.bean;

public enum VideoBitrateStrategyEnum {
    BITRATE_CTL_PLAN_QUALITY((byte) 0),
    BITRATE_CTL_PLAN_BALANCE((byte) 1),
    BITRATE_CTL_PLAN_FLUENCY((byte) 2),
    /**
     * 调节所有视频通道比特率策略数目
     */
    BITRATE_CTL_PLAN_BUTT((byte) 3);

    private final byte value;

    public byte getValue() {
        return value;
    }

    VideoBitrateStrategyEnum(byte value) {
        this.value = value;
    }

    /**
     * This overload takes a byte, unlike the built-in valueOf(String). Each of the codes 0 to 3
     * maps to its constant; any other byte, such as 5 or -1, returns null instead of throwing, so
     * callers must check for null.
     */
    public static VideoBitrateStrategyEnum valueOf(byte value) {
        switch (value) {
            case 0:
                return BITRATE_CTL_PLAN_QUALITY;
            case 1:
                return BITRATE_CTL_PLAN_BALANCE;
            case 2:
                return BITRATE_CTL_PLAN_FLUENCY;
            case 3:
                return BITRATE_CTL_PLAN_BUTT;
        }
        return null;
    }

    @Override
    public String toString() {
        // Each constant returns its own identifier text, the same string name() would give.
        switch (this) {
            case BITRATE_CTL_PLAN_QUALITY:
                return "BITRATE_CTL_PLAN_QUALITY";
            case BITRATE_CTL_PLAN_BALANCE:
                return "BITRATE_CTL_PLAN_BALANCE";
            case BITRATE_CTL_PLAN_FLUENCY:
                return "BITRATE_CTL_PLAN_FLUENCY";
            case BITRATE_CTL_PLAN_BUTT:
                return "BITRATE_CTL_PLAN_BUTT";
        }
        return "UNKNOWN";
    }
}
