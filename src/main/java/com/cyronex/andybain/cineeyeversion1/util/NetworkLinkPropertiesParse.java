/*
 * Renders an Android LinkProperties object as labelled lines of text, one section per field, each
 * ending in "\n" so they can simply be concatenated. parse() chooses the fields by API level: API
 * 31 and above adds the DHCP server, private DNS name, NAT64 prefix and MTU to the interface,
 * domain, DNS, address, route and proxy sections used on every version. The list helpers join
 * elements with a separator and trim the last one. Null values are mostly printed as "null"
 * through string concatenation.
 */
package com.cyronex.andybain.cineeyeversion1.util;

import android.net.IpPrefix;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.ProxyInfo;
import android.net.RouteInfo;
import android.os.Build;

import java.net.InetAddress;
import java.util.List;

public class NetworkLinkPropertiesParse {

    public static String parse(LinkProperties linkProperties){
        // The extra getters are only called on API 31 and above. Below that, those four sections
        // are left out of the text entirely rather than printed as null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            String rs = parseInterfaceName(linkProperties.getInterfaceName()) + parseDomains(linkProperties.getDomains());
            rs += parseDhcpServerAddress(linkProperties.getDhcpServerAddress()) + parseDnsServers(linkProperties.getDnsServers()) + parsePrivateDnsServerName(linkProperties.getPrivateDnsServerName());
            rs += parseLinkAddresses(linkProperties.getLinkAddresses()) + parseRoutes(linkProperties.getRoutes());
            rs += paresHttpProxy(linkProperties.getHttpProxy()) + parseIpPrefix(linkProperties.getNat64Prefix())+parseMtu(linkProperties.getMtu());
            return rs;
        }
         String rs = parseInterfaceName(linkProperties.getInterfaceName()) + parseDomains(linkProperties.getDomains());
         rs += parseDnsServers(linkProperties.getDnsServers());
         rs += parseLinkAddresses(linkProperties.getLinkAddresses()) + parseRoutes(linkProperties.getRoutes());
         rs += paresHttpProxy(linkProperties.getHttpProxy());
         return rs;
    }

    /**
     * Each LinkAddress is printed with its own toString(), joined by ",\n". The last two
     * characters, ',' and '\n', are cut. An empty list yields "LinkAddress: {\n \n}\n".
     */
    private static String parseLinkAddresses(List<LinkAddress> addresses){
        StringBuilder builder = new StringBuilder();
        for (LinkAddress address : addresses){
            builder.append(address).append(",\n");
        }
        String rs = builder.toString();
        if (!rs.isEmpty()){
            rs =  rs.substring(0, rs.length() - 2);
        }
        return "LinkAddress: {\n" +  rs + " \n}\n";
    }

    private static String parseDnsServers(List<InetAddress> addresses){
        StringBuilder builder = new StringBuilder();
        // InetAddress.toString() gives "hostname/literal", with an empty hostname part before the
        // slash when none is known.
        for (InetAddress dnsServer : addresses){
            builder.append(dnsServer).append(", ");
        }
        String rs = builder.toString();
        // The guard skips the trim on an empty list, where substring(0, -2) would throw.
        if (!rs.isEmpty()){
            rs = rs.substring(0, rs.length() - 2);
        }
        return "DNS Servers: {" +  rs + " }\n";
    }

    private static String paresHttpProxy(ProxyInfo proxy){
        if (proxy == null){
           return "Http Proxy: null\n";
        }else {
            // Prints host and port joined by "/", for example "Http Proxy: proxyhost/8080".
            return "Http Proxy: " + proxy.getHost() +"/" +proxy.getPort() +"\n";
        }
    }

    /**
     * A null domain list prints as "Domain: null" through string concatenation. The same holds for
     * the interface name, private DNS name and DHCP address below.
     */
    private static String parseDomains(String domains){
        return "Domain: " + domains + "\n";
    }

    private static String parseInterfaceName(String interfaceName){
        return "Interface Name: " + interfaceName + "\n";
    }

    private static String parseRoutes(List<RouteInfo> routes){
        StringBuilder builder = new StringBuilder();
        for (RouteInfo route : routes){
            builder.append(route).append(",\n");
        }
      // Same join-and-trim scheme as the link addresses: ",\n" between routes, with the final two
      // characters dropped.
      String rs = builder.toString();
      if (!rs.isEmpty()){
          rs = rs.substring(0, rs.length() - 2);
      }
      return "Routes : {\n" + rs + " \n}\n";
    }

    private static String parseIpPrefix(IpPrefix ipPrefix) {
        if (ipPrefix != null){
            return "IP prefix: " + ipPrefix.toString() + "\n";
        }else {
            return "IP prefix: null\n";
        }
    }

    private static String parseMtu(int mtu){
        return "Mtu: " + mtu +"\n";
    }

    private static String parsePrivateDnsServerName(String privateDnsServerName){
        return "PrivateDnsServer: " + privateDnsServerName + "\n";

    }

    private static String parseDhcpServerAddress(InetAddress hcpServerAddress){
        return "DHCP Server: " + hcpServerAddress + "\n";

    }
}
