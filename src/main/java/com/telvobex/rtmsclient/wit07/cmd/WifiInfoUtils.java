/*
 * Validates a candidate SSID or access-point key and returns one of the WIFI_INFO_VERIFY codes
 * instead of throwing. Checks run in a fixed order: null or empty, then length, then character
 * pattern, and for SSIDs a reserved-name lookup last. The first failing check decides the code.
 */
package com.telvobex.rtmsclient.wit07.cmd;

public class WifiInfoUtils
{
    public static final int WIFI_INFO_VERIFY_SUCCESS = 0;
    public static final int WIFI_INFO_VERIFY_ERROR_LENGTH = 1;
    public static final int WIFI_INFO_VERIFY_ERROR_NULL = 2;
    public static final int WIFI_INFO_VERIFY_ERROR_FORMAT = 3;
    public static final int WIFI_INFO_VERIFY_ERROR_EXISTS = 4;

    private static final String DFS = "DFS";


    public static int checkValidSSID(String ssid)
    {
        if (ssid == null || ssid.isEmpty())
        {
            return WIFI_INFO_VERIFY_ERROR_NULL;
        }

        // The bounds are inclusive, so a length equal to either limit passes.
        if (ssid.length() > ExtTransDefine.SSID_MAX_LENGTH || ssid.length() < ExtTransDefine.SSID_MIN_LENGTH)
        {
            return WIFI_INFO_VERIFY_ERROR_LENGTH;
        }

        String regex = "[A-Za-z0-9_]+";// letters, digits and underscore only

        if(!ssid.matches(regex))
        {
            return WIFI_INFO_VERIFY_ERROR_FORMAT;
        }

        // Reached only by names that already pass the length and pattern checks, so a reserved
        // SSID is reported as EXISTS only when it is otherwise well formed.
        if(ExtTransDefine.getInstance().isReservedSSID(ssid))
        {
            return WIFI_INFO_VERIFY_ERROR_EXISTS;
        }

        return WIFI_INFO_VERIFY_SUCCESS;
    }

    public static int checkValidApKey(String apKey)
    {
        if (apKey == null || apKey.isEmpty())
        {
            return WIFI_INFO_VERIFY_ERROR_NULL;
        }

        // The key must lie within the inclusive length bounds before its digits are checked, so a
        // too-short non-numeric key reports LENGTH, not FORMAT.
        if (apKey.length() > ExtTransDefine.AP_KEY_MAX_LENGTH || apKey.length() < ExtTransDefine.AP_KEY_MIN_LENGTH)
        {
            return WIFI_INFO_VERIFY_ERROR_LENGTH;
        }

        String regex = "[0-9]+";// digits only
        if(!apKey.matches(regex))
        {
            return WIFI_INFO_VERIFY_ERROR_FORMAT;
        }

        return WIFI_INFO_VERIFY_SUCCESS;
    }

}
