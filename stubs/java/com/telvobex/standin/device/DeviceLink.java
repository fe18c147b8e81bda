package com.telvobex.standin.device;

import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in devices (stand-ins for the WIT04/WIT08, WIT07 and UIT04 transmitters): the
 * media and command link that the stand-in client libraries (stubs/native/WitClientJni/devlink.h)
 * connect to. Frames both ways: [u8 type][u32 LE body length][body]. On each new connection the
 * device sends its station frame 'S' (u64 uuid); command frames 'C' (u32 id, data) go to the
 * device's handler, which replies with command frames; a stream request 'R' (u32 resolution id)
 * is kept; video 'V' and audio 'A' frames go to every connection.
 */
public class DeviceLink implements Closeable {
    public interface CommandHandler {
        void onCommand(int id, byte[] data, Connection from);
    }

    public static class Connection {
        private final Socket mSocket;
        private final OutputStream mOut;

        Connection(Socket socket) throws IOException {
            mSocket = socket;
            mOut = socket.getOutputStream();
        }

        public synchronized void send(int type, byte[] body) {
            try {
                ByteBuffer head = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);
                head.put((byte) type).putInt(body.length);
                mOut.write(head.array());
                mOut.write(body);
                mOut.flush();
            } catch (IOException e) {
                close();
            }
        }

        public void reply(int id, byte[] data) {
            send('C', ByteBuffer.allocate(4 + data.length).order(ByteOrder.LITTLE_ENDIAN).putInt(id).put(data).array());
        }

        void close() {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final ServerSocket mServer;
    private final long mUuid;
    private final CommandHandler mHandler;
    private final List<Connection> mConnections = new CopyOnWriteArrayList<>();
    private volatile int mRequestedStream = -1;

    public DeviceLink(String host, int port, long uuid, CommandHandler handler) throws IOException {
        mServer = new ServerSocket();
        mServer.setReuseAddress(true);
        mServer.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        mUuid = uuid;
        mHandler = handler;
        Thread accept = new Thread(this::acceptLoop, "DeviceLink-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /**
     * The stream (resolution id) a client last asked for with an 'R' frame, -1 before any.
     */
    public int getRequestedStream() {
        return mRequestedStream;
    }

    public int getConnectionCount() {
        return mConnections.size();
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                Socket socket = mServer.accept();
                socket.setTcpNoDelay(true);
                Connection connection = new Connection(socket);
                mConnections.add(connection);
                connection.send('S', ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(mUuid).array());
                Thread reader = new Thread(() -> readLoop(connection), "DeviceLink-reader");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Connection connection) {
        try (InputStream in = connection.mSocket.getInputStream()) {
            DataInputStream data = new DataInputStream(in);
            byte[] head = new byte[5];
            while (true) {
                data.readFully(head);
                int length = ByteBuffer.wrap(head, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                byte[] body = new byte[length];
                data.readFully(body);
                if (head[0] == 'R' && length >= 4) {
                    mRequestedStream = ByteBuffer.wrap(body, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                } else if (head[0] == 'C' && length >= 4) {
                    int id = ByteBuffer.wrap(body, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    byte[] payload = new byte[length - 4];
                    System.arraycopy(body, 4, payload, 0, payload.length);
                    mHandler.onCommand(id, payload, connection);
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            mConnections.remove(connection);
            connection.close();
        }
    }

    public void sendVideo(int codec, int width, int height, int fps, int bitrate, long ms, boolean key, byte[] frame) {
        ByteBuffer body = ByteBuffer.allocate(29 + frame.length).order(ByteOrder.LITTLE_ENDIAN);
        body.putInt(codec).putInt(width).putInt(height).putInt(fps).putInt(bitrate).putLong(ms).put((byte) (key ? 1 : 0)).put(frame);
        for (Connection connection : mConnections) {
            connection.send('V', body.array());
        }
    }

    public void sendAudio(int codec, int sampleRate, int channels, int bits, long ms, byte[] frame) {
        ByteBuffer body = ByteBuffer.allocate(24 + frame.length).order(ByteOrder.LITTLE_ENDIAN);
        body.putInt(codec).putInt(sampleRate).putInt(channels).putInt(bits).putLong(ms).put(frame);
        for (Connection connection : mConnections) {
            connection.send('A', body.array());
        }
    }

    /**
     * Drops every client connection (as a restarting device does); the link keeps listening.
     */
    public void dropConnections() {
        for (Connection connection : mConnections) {
            connection.close();
        }
    }

    @Override
    public void close() {
        try {
            mServer.close();
        } catch (IOException ignored) {
        }
        dropConnections();
    }

    /**
     * A command reply's JSON as the devices send it: ASCII text.
     */
    static byte[] ascii(JsonObject object) {
        return object.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "--name value" pairs of a main() command line.
     */
    static Map<String, String> options(String[] args) {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        return options;
    }
}
