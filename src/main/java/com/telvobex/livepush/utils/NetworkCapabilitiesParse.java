/*
 * Builds a human-readable summary of an Android NetworkCapabilities object in three parts: a
 * single transport label, a comma-separated list of capability labels, and the link's upstream and
 * downstream bandwidth. parse chooses how capabilities are gathered by platform level. From API 31
 * it walks the array returned by getCapabilities; below that it probes each known capability with
 * hasCapability. Both paths recognize the same labels and trim the trailing separator the same
 * way, but they can list the labels in a different order. All methods are static and keep no
 * state.
 */
package com.telvobex.livepush.utils;

import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NetworkCapabilitiesParse {

    /**
     * Output shape, for example on a Wi-Fi network with internet access: "Transport: Wifi,
     * \nCapabilities: {Internet, Validated }, \nBandWidth :{ upload >= 20000Kbps, download >=
     * 50000Kbps }". When no capability matches, the middle part becomes "Capabilities: { }".
     */
    public static String parse(NetworkCapabilities networkCapabilities) {
        // The SDK check keeps getCapabilities, which exists only from API 31 (S), off older
        // platforms. The transport and bandwidth parts are built identically in both branches.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            return "Transport: " + parseTransport(networkCapabilities) + ", \n"
                    + "Capabilities: {" + parseCapabilitiesOverAndroid31(networkCapabilities) + " }, \n"
                    + "BandWidth :{ " + parseBandwidth(networkCapabilities) + " }";
        } else {
            return "Transport: " + parseTransport(networkCapabilities) + ", \n"
                    + "Capabilities: {" + parseCapabilitiesUnderAndroid31(networkCapabilities) + " }, \n"
                    + "BandWidth :{ " + parseBandwidth(networkCapabilities) + " }";
        }
    }
    /**
     * Returns exactly one label even when the network has several transports, because the first
     * match in this fixed order wins. For example, a VPN running over Wi-Fi reports both
     * TRANSPORT_VPN and TRANSPORT_WIFI and yields "VPN", since VPN is tested before Wifi.
     */
    private static String parseTransport(NetworkCapabilities networkCapabilities) {
        // Reordering these branches changes which label a multi-transport network receives.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return "BlueTooth";
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "Cellular";
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "Ethernet";
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
            return "LowPAN";
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB)) {
            return "USB";
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return "VPN";
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "Wifi";
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            return "Wifi aware";
        } else {
            // Reached for any transport not listed above, including when the object reports no
            // transport at all.
            return "Unknown";
        }
    }

    /**
     * Labels follow the order of the array the platform returns. Values not covered by a case fall
     * to default and are dropped silently, so capability constants missing from the switch never
     * appear in the output.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    private static String parseCapabilitiesOverAndroid31(NetworkCapabilities networkCapabilities) {
        // getCapabilities returns the capability constants set on this object, which is why the
        // loop can map each one directly instead of probing.
        int[] capabilities = networkCapabilities.getCapabilities();
        StringBuilder detailCapabilities = new StringBuilder();
        // Each label is appended with a trailing ", " so no entry needs first/last special-casing;
        // the final separator is removed after the loop.
        for (int capability : capabilities) {

            // Maps each capability constant to its display label. The labels match those used by
            // the pre-API 31 path, so both paths produce the same names.
            switch (capability) {
                case NetworkCapabilities.NET_CAPABILITY_MMS:
                    detailCapabilities.append("MMS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_SUPL:
                    detailCapabilities.append("SUPL").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_DUN:
                    detailCapabilities.append("DUN").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_FOTA:
                    detailCapabilities.append("FOTA").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_IMS:
                    detailCapabilities.append("IMS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_CBS:
                    detailCapabilities.append("CBS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_WIFI_P2P:
                    detailCapabilities.append("Wifi P2P").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_IA:
                    detailCapabilities.append("IA").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_RCS:
                    detailCapabilities.append("RCS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_XCAP:
                    detailCapabilities.append("XCAP").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_EIMS:
                    detailCapabilities.append("EIMS").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_METERED:
                    detailCapabilities.append("Not Metered").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_INTERNET:
                    detailCapabilities.append("Internet").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED:
                    detailCapabilities.append("Not Restricted").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_TRUSTED:
                    detailCapabilities.append("Trusted").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_VPN:
                    detailCapabilities.append("Not VPN").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_VALIDATED:
                    detailCapabilities.append("Validated").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL:
                    detailCapabilities.append("Captive Portal").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING:
                    detailCapabilities.append("Not Roaming").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_FOREGROUND:
                    detailCapabilities.append("Foreground").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED:
                    detailCapabilities.append("Not Congested").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED:
                    detailCapabilities.append("Not Suspended").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_MCX:
                    detailCapabilities.append("MCX").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED:
                    detailCapabilities.append("Temporarily Not Metered").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_HEAD_UNIT:
                    detailCapabilities.append("Head Unit").append(", ");
                    break;
                case NetworkCapabilities.NET_CAPABILITY_ENTERPRISE:
                    detailCapabilities.append("Enterprise").append(", ");
                    break;
                // Unrecognized capability values contribute nothing to the string.
                default:
                    break;
            }

        }
        // Trims the last two characters, which are always the ", " left by the final append; for
        // example, "Internet, Validated, " becomes "Internet, Validated". The empty check matters
        // because substring(0, -2) on an empty string would throw.
        String result = detailCapabilities.toString();
        if (!result.isEmpty()) {
            result = result.substring(0, result.length() - 2);
        }
        return result;
    }

    /**
     * Used below API 31, where getCapabilities is not called. Each known capability is probed with
     * hasCapability, so the labels always come out in this fixed order, sorted by label rather
     * than in platform order, and any capability not probed here is never listed.
     */
    private static String parseCapabilitiesUnderAndroid31(NetworkCapabilities networkCapabilities) {
        StringBuilder detailCapabilities = new StringBuilder();
        // Each hit adds its label with a trailing ", ", just like the API 31 path, so both produce
        // the same separator layout.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
            detailCapabilities.append("Captive Portal").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CBS)) {
            detailCapabilities.append("CBS").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_DUN)) {
            detailCapabilities.append("DUN").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_EIMS)) {
            detailCapabilities.append("EIMS").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_ENTERPRISE)) {
            detailCapabilities.append("Enterprise").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)) {
            detailCapabilities.append("Foreground").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOTA)) {
            detailCapabilities.append("FOTA").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_HEAD_UNIT)) {
            detailCapabilities.append("Head Unit").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_IA)) {
            detailCapabilities.append("IA").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_IMS)) {
            detailCapabilities.append("IMS").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            detailCapabilities.append("Internet").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_MCX)) {
            detailCapabilities.append("MCX").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_MMS)) {
            detailCapabilities.append("MMS").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED)) {
            detailCapabilities.append("Not Congested").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
            detailCapabilities.append("Not Metered").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)) {
            detailCapabilities.append("Not Restricted").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)) {
            detailCapabilities.append("Not Roaming").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)) {
            detailCapabilities.append("Not Suspended").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
            detailCapabilities.append("Not VPN").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_RCS)) {
            detailCapabilities.append("RCS").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_SUPL)) {
            detailCapabilities.append("SUPL").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED)) {
            detailCapabilities.append("Temporarily Not Metered").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)) {
            detailCapabilities.append("Trusted").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            detailCapabilities.append("Validated").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)) {
            detailCapabilities.append("Wifi P2P").append(", ");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_XCAP)) {
            detailCapabilities.append("XCAP").append(", ");
        }
        // Same trimming as the API 31 path: the final ", " is dropped only when something was
        // appended, since an empty builder has nothing to remove.
        String result = detailCapabilities.toString();
        if (!result.isEmpty()) {
            result = result.substring(0, result.length() - 2);
        }
        return result;
    }
    /**
     * Reads the platform's upstream and downstream link bandwidth figures, both in Kbps, and
     * formats them as lower bounds. For example, 1000 up and 5000 down give "upload >= 1000Kbps,
     * download >= 5000Kbps".
     */
    private static String parseBandwidth(NetworkCapabilities networkCapabilities) {
        return "upload >= " + networkCapabilities.getLinkUpstreamBandwidthKbps() + "Kbps, download >= " + networkCapabilities.getLinkDownstreamBandwidthKbps() + "Kbps";
    }
}
