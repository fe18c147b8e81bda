package com.cyronex.andybain.cineeyeversion1.RtmpPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The RTMP push stack (RtmpH264Muxer over RtmpClient over livepush's RtmpMuxer, here its native
 * stand-in) as the live-push screens start it.
 */
@RunWith(RobolectricTestRunner.class)
public class RtmpPushTest {
    private static final byte[] SPS_PPS = {0, 0, 0, 1, 0x67, 0x64, 0x00, 0x28, (byte) 0xac,
            0, 0, 0, 1, 0x68, (byte) 0xee, 0x3c, (byte) 0x80};
    private static final byte[] IDR = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00, 0x33};
    private static final byte[] P = {0, 0, 0, 1, 0x41, (byte) 0x9a, 0x02, 0x11};

    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private static byte[] body;

    /** Reads one of the livepush stand-in's frames ([u8 type][u32 LE length][body]). */
    private static int frameType(DataInputStream in) throws IOException {
        int type = in.readUnsignedByte();
        byte[] len = new byte[4];
        in.readFully(len);
        body = new byte[(len[0] & 0xff) | (len[1] & 0xff) << 8 | (len[2] & 0xff) << 16 | (len[3] & 0xff) << 24];
        in.readFully(body);
        return type;
    }

    private static String metadata(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (frameType(in) != 'M') {
            // hello
        }
        return new String(body, StandardCharsets.US_ASCII);
    }

    @Test
    public void connectedPushAnnouncesTheConfiguredVideoStream() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch prepared = new CountDownLatch(1);
        try (ServerSocket ingest = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ingest.setSoTimeout(10_000);
            RtmpH264Muxer muxer = new RtmpH264Muxer();
            muxer.startWork("rtmp://127.0.0.1:" + ingest.getLocalPort() + "/live/test", (status, msg) -> {
                events.add(status + ":" + msg);
                if (status == 10) prepared.countDown();
            });
            assertTrue(prepared.await(10, TimeUnit.SECONDS));
            muxer.pushH264(SPS_PPS, 0, 0);
            try (Socket socket = ingest.accept()) {
                socket.setSoTimeout(10_000);
                assertTrue(metadata(socket).startsWith("width=1920;height=1080;framerate=60;videodatarate=2000000;gop=60;bframe=0;"));
            }
            assertEquals(Arrays.asList("10:", "11:", "1:", "5:"), new ArrayList<>(events).subList(0, 4));
            muxer.release();
        }
    }

    /**
     * An ingest that resets every connection once the stream is announced: each failed send
     * restarts the push (new client, new connection) until five have failed within 15 s of their
     * connection; then the push ends with the send error.
     */
    @Test
    public void failingSendsReconnectThenEndThePush() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch failed = new CountDownLatch(1);
        Semaphore reset = new Semaphore(0);
        AtomicInteger connections = new AtomicInteger();
        try (ServerSocket ingest = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
            Thread dropper = new Thread(() -> {
                while (!ingest.isClosed()) {
                    try (Socket socket = ingest.accept()) {
                        connections.incrementAndGet();
                        while (frameType(new DataInputStream(socket.getInputStream())) != 'Y') {
                            // up to the audio extra data, the end of the announcement
                        }
                        socket.setSoLinger(true, 0);
                    } catch (IOException closed) {
                        return;
                    }
                    reset.release();
                }
            });
            dropper.start();
            RtmpH264Muxer muxer = new RtmpH264Muxer();
            muxer.startWork("rtmp://127.0.0.1:" + ingest.getLocalPort() + "/live/test", (status, msg) -> {
                events.add(status + ":" + msg);
                if (status == 10) muxer.pushH264(SPS_PPS, 0, 0);
                if (status == 6) failed.countDown();
            });
            // the encoder's next key frame after each reset
            Thread encoder = new Thread(() -> {
                try {
                    for (long pts = 1; failed.getCount() > 0; pts++) {
                        if (reset.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                            muxer.pushH264(SPS_PPS, 0, pts);
                            muxer.pushH264(IDR, 0, pts);
                        }
                    }
                } catch (InterruptedException ignored) {
                }
            });
            encoder.start();
            // the push thread's restarts wait 1.5 s on the Android clock: let it run with real time
            for (int i = 0; i < 300 && !failed.await(100, TimeUnit.MILLISECONDS); i++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            }
            List<String> seen = new ArrayList<>(events);
            assertEquals(seen.toString(), 0, failed.getCount());
            encoder.join();
            muxer.release();
            assertEquals(5, connections.get());
            assertEquals(seen.toString(), 5, Collections.frequency(seen, "1:"));
            assertTrue(seen.toString(), seen.get(seen.size() - 1).startsWith("6:Send Video Nalu Packet failed: "));
        }
    }

    /**
     * After a failed send the push reconnects; on the new connection the video has to start again
     * at the encoder's next key frame, not with the P frames in between.
     */
    @Test
    public void reconnectedPushStartsAgainAtAKeyFrame() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        Semaphore connected = new Semaphore(0);
        CountDownLatch firstVideo = new CountDownLatch(1);
        AtomicInteger firstKey = new AtomicInteger(-1);
        try (ServerSocket ingest = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
            ingest.setSoTimeout(30_000);
            Thread server = new Thread(() -> {
                try {
                    try (Socket socket = ingest.accept()) {
                        DataInputStream in = new DataInputStream(socket.getInputStream());
                        while (frameType(in) != 'V') {
                            // up to the first video packet, then reset
                        }
                        socket.setSoLinger(true, 0);
                    }
                    try (Socket socket = ingest.accept()) {
                        DataInputStream in = new DataInputStream(socket.getInputStream());
                        while (frameType(in) != 'V') {
                            // announcement
                        }
                        firstKey.set(body[0]);
                        firstVideo.countDown();
                    }
                } catch (IOException ignored) {
                }
            });
            server.start();
            RtmpH264Muxer muxer = new RtmpH264Muxer();
            muxer.startWork("rtmp://127.0.0.1:" + ingest.getLocalPort() + "/live/test", (status, msg) -> {
                events.add(status + ":" + msg);
                if (status == 10) muxer.pushH264(SPS_PPS, 0, 0);
                if (status == 5) connected.release();
            });
            assertTrue(connected.tryAcquire(10, TimeUnit.SECONDS));
            long pts = 1;
            muxer.pushH264(SPS_PPS, 0, pts);
            muxer.pushH264(IDR, 0, pts);
            // P frames until a send fails and the push has connected again
            for (int i = 0; i < 300 && !connected.tryAcquire(100, TimeUnit.MILLISECONDS); i++) {
                muxer.pushH264(P, 0, ++pts);
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            }
            assertEquals(events.toString(), 2, Collections.frequency(new ArrayList<>(events), "5:"));
            // the encoder's next frames: a P frame, then, a frame interval later, a key frame
            muxer.pushH264(P, 0, ++pts);
            Thread.sleep(500);
            muxer.pushH264(SPS_PPS, 0, ++pts);
            muxer.pushH264(IDR, 0, pts);
            assertTrue(firstVideo.await(10, TimeUnit.SECONDS));
            muxer.release();
            assertEquals("first video packet after reconnect is a key frame", 1, firstKey.get());
        }
    }

    @Test
    public void refusedConnectionEndsThePushWithAnError() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch prepared = new CountDownLatch(1);
        CountDownLatch ended = new CountDownLatch(1);
        RtmpH264Muxer muxer = new RtmpH264Muxer();
        muxer.startWork("rtmp://127.0.0.1:" + closedPort() + "/live/test", (status, msg) -> {
            events.add(status + ":" + msg);
            if (status == 10) prepared.countDown();
            if (status == 4) ended.countDown();
        });
        assertTrue(prepared.await(10, TimeUnit.SECONDS));

        // The encoder's first output (SPS + PPS) configures the streams, then the client connects.
        muxer.pushH264(SPS_PPS, 0, 0);
        assertTrue(ended.await(10, TimeUnit.SECONDS));

        // A failure in the first 45 s of a push is not retried: it is reported at once. An rtmp://
        // address never counts as reachable, so the network message is the one shown.
        assertEquals(Arrays.asList("10:", "11:", "6:Network error, please check your network connect connectivity", "4:"),
                new ArrayList<>(events));
    }

    /** A log line is posted with its level and tag, as the JSON the upload builds. */
    @Test
    public void uploadedLogCarriesLevelAndTag() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10_000);
            RtmpLogUpload.getInstance().init("http://127.0.0.1:" + server.getLocalPort() + "/log");
            RtmpLogUpload.getInstance().config(ShadowNetwork.newInstance(100));
            RtmpLogUpload.getInstance().upload(3, "push", "connect failed", new RtmpLogUpload.OnUploadCallback() {
                @Override public void onSuccess() {}
                @Override public void onFailed() {}
            });
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10_000);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int length = 0;
                for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                }
                byte[] posted = new byte[length];
                in.readFully(posted);
                assertTrue(new String(posted, StandardCharsets.UTF_8).startsWith("{\"level\":3,\"tag\":\"push\",\"log\":\"connect failed\""));
            }
        }
    }
}
