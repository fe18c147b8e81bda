/*
 * Resolves the host part of a URL and probes it. Returns false for a malformed URL, an unresolved
 * host or any other IOException, since those are all IOException subclasses.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

public class NetworkReachableUtil {

    public static boolean isReachable(String url) {
        try {

            URL uri = new URL(url);
            InetAddress inetAddress = InetAddress.getByName(uri.getHost());
            // The timeout is 10 milliseconds, so a host that answers more slowly counts as
            // unreachable.
            return inetAddress.isReachable(10);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
