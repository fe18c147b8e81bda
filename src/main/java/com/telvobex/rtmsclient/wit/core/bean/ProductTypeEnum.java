/*
 * Maps one-byte product type codes to enum constants and back, with a fixed name for each
 * constant. The codes run from 0x00 to 0x0B, jump to 0x14 and end at 0x18, so 0x0C to 0x13 have no
 * constant. Lookup by code and printing are both plain switches over the same seventeen constants,
 * so adding a constant means adding a case to each switch.
 */
package com.telvobex.rtmsclient.wit.core.bean;

public enum ProductTypeEnum {
    PRODUCT_TYPE_UNKNOWN((byte) 0x00),
    PRODUCT_TYPE_CINEEYE2_PRO_SERVER((byte) 0x01),
    PRODUCT_TYPE_CINEEYE2_PRO_CLIENT((byte) 0x02),
    PRODUCT_TYPE_CINEEYE2_SERVER((byte) 0x03),
    PRODUCT_TYPE_WIT04_M_SERVER((byte) 0x04),
    PRODUCT_TYPE_WIT04_P_SERVER((byte) 0x05),
    PRODUCT_TYPE_WIT04_P_CLIENT((byte) 0x06),
    PRODUCT_TYPE_UIT02_SERVER((byte) 0x07),
    PRODUCT_TYPE_UIT03_SERVER((byte) 0x08),
    PRODUCT_TYPE_WIT08_M_SERVER((byte) 0x09),
    PRODUCT_TYPE_WIT08_P_SERVER((byte) 0x0A),
    PRODUCT_TYPE_WIT08_P_CLIENT((byte) 0x0B),
    PRODUCT_TYPE_WIT07_SERVER_5G((byte) 0x14),
    PRODUCT_TYPE_WIT07_SERVER_MULTI_FREQ((byte) 0x15),
    PRODUCT_TYPE_WIT07_CLIENT_5G((byte) 0x16),
    PRODUCT_TYPE_WIT07_CLIENT_MULTI_FREQ((byte) 0x17),
    /**
     * Highest code in the table; valueOf maps it like any other.
     */
    PRODUCT_TYPE_BUTT((byte) 0x18);

    /**
     * Stored as a byte. Every code lies in 0..0x18, so none is negative.
     */
    private final byte value;

    public byte getValue() {
        return value;
    }

    ProductTypeEnum(byte value) {
        this.value = value;
    }

    /**
     * Reverse of getValue by switch. Unlisted codes, including the gap 0x0C to 0x13 and anything
     * above 0x18, return null: valueOf((byte) 0x15) gives PRODUCT_TYPE_WIT07_SERVER_MULTI_FREQ,
     * while valueOf((byte) 0x10) gives null. It overloads the built-in valueOf(String), so a call
     * with a String still resolves by constant name.
     */
    public static ProductTypeEnum valueOf(byte value) {
        switch (value) {
            case 0x00: return PRODUCT_TYPE_UNKNOWN;
            case 0x01: return PRODUCT_TYPE_CINEEYE2_PRO_SERVER;
            case 0x02: return PRODUCT_TYPE_CINEEYE2_PRO_CLIENT;
            case 0x03: return PRODUCT_TYPE_CINEEYE2_SERVER;
            case 0x04: return PRODUCT_TYPE_WIT04_M_SERVER;
            case 0x05: return PRODUCT_TYPE_WIT04_P_SERVER;
            case 0x06: return PRODUCT_TYPE_WIT04_P_CLIENT;
            case 0x07: return PRODUCT_TYPE_UIT02_SERVER;
            case 0x08: return PRODUCT_TYPE_UIT03_SERVER;
            case 0x09: return PRODUCT_TYPE_WIT08_M_SERVER;
            case 0x0A: return PRODUCT_TYPE_WIT08_P_SERVER;
            case 0x0B: return PRODUCT_TYPE_WIT08_P_CLIENT;
            case 0x14: return PRODUCT_TYPE_WIT07_SERVER_5G;
            case 0x15: return PRODUCT_TYPE_WIT07_SERVER_MULTI_FREQ;
            case 0x16: return PRODUCT_TYPE_WIT07_CLIENT_5G;
            case 0x17: return PRODUCT_TYPE_WIT07_CLIENT_MULTI_FREQ;
            case 0x18: return PRODUCT_TYPE_BUTT;
            default: return null;
        }
    }

    @Override
    public String toString() {
        // Returns each constant's own name, matching the default enum output. The default branch
        // cannot be reached, because every one of the seventeen constants has a case.
        switch (this) {
            case PRODUCT_TYPE_UNKNOWN: return "PRODUCT_TYPE_UNKNOWN";
            case PRODUCT_TYPE_CINEEYE2_PRO_SERVER: return "PRODUCT_TYPE_CINEEYE2_PRO_SERVER";
            case PRODUCT_TYPE_CINEEYE2_PRO_CLIENT: return "PRODUCT_TYPE_CINEEYE2_PRO_CLIENT";
            case PRODUCT_TYPE_CINEEYE2_SERVER: return "PRODUCT_TYPE_CINEEYE2_SERVER";
            case PRODUCT_TYPE_WIT04_M_SERVER: return "PRODUCT_TYPE_WIT04_M_SERVER";
            case PRODUCT_TYPE_WIT04_P_SERVER: return "PRODUCT_TYPE_WIT04_P_SERVER";
            case PRODUCT_TYPE_WIT04_P_CLIENT: return "PRODUCT_TYPE_WIT04_P_CLIENT";
            case PRODUCT_TYPE_UIT02_SERVER: return "PRODUCT_TYPE_UIT02_SERVER";
            case PRODUCT_TYPE_UIT03_SERVER: return "PRODUCT_TYPE_UIT03_SERVER";
            case PRODUCT_TYPE_WIT08_M_SERVER: return "PRODUCT_TYPE_WIT08_M_SERVER";
            case PRODUCT_TYPE_WIT08_P_SERVER: return "PRODUCT_TYPE_WIT08_P_SERVER";
            case PRODUCT_TYPE_WIT08_P_CLIENT: return "PRODUCT_TYPE_WIT08_P_CLIENT";
            case PRODUCT_TYPE_WIT07_SERVER_5G: return "PRODUCT_TYPE_WIT07_SERVER_5G";
            case PRODUCT_TYPE_WIT07_SERVER_MULTI_FREQ: return "PRODUCT_TYPE_WIT07_SERVER_MULTI_FREQ";
            case PRODUCT_TYPE_WIT07_CLIENT_5G: return "PRODUCT_TYPE_WIT07_CLIENT_5G";
            case PRODUCT_TYPE_WIT07_CLIENT_MULTI_FREQ: return "PRODUCT_TYPE_WIT07_CLIENT_MULTI_FREQ";
            case PRODUCT_TYPE_BUTT: return "PRODUCT_TYPE_BUTT";
            default: return "UNKNOWN";
        }
    }
}
