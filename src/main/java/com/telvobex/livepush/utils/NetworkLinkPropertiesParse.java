/*
 * Turns an Android LinkProperties object into a multi-line text report with one labelled section
 * per property, each section ending in a newline. parse concatenates the sections in a fixed
 * order. From API 31 on, it adds DHCP server, private DNS server name, NAT64 prefix and MTU
 * sections that the older branch leaves out. The list helpers share one pattern: append every
 * element with a separator, then cut the final separator off.
 */
package com.telvobex.livepush.utils;

import android.net.IpPrefix;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.ProxyInfo;
import android.net.RouteInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.net.InetAddress;
import java.util.List;

public class NetworkLinkPropertiesParse {

    public static String parse(LinkProperties linkProperties) {
        // Below API 31 the four extra getters are not called at all, so their sections are absent
        // rather than printed as null.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return parseInterfaceName(linkProperties.getInterfaceName()) +
                    parseDomains(linkProperties.getDomains()) +
                    parseDnsServers(linkProperties.getDnsServers()) +
                    parseLinkAddresses(linkProperties.getLinkAddresses()) +
                    parseRoutes(linkProperties.getRoutes()) +
                    paresHttpProxy(linkProperties.getHttpProxy());
        } else {
            return parseInterfaceName(linkProperties.getInterfaceName()) +
                    parseDomains(linkProperties.getDomains()) +
                    parseDhcpServerAddress(linkProperties.getDhcpServerAddress()) +
                    parseDnsServers(linkProperties.getDnsServers()) +
                    parsePrivateDnsServerName(linkProperties.getPrivateDnsServerName()) +
                    parseLinkAddresses(linkProperties.getLinkAddresses()) +
                    parseRoutes(linkProperties.getRoutes()) +
                    paresHttpProxy(linkProperties.getHttpProxy()) +
                    parseIpPrefix(linkProperties.getNat64Prefix()) +
                    parseMtu(linkProperties.getMtu());
        }
    }

    private static String parseLinkAddresses(List<LinkAddress> linkAddresses) {
        StringBuilder sb = new StringBuilder();
        for (LinkAddress linkAddress : linkAddresses) {
            sb.append(linkAddress).append(",\n");
        }
        // Each address is followed by ",\n", and the last two characters are removed only when the
        // list was non-empty. For example, addresses A and B give "LinkAddress: {\nA,\nB \n}\n",
        // and an empty list gives "LinkAddress: {\n \n}\n".
        return "LinkAddress: {\n" + (sb.toString().isEmpty() ? sb.toString() : sb.toString().substring(0,sb.toString().length() - 2)) + " \n}\n";
    }

    private static String parseDnsServers(List<InetAddress> dnsServers) {
        StringBuilder sb = new StringBuilder();
        for (InetAddress inetAddress : dnsServers) {
            sb.append(inetAddress).append(", ");
        }
        return "DNS Servers: {" + (sb.toString().isEmpty() ? sb.toString() : sb.toString().substring(0,sb.toString().length() - 2)) + " }\n";
    }

    /**
     * A null proxy is reported as text instead of being dereferenced. Otherwise, host and port are
     * joined with "/".
     */
    private static String paresHttpProxy(ProxyInfo proxyInfo) {
        if (proxyInfo == null) {
            return "Http Proxy: null\n";
        }
        return "Http Proxy: " + proxyInfo.getHost() + "/" + proxyInfo.getPort() + "\n";
    }

    /**
     * String concatenation prints a null value as "null", so no null check is needed here. The
     * same holds for the interface name, private DNS name and DHCP address helpers.
     */
    private static String parseDomains(String domains) {
        return "Domain: " + domains + "\n";
    }

    private static String parseInterfaceName(String interfaceName) {
        return "Interface Name: " + interfaceName + "\n";
    }

    private static String parseRoutes(List<RouteInfo> routeInfoList) {
        StringBuilder sb = new StringBuilder();
        for (RouteInfo routeInfo : routeInfoList) {
            sb.append(routeInfo).append(",\n");
        }
        return "Routes : {\n" + (sb.toString().isEmpty() ? sb.toString() : sb.toString().substring(0,sb.toString().length() - 2)) + " \n}\n";
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    private static String parseIpPrefix(IpPrefix ipPrefix) {
        // The NAT64 prefix may be null, and that case is printed explicitly.
        return ipPrefix != null ? "IP prefix: " + ipPrefix.toString() + "\n" : "IP prefix: null\n";
    }

    private static String parseMtu(int mtu) {
        return "Mtu: " + mtu + "\n";
    }

    private static String parsePrivateDnsServerName(String privateDnsServerName) {
        return "PrivateDnsServer: " + privateDnsServerName + "\n";
    }

    private static String parseDhcpServerAddress(InetAddress inetAddress) {
        return "DHCP Server: " + inetAddress + "\n";
    }
}
