package com.telvobex.uvctransmission.baseproject.ui;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Points every address the app would reach on start (the online check, the firmware and ad
 * servers, the WIT04/08 and WIT07 devices) at a local port that nothing listens on, so the start
 * checks fail at once and no test reaches a real host.
 */
public final class AppTestEnvironment {
    /** The network clients keep the first base URL they read, so every test of a run uses this one port. */
    private static int sWebServicePort;

    private AppTestEnvironment() {
    }

    /**
     * The port of the web-service URLs that {@link #useClosedLocalPorts()} sets: closed, except while a
     * test serves the web-service stand-in on it.
     */
    public static synchronized int webServicePort() throws IOException {
        if (sWebServicePort == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                sWebServicePort = socket.getLocalPort();
            }
        }
        return sWebServicePort;
    }

    public static void useClosedLocalPorts() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + webServicePort() + "/";
        System.setProperty("telvobex.ping.url", url);
        System.setProperty("telvobex.service.url", url);
        System.setProperty("telvobex.update.url", url);
        System.setProperty("telvobex.wit.host", "127.0.0.1");
        System.setProperty("telvobex.wit.port", String.valueOf(port));
        System.setProperty("telvobex.wit07.host", "127.0.0.1");
        System.setProperty("telvobex.wit07.port", String.valueOf(port));
    }
}
