/*
 * Accepts TCP connections on a daemon thread, gives each one a numbered session and its own daemon
 * reader thread, and records every frame both in one list shared by all sessions and, when an
 * output folder is set, in that session's files until the peer disconnects.
 */
package com.telvobex.standin.ingest;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the RTMP ingest server a live push goes to. It takes the connections of the
 * stand-in liblivepush (stubs/native/livepush/rtmp_muxer.c, port 1935) and records what each
 * sends: in memory ({@link #getPackets()}) and, when given a folder, one sub-folder a connection
 * with video.h264 (video packets as sent), audio.aac (audio packets as sent) and packets.txt (the
 * URL, the metadata and one line a packet).
 *
 * Run: RtmpIngest [--host 127.0.0.1] [--port 1935] [--out folder]
 */
public class RtmpIngest implements Closeable {
    public static class Packet {
        /**
         * 'H' hello (URL), 'M' metadata, 'X' video extra data, 'Y' audio extra data, 'V' video, 'A' audio.
         */
        public final char type;
        public final boolean key;
        public final long pts;
        public final byte[] data;

        Packet(char type, boolean key, long pts, byte[] data) {
            this.type = type;
            this.key = key;
            this.pts = pts;
            this.data = data;
        }
    }

    private final ServerSocket mServer;
    private final Path mOut;
    private final List<Packet> mPackets = new CopyOnWriteArrayList<>();
    private final AtomicInteger mSessions = new AtomicInteger();

    public RtmpIngest(String host, int port, Path out) throws IOException {
        mOut = out;
        mServer = new ServerSocket();
        mServer.setReuseAddress(true);
        mServer.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread accept = new Thread(this::acceptLoop, "RtmpIngest-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    public List<Packet> getPackets() {
        return mPackets;
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                Socket socket = mServer.accept();
                int session = mSessions.incrementAndGet();
                Thread reader = new Thread(() -> record(socket, session), "RtmpIngest-session");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void record(Socket socket, int session) {
        OutputStream video = null, audio = null;
        PrintWriter log = null;
        try (socket) {
            if (mOut != null) {
                Path dir = Files.createDirectories(mOut.resolve("session-" + session));
                video = new FileOutputStream(dir.resolve("video.h264").toFile());
                audio = new FileOutputStream(dir.resolve("audio.aac").toFile());
                log = new PrintWriter(Files.newBufferedWriter(dir.resolve("packets.txt")), true);
            }
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[5];
            while (true) {
                // Each frame is read as one type byte and a four-byte little-endian body length,
                // with no handshake, chunk streams or AMF messages, unlike a real RTMP server,
                // which starts every connection with the C0/C1 handshake.
                in.readFully(head);
                byte[] body = new byte[ByteBuffer.wrap(head, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                in.readFully(body);
                Packet packet = parse((char) head[0], body);
                mPackets.add(packet);
                if (log != null) {
                    if (packet.type == 'V') {
                        video.write(packet.data);
                    } else if (packet.type == 'A') {
                        audio.write(packet.data);
                    }
                    log.println(packet.type == 'H' || packet.type == 'M'
                            ? packet.type + " " + new String(packet.data, StandardCharsets.UTF_8)
                            : packet.type + " key=" + packet.key + " pts=" + packet.pts + " size=" + packet.data.length);
                }
            }
        } catch (IOException ignored) {
            // the pusher disconnected
        } finally {
            try {
                if (video != null) {
                    video.close();
                    audio.close();
                    log.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static Packet parse(char type, byte[] body) {
        ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        boolean key = false;
        long pts = 0;
        if (type == 'V') {
            key = b.get() != 0;
            pts = b.getLong();
        } else if (type == 'A') {
            pts = b.getLong();
        }
        byte[] data = new byte[b.remaining()];
        b.get(data);
        return new Packet(type, key, pts, data);
    }

    @Override
    public void close() {
        try {
            mServer.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            o.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        RtmpIngest ingest = new RtmpIngest(o.getOrDefault("host", "127.0.0.1"),
                Integer.parseInt(o.getOrDefault("port", "1935")), Paths.get(o.getOrDefault("out", "rtmp-ingest")));
        System.out.println("RtmpIngest: port " + ingest.getPort());
        Thread.currentThread().join();
    }
}
