package com.telvobex.frameio;

import com.telvobex.standin.frameio.FrameIoStandIn;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The Frame.io client reads its base URLs once per run (RetrofitInstance), so every test class
 * starts its Frame.io stand-in on the same two local ports, picked once, and points the settings at
 * them.
 */
public final class FrameIoStandInPorts {
    private static int sHttpPort;
    private static int sWebSocketPort;

    private FrameIoStandInPorts() {
    }

    public static synchronized FrameIoStandIn start(long partSize, String clientSecret) throws Exception {
        if (sHttpPort == 0) {
            sHttpPort = freePort();
            sWebSocketPort = freePort();
        }
        FrameIoStandIn server = new FrameIoStandIn(sHttpPort, sWebSocketPort, partSize, clientSecret);
        server.start();
        System.setProperty("frameio.api.url", server.apiUrl());
        System.setProperty("frameio.applications.url", server.apiUrl());
        System.setProperty("frameio.websocket.url", server.websocketUrl());
        return server;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
