/*
 * Sets up the FTP server first and spins until it reports started, then opens the media link and
 * binds the control socket, handing each accepted connection to its own daemon thread. Each
 * connection reads 10-byte headers in a loop and drops the connection on a wrong magic or a
 * payload over 65536 bytes. Otherwise it passes the command to a synchronized handler that reads
 * and changes the shared settings, bitrate strategy and upgrade flags. The upgrade command
 * succeeds only after a ready-upgrade request on some connection and once the firmware file named
 * after the product exists under /tmp in the in-memory FTP file system.
 */
package com.telvobex.standin.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for a WIT04 / WIT08 transmitter (the device at 10.0.0.1). It keeps its own settings and
 * serves, on this machine:
 * - the TCP control protocol of com.telvobex.rtmsclient.wit.WitClientService (port 28101): request
 *   [u32 LE 0x2538][u16 LE cmd][u32 LE len][payload]; replies carry JSON with a trailing NUL, a
 *   bare 10-byte header acknowledges a setting; a refused request is closed without a reply;
 * - the media link of the stand-in libWitClientJni (DeviceLink, port 28102), with video / audio
 *   frames from an H.264 / AAC file given on the command line;
 * - an FTP server (MockFtpServer, in memory) taking the firmware in /tmp for the upgrade command.
 *
 * Run: WitDevice [--product 4|9] [--version 100] [--host 127.0.0.1] [--port 28101]
 *      [--media-port 28102] [--ftp-port 21] [--video file.h264] [--audio file.aac]
 *      [--width 1920 --height 1080 --fps 30] [--ftp-user name --ftp-password secret]
 */
public class WitDevice implements Closeable {
    public static final int MAGIC = 0x2538;

    private final ServerSocket mControl;
    private final DeviceLink mLink;
    private final FakeFtpServer mFtp;
    private final UnixFakeFileSystem mFiles = new UnixFakeFileSystem();
    private MediaStreamer mStreamer;

    private final int mProduct;
    private short mVersion;
    private final JsonObject mFactoryCfg = new JsonObject();
    private final JsonObject mUserCfg = new JsonObject();
    private byte mBitrateStrategy = 1;
    private boolean mReadyUpgrade = false;
    private boolean mUpdating = false;

    public WitDevice(String host, int port, int mediaPort, int ftpPort, int product, int version,
                     String ftpUser, String ftpPassword) throws IOException {
        mProduct = product;
        mVersion = (short) version;
        mFactoryCfg.addProperty("country_num", 1);
        mFactoryCfg.addProperty("country_code", "CN");
        mFactoryCfg.add("public_ch_plan", ints(36, 40, 44, 48, 149, 153, 157, 161, 165));
        mFactoryCfg.add("public_dfs_ch", ints(52, 56, 60, 64));
        mUserCfg.addProperty("public_dongle_mode", 0);
        mUserCfg.addProperty("public_ch", 149);
        mUserCfg.addProperty("public_real_ch", 149);
        mUserCfg.addProperty("public_ssid", (isWit08() ? "WIT08-" : "WIT04-") + "0001");
        mUserCfg.addProperty("public_key", "12345678");

        mFiles.add(new DirectoryEntry("/"));
        mFiles.add(new DirectoryEntry("/tmp"));
        mFtp = new FakeFtpServer();
        mFtp.setServerControlPort(ftpPort);
        mFtp.setFileSystem(mFiles);
        mFtp.addUserAccount(new UserAccount(ftpUser, ftpPassword, "/"));
        mFtp.start();
        while (!mFtp.isStarted()) {
            Thread.onSpinWait();
        }

        mLink = new DeviceLink(host, mediaPort, 0x0400_0000L | product, (id, data, from) -> { });
        mControl = new ServerSocket();
        mControl.setReuseAddress(true);
        mControl.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread accept = new Thread(this::acceptLoop, "WitDevice-control");
        accept.setDaemon(true);
        accept.start();
    }

    private boolean isWit08() {
        return mProduct >= 9 && mProduct <= 0x0b;
    }

    private static JsonArray ints(int... values) {
        JsonArray array = new JsonArray();
        for (int v : values) {
            array.add(v);
        }
        return array;
    }

    public int getPort() {
        return mControl.getLocalPort();
    }

    public int getMediaPort() {
        return mLink.getPort();
    }

    public int getFtpPort() {
        return mFtp.getServerControlPort();
    }

    public DeviceLink getLink() {
        return mLink;
    }

    public String getFirmwareName() {
        return isWit08() ? "wit08-update.bin" : "wit04-update.bin";
    }

    /**
     * The bytes of a file the FTP server took, or null.
     */
    public byte[] getUploadedFile(String path) throws IOException {
        FileSystemEntry entry = mFiles.getEntry(path);
        if (!(entry instanceof FileEntry)) {
            return null;
        }
        return ((FileEntry) entry).createInputStream().readAllBytes();
    }

    public synchronized boolean isUpdating() {
        return mUpdating;
    }

    public void streamMedia(String video, String audio, int width, int height, int fps) throws IOException {
        mStreamer = new MediaStreamer(mLink, video, audio, width, height, fps, 48000, 2);
    }

    private void acceptLoop() {
        while (!mControl.isClosed()) {
            try {
                Socket socket = mControl.accept();
                Thread t = new Thread(() -> serve(socket), "WitDevice-request");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] head = new byte[10];
            while (true) {
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                int magic = h.getInt();
                short cmd = h.getShort();
                int length = h.getInt();
                if (magic != MAGIC || length < 0 || length > 65536) {
                    return;
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                byte[] reply = handle(cmd, payload);
                if (reply == null) {
                    return;
                }
                out.write(reply);
                out.flush();
            }
        } catch (IOException ignored) {
            // the client closed the connection
        }
    }

    /**
     * The reply frame to a request, or null to refuse it.
     */
    private synchronized byte[] handle(short cmd, byte[] payload) {
        switch (cmd) {
            case 0x03: // restart
                mLink.dropConnections();
                return frame(cmd, null);
            case 0x14: { // version
                JsonObject version = new JsonObject();
                version.addProperty("product", mProduct);
                version.addProperty("version", mVersion);
                return json(cmd, version);
            }
            case 0x15: // sys info
                return json(cmd, sysInfo());
            case 0x1e: { // net config
                JsonObject cfg = new JsonObject();
                cfg.add("net_factory_cfg", mFactoryCfg.deepCopy());
                cfg.add("net_user_cfg", mUserCfg.deepCopy());
                return json(cmd, cfg);
            }
            case 0x1f: { // set user net config
                JsonObject request = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8).trim()).getAsJsonObject();
                JsonObject user = request.getAsJsonObject("net_user_cfg");
                if (user == null) {
                    return null;
                }
                user.entrySet().forEach(e -> mUserCfg.add(e.getKey(), e.getValue()));
                if (user.has("public_ch")) {
                    mUserCfg.add("public_real_ch", user.get("public_ch"));
                }
                return frame(cmd, null);
            }
            case 0x20: // restart net config
                return frame(cmd, null);
            case 0x28: // set bitrate strategy
                if (payload.length < 1 || payload[0] < 0 || payload[0] > 2) {
                    return null;
                }
                mBitrateStrategy = payload[0];
                return frame(cmd, null);
            case 0x29: // get bitrate strategy
                return frame(cmd, new byte[]{mBitrateStrategy});
            case 0x64: { // upgrade package info
                JsonObject upgrade = new JsonObject();
                upgrade.addProperty("server_version", mVersion);
                upgrade.addProperty("client_min_version", 0);
                return json(cmd, upgrade);
            }
            case 0x6e: // ready upgrade
                mReadyUpgrade = true;
                return frame(cmd, null);
            case 0x6f: // upgrade from the file the FTP server took
                if (!mReadyUpgrade || !(mFiles.getEntry("/tmp/" + getFirmwareName()) instanceof FileEntry)) {
                    return null;
                }
                mReadyUpgrade = false;
                mUpdating = true;
                return frame(cmd, null);
            default:
                return null;
        }
    }

    private JsonObject sysInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("product", mProduct);
        info.addProperty("version", mVersion);
        info.addProperty("need_restart", false);
        info.addProperty("updating", mUpdating);
        JsonObject net = new JsonObject();
        net.addProperty("grp_use", 0);
        net.addProperty("grp", 0);
        net.addProperty("private_real_ch", 0);
        net.add("public_real_ch", mUserCfg.get("public_real_ch"));
        info.add("net", net);
        JsonObject video = new JsonObject();
        video.addProperty("valid", true);
        video.addProperty("vic", 16);
        video.addProperty("vic_name", "1080p30");
        video.addProperty("code_name", "H264");
        video.addProperty("bit_rate", 8000);
        info.add("video", video);
        JsonObject audio = new JsonObject();
        audio.addProperty("valid", true);
        audio.addProperty("smp", 48000);
        audio.addProperty("bit", 16);
        audio.addProperty("code_name", "AAC");
        info.add("audio", audio);
        JsonObject rtms = new JsonObject();
        rtms.addProperty("link_cnt", mLink.getConnectionCount());
        info.add("rtms", rtms);
        return info;
    }

    private static byte[] json(short cmd, JsonObject object) {
        byte[] text = object.toString().getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[text.length + 1];
        System.arraycopy(text, 0, payload, 0, text.length);
        return frame(cmd, payload);
    }

    /**
     * [u32 LE magic][u16 LE cmd][u32 LE payload length][payload]
     */
    public static byte[] frame(short cmd, byte[] payload) {
        int length = payload == null ? 0 : payload.length;
        ByteBuffer frame = ByteBuffer.allocate(10 + length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(MAGIC).putShort(cmd).putInt(length);
        if (payload != null) {
            frame.put(payload);
        }
        return frame.array();
    }

    @Override
    public void close() {
        if (mStreamer != null) {
            mStreamer.close();
        }
        try {
            mControl.close();
        } catch (IOException ignored) {
        }
        mLink.close();
        mFtp.stop();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = DeviceLink.options(args);
        int product = Integer.decode(o.getOrDefault("product", "4"));
        boolean wit08 = product >= 9 && product <= 0x0b;
        WitDevice device = new WitDevice(o.getOrDefault("host", "127.0.0.1"),
                Integer.parseInt(o.getOrDefault("port", "28101")),
                Integer.parseInt(o.getOrDefault("media-port", "28102")),
                Integer.parseInt(o.getOrDefault("ftp-port", "21")),
                product, Integer.parseInt(o.getOrDefault("version", "100")),
                o.getOrDefault("ftp-user", wit08 ? "update_user" : "FTP_USERNAME_PLACEHOLDER"),
                o.getOrDefault("ftp-password", "FTP_PASSWORD_PLACEHOLDER"));
        if (o.containsKey("video") || o.containsKey("audio")) {
            device.streamMedia(o.get("video"), o.get("audio"), Integer.parseInt(o.getOrDefault("width", "1920")),
                    Integer.parseInt(o.getOrDefault("height", "1080")), Integer.parseInt(o.getOrDefault("fps", "30")));
        }
        System.out.println("WitDevice: control " + device.getPort() + ", media " + device.getMediaPort()
                + ", ftp " + device.getFtpPort());
        Thread.currentThread().join();
    }
}
