/*
 * Maps the integer country numbers 0 to 6 to enum constants and back, with a fixed name for each
 * constant.
 */
package com.telvobex.rtmsclient.wit.core.bean;

public enum CountryNumEnum {
    COUNTRY_NUM_GL(0),//全球
    COUNTRY_NUM_US(1),//美国
    COUNTRY_NUM_CN(2),//中国
    COUNTRY_NUM_EU(3),//欧洲
    COUNTRY_NUM_ID(4),//印尼
    COUNTRY_NUM_IL(5),//以色列
    COUNTRY_NUM_BUTT(6);

    private final int value;

    CountryNumEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse of getValue. Any number outside 0..6 returns null instead of throwing, so callers
     * must check: valueOf(3) gives COUNTRY_NUM_EU, while valueOf(7) gives null. It overloads the
     * built-in valueOf(String), which still looks up by name.
     */
    public static CountryNumEnum valueOf(int value) {
        switch (value) {
            case 0: return COUNTRY_NUM_GL;
            case 1: return COUNTRY_NUM_US;
            case 2: return COUNTRY_NUM_CN;
            case 3: return COUNTRY_NUM_EU;
            case 4: return COUNTRY_NUM_ID;
            case 5: return COUNTRY_NUM_IL;
            case 6: return COUNTRY_NUM_BUTT;
            default: return null;
        }
    }

    @Override
    public String toString() {
        // Returns each constant's own name, as the default enum output would. The default branch
        // cannot be reached, because each of the seven constants has a case.
        switch (this) {
            case COUNTRY_NUM_GL: return "COUNTRY_NUM_GL";
            case COUNTRY_NUM_US: return "COUNTRY_NUM_US";
            case COUNTRY_NUM_CN: return "COUNTRY_NUM_CN";
            case COUNTRY_NUM_EU: return "COUNTRY_NUM_EU";
            case COUNTRY_NUM_ID: return "COUNTRY_NUM_ID";
            case COUNTRY_NUM_IL: return "COUNTRY_NUM_IL";
            case COUNTRY_NUM_BUTT: return "COUNTRY_NUM_BUTT";
            default: return "UNKNOWN";
        }
    }
}
