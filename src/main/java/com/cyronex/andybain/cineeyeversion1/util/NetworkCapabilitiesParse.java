/*
 * Turns an Android NetworkCapabilities object into a three-part, multi-line text: the transport
 * label, the list of capability labels, and the advertised link bandwidth. parse() is the only
 * public entry point. It picks one of two capability formatters by the device API level and puts
 * the result between the transport and bandwidth helpers, which both branches share. The two
 * capability formatters map the same 26 capabilities to the same labels, but they list them in a
 * different order. Nothing is cached, so each call reads the object afresh.
 */
package com.cyronex.andybain.cineeyeversion1.util;

import android.net.NetworkCapabilities;
import android.os.Build;

public class NetworkCapabilitiesParse {

    /**
     * Builds text such as "Transport: Wifi, \nCapabilities: {Internet, Validated }, \nBandWidth :{
     * upload >= 1000Kbps, download >= 2000Kbps }". The braces and separators are literal, so the
     * closing brace of the capabilities part always has a space before it.
     */
    public static String parse(NetworkCapabilities nc) {
        // getCapabilities() exists only from API 31 (S), so older devices must probe each
        // capability one at a time with hasCapability().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return "Transport: " + parseTransport(nc) + ", \nCapabilities: {" + parseCapabilitiesOverAndroid31(nc) + " }, \nBandWidth :{ " + parseBandwidth(nc) + " }";
        }
        return "Transport: " + parseTransport(nc) + ", \nCapabilities: {" + parseCapabilitiesUnderAndroid31(nc) + " }, \nBandWidth :{ " + parseBandwidth(nc) + " }";
    }

    /**
     * Returns a single label even when several transports are present. The checks run in a fixed
     * order and the first match wins. For example, a network reporting both cellular and VPN
     * transports is labelled "Cellular", because cellular is tested before VPN.
     */
    private static String parseTransport(NetworkCapabilities nc){
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)){
            return "BlueTooth";

        }else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
            return "Cellular";

        }else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
            return "Ethernet";

        }else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)){
            return "LowPAN";

        }else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_USB)){
            return "USB";

        }else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)){
            return "VPN";

        }else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "Wifi";
        }else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            return "Wifi aware";
        }
        // Reached when none of the eight tested transports is set.
        return "Unknown";
    }

    //api version >= 31
    private static String parseCapabilitiesOverAndroid31(NetworkCapabilities nc){
        // Walks the capability ids in the order the platform returns them, so the output order
        // follows that array and not the order of the switch cases.
        int[] capabilityList = nc.getCapabilities();
        StringBuilder stringBuilder = new StringBuilder();
        for (int capability : capabilityList){
            // Ids with no case here fall through silently and add nothing to the text.
            switch (capability){
                case NetworkCapabilities.NET_CAPABILITY_MMS:
                    stringBuilder.append("MMS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_SUPL:
                    stringBuilder.append("SUPL").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_DUN:
                    stringBuilder.append("DUN").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_FOTA:
                    stringBuilder.append("FOTA").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_IMS:
                    stringBuilder.append("IMS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_CBS:
                    stringBuilder.append("CBS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_WIFI_P2P:
                    stringBuilder.append("Wifi P2P").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_IA:
                    stringBuilder.append("IA").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_RCS:
                    stringBuilder.append("RCS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_XCAP:
                    stringBuilder.append("XCAP").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_EIMS:
                    stringBuilder.append("EIMS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_METERED:
                    stringBuilder.append("Not Metered").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_INTERNET:
                    stringBuilder.append("Internet").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED:
                    stringBuilder.append("Not Restricted").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_TRUSTED:
                    stringBuilder.append("Trusted").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_VPN:
                    stringBuilder.append("Not VPN").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_VALIDATED:
                    stringBuilder.append("Validated").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL:
                    stringBuilder.append("Captive Portal").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING:
                    stringBuilder.append("Not Roaming").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_FOREGROUND:
                    stringBuilder.append("Foreground").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED:
                    stringBuilder.append("Not Congested").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED:
                    stringBuilder.append("Not Suspended").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_ENTERPRISE:
                    stringBuilder.append("Enterprise").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED:
                    stringBuilder.append("Temporarily Not Metered").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_MCX:
                    stringBuilder.append("MCX").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_HEAD_UNIT:
                    stringBuilder.append("Head Unit").append(", ");
                    break;
            }
        }
        // Every label was appended with a trailing ", ". For example, MMS and Internet build "MMS,
        // Internet, ", and cutting the last two characters leaves "MMS, Internet".
        String rs = stringBuilder.toString();
        // Guarded because an empty builder (no recognised capability) would make substring(0, -2)
        // throw. In that case the empty string is returned and the braces in parse() enclose
        // nothing.
        if (!rs.isEmpty()){
            return rs.substring(0, rs.length() - 2);
        }
        return rs;
    }

    //api version < 31
    private static String parseCapabilitiesUnderAndroid31(NetworkCapabilities nc){
        // Each hasCapability() test is independent, so the labels come out in the fixed
        // alphabetical order of the constant names. On API 31 and above the other formatter lists
        // the same labels in array order instead.
        StringBuilder stringBuilder = new StringBuilder();
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)){
            stringBuilder.append("Captive Portal").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_CBS)){
            stringBuilder.append("CBS").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_DUN)){
            stringBuilder.append("DUN").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_EIMS)){
            stringBuilder.append("EIMS").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_ENTERPRISE)){
            stringBuilder.append("Enterprise").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)){
            stringBuilder.append("Foreground").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOTA)){
            stringBuilder.append("FOTA").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_HEAD_UNIT)){
            stringBuilder.append("Head Unit").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_IA)){
            stringBuilder.append("IA").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_IMS)){
            stringBuilder.append("IMS").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)){
            stringBuilder.append("Internet").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_MCX)){
            stringBuilder.append("MCX").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_MMS)){
            stringBuilder.append("MMS").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED)){
            stringBuilder.append("Not Congested").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)){
            stringBuilder.append("Not Metered").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)){
            stringBuilder.append("Not Restricted").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)){
            stringBuilder.append("Not Roaming").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)){
            stringBuilder.append("Not Suspended").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)){
            stringBuilder.append("Not VPN").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_RCS)){
            stringBuilder.append("RCS").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_SUPL)) {
            stringBuilder.append("SUPL").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED)) {
            stringBuilder.append("Temporarily Not Metered").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)) {
            stringBuilder.append("Trusted").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            stringBuilder.append("Validated").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)) {
            stringBuilder.append("Wifi P2P").append(", ");
        }
        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_XCAP)) {
            stringBuilder.append("XCAP").append(", ");
        }
        // The same trailing-separator trim as the API 31 path. With nothing matched it returns "".
        String rs = stringBuilder.toString();
        if (!rs.isEmpty()){
            return rs.substring(0, rs.length() - 2);
        }
        return rs;
    }


    /**
     * Reports the platform's bandwidth estimates as given, in kilobits per second. For example,
     * 5000 and 20000 give "upload >= 5000Kbps, download >= 20000Kbps".
     */
    private static String parseBandwidth(NetworkCapabilities nc){
        return "upload >= " + nc.getLinkUpstreamBandwidthKbps() + "Kbps, download >= " +  nc.getLinkDownstreamBandwidthKbps() + "Kbps";
    }
}
