/*
 * Converts between a packed 16-bit version code and a "major.minor" string, with the high byte as
 * major and the low byte as a two-digit minor. It also maps product types to protocol types. The
 * String and int overloads route through Short.parseShort, so input outside the short range throws
 * NumberFormatException.
 */
package com.telvobex.uvctransmission.common;

import com.telvobex.rtmsclient.wit.core.bean.ProductTypeEnum;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

public class VersionConversionUtils {
    
    public static String versionCode2VersionString(String versionCode) {
        return versionCode2VersionString(Short.parseShort(versionCode));
    }

    public static String versionCode2VersionString(int versionCode) {
        return versionCode2VersionString(Short.parseShort(String.valueOf(versionCode)));
    }

    /**
     * 将十进制格式的版本号转换为字符串表示，例如 520 成 2.08
     */
    public static String versionCode2VersionString(short versionCode) {
        byte high = (byte) (versionCode >> 8);
        byte low = (byte) (versionCode & 0xFF);
        // Example: 520 is 0x0208, so high is 2 and low is 8, formatted as "2.08".
        return high + "." + String.format("%02d", low);
    }

    /**
     * 将版本号字符串转换为十进制格式，例如 2.08 成 520
     */
    public static short versionString2VersionCode(String versionString) {
        // Null input or input without a dot yields 0, as do more or fewer than two parts and parts
        // that are not numbers within the byte range.
        if (versionString != null && versionString.contains(".")) {
            String[] parts = versionString.split("\\.");
            if (parts.length != 2) {
                return 0;
            }

            byte high;
            byte low;
            try {
                high = Byte.parseByte(parts[0]);
                low = Byte.parseByte(parts[1]);
            } catch (NumberFormatException e) {
                return 0;
            }

            // Masking low with 0xFF keeps its sign bits out of the high byte; "2.08" gives (2 <<
            // 8) | 8 = 520, and "2.8" gives the same code.
            return (short) ((high << 8) | (low & 0xFF));
        }
        return 0;
    }

    /**
     * 产品型号转协议型号
     */
    public static PtypeEnum productType2Ptype(ProductTypeEnum productType) throws Exception {
        PtypeEnum ptype;
        // Several server and client variants share one protocol type; a null productType throws
        // NullPointerException at the switch, and any unlisted type throws the checked Exception.
        switch (productType) {
            case PRODUCT_TYPE_WIT04_M_SERVER:
            case PRODUCT_TYPE_WIT04_P_SERVER:
            case PRODUCT_TYPE_WIT04_P_CLIENT:
                ptype = PtypeEnum.wit04;
                break;
            case PRODUCT_TYPE_UIT02_SERVER:
                ptype = PtypeEnum.uit02;
                break;
            case PRODUCT_TYPE_UIT03_SERVER:
                ptype = PtypeEnum.uit03;
                break;
            case PRODUCT_TYPE_WIT08_M_SERVER:
            case PRODUCT_TYPE_WIT08_P_SERVER:
            case PRODUCT_TYPE_WIT08_P_CLIENT:
                ptype = PtypeEnum.wit08;
                break;
            case PRODUCT_TYPE_WIT07_SERVER_5G:
            case PRODUCT_TYPE_WIT07_SERVER_MULTI_FREQ:
            case PRODUCT_TYPE_WIT07_CLIENT_5G:
            case PRODUCT_TYPE_WIT07_CLIENT_MULTI_FREQ:
                ptype = PtypeEnum.wit07;
                break;
            default:
                throw new Exception("Unable to find the corresponding Ptype for the server ");
        }
        return ptype;
    }
}
