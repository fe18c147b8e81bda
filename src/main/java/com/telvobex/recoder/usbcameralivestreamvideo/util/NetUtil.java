/*
 * Turns a URL into the bytes of its host's textual IP address. getHostAddressByHttpURL takes http
 * and https URLs as they are, rewrites rtmp and rtmps ones to http through replaceProtocolWithHttp
 * and recurses, and returns null for any other scheme. The lookup itself happens in parserHttpURL,
 * which parses with java.net.URL, resolves the host and returns null on failure. The overloads
 * taking a Consumer also hand the failure message to it.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.util;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.function.Consumer;

public class NetUtil
{
    private static final String TAG = NetUtil.class.getSimpleName();

    public static byte[] getHostAddressByHttpURL(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String replaceUrl = replaceProtocolWithHttp(url);
            if (replaceUrl != null) {
                return getHostAddressByHttpURL(replaceUrl);
            } else {
                return null;
            }
        } else {
            InetAddress ret = NetUtil.parserHttpURL(url);
            if (ret == null) {
                return null;
            }
            // Returns the characters of the dotted or colon address text as default-charset bytes,
            // not the four or sixteen raw address bytes.
            return ret.getHostAddress().getBytes();
        }
    }


    public static byte[] getHostAddressByHttpURL(String url,Consumer<String> executor) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String replaceUrl = replaceProtocolWithHttp(url);
            if (replaceUrl != null) {
                return getHostAddressByHttpURL(replaceUrl,executor);
            } else {
                return null;
            }
        } else {
            InetAddress ret = NetUtil.parserHttpURL(url,executor);
            if (ret == null) {
                return null;
            }
            return ret.getHostAddress().getBytes();
        }
    }

    public static String replaceProtocolWithHttp(String url) {
        if (url != null) {
            if (url.startsWith("rtmp://")) {
                String temStr = url.substring(url.indexOf("rtmp://") + "rtmp://".length(), url.length());
                return "http://" + temStr;
            } else if (url.startsWith("rtmps://")) {
                String temStr = url.substring(url.indexOf("rtmps://") + "rtmps://".length(), url.length());
                return "http://" + temStr;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static InetAddress parserHttpURL(String url) {
        try {
            try {
                URL urlObj = new URL(url);
                // getByName is InetAddress's static method, so the result may be IPv4 or IPv6, and
                // URL.getHost drops any port before the lookup.
                return Inet6Address.getByName(urlObj.getHost());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public static InetAddress parserHttpURL(String url,Consumer<String> executor) {
        try {
            try {
                URL urlObj = new URL(url);
                return Inet6Address.getByName(urlObj.getHost());
            } catch (MalformedURLException e) {
                executor.accept(e.getMessage());
                e.printStackTrace();
            } catch (UnknownHostException e) {
                executor.accept(e.getMessage());
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // errors raised while reporting are swallowed as well
        }
        return null;
    }
}
