package com.telvobex.standin.device;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a UIT04 transmitter (a USB device). Its USB bulk link is carried over TCP: it
 * listens as a DeviceLink (port 28301) and a USB connection on the app's side (in tests, a
 * Robolectric shadow of UsbDeviceConnection) forwards the bulk transfers to it. It keeps its own
 * settings and answers the commands of com.telvobex.rtmsclient.uit.UitClientService: 3 restart,
 * 20 version ({"firmware_version"}), 21 system info, 41 video bitrate (int32 LE), 40 set video
 * bitrate (int32 LE, answered with the new value), 110 prepare upgrade, 111 firmware slice
 * [u32 LE id][u32 LE length][data], 112 MD5 of the firmware (byte 1 when it matches), 113 start
 * upgrade. It can send video / audio frames from an H.264 / AAC file.
 *
 * Run: Uit04Device [--host 127.0.0.1] [--port 28301] [--version 300] [--video file.h264]
 *      [--audio file.aac] [--width 1920 --height 1080 --fps 30]
 */
public class Uit04Device implements Closeable {
    private final DeviceLink mLink;
    private short mFirmwareVersion;
    private int mVideoBitrate = 8000;
    private boolean mPrepared = false;
    private boolean mUpgrading = false;
    private final TreeMap<Integer, byte[]> mSlices = new TreeMap<>();
    private byte[] mFirmware;
    private MediaStreamer mStreamer;
    private volatile boolean mDamageSlices = false;

    public Uit04Device(String host, int port, int firmwareVersion) throws IOException {
        mFirmwareVersion = (short) firmwareVersion;
        mLink = new DeviceLink(host, port, 4004, this::onCommand);
    }

    public int getPort() {
        return mLink.getPort();
    }

    public DeviceLink getLink() {
        return mLink;
    }

    public synchronized int getVideoBitrate() {
        return mVideoBitrate;
    }

    public synchronized int getSliceCount() {
        return mSlices.size();
    }

    /**
     * The firmware whose MD5 was confirmed, or null.
     */
    public synchronized byte[] getFirmware() {
        return mFirmware;
    }

    /**
     * From now on the slices arrive damaged (their first byte changed), as over a bad link.
     */
    public void damageSlices() {
        mDamageSlices = true;
    }

    public synchronized boolean isUpgrading() {
        return mUpgrading;
    }

    public void streamMedia(String video, String audio, int width, int height, int fps) throws IOException {
        mStreamer = new MediaStreamer(mLink, video, audio, width, height, fps, 48000, 2);
    }

    private synchronized void onCommand(int id, byte[] data, DeviceLink.Connection from) {
        switch (id) {
            case 3:
                mLink.dropConnections();
                break;
            case 20: {
                JsonObject version = new JsonObject();
                version.addProperty("product", 4);
                version.addProperty("firmware_version", mFirmwareVersion);
                from.reply(id, DeviceLink.ascii(version));
                break;
            }
            case 21: {
                JsonObject info = new JsonObject();
                info.addProperty("product", 4);
                info.addProperty("firmwareVersion", mFirmwareVersion);
                info.addProperty("updating", mUpgrading);
                JsonObject audio = new JsonObject();
                audio.addProperty("valid", true);
                audio.addProperty("codeName", "AAC");
                audio.addProperty("smp", 48000);
                audio.addProperty("bit", 16);
                info.add("audio", audio);
                JsonObject video = new JsonObject();
                video.addProperty("valid", true);
                video.addProperty("codeName", "H264");
                video.addProperty("vic", 16);
                video.addProperty("vicName", "1080p30");
                video.addProperty("bitrate", mVideoBitrate);
                info.add("video", video);
                JsonObject rtms = new JsonObject();
                rtms.addProperty("linkCnt", mLink.getConnectionCount());
                info.add("rtms", rtms);
                from.reply(id, DeviceLink.ascii(info));
                break;
            }
            case 40:
                if (data.length == 4) {
                    mVideoBitrate = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt();
                }
                from.reply(id, int32(mVideoBitrate));
                break;
            case 41:
                from.reply(id, int32(mVideoBitrate));
                break;
            case 110:
                mPrepared = true;
                mSlices.clear();
                mFirmware = null;
                from.reply(id, new byte[]{1});
                break;
            case 111: {
                if (!mPrepared || data.length < 8) {
                    break;
                }
                ByteBuffer slice = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                int sliceId = slice.getInt();
                int length = slice.getInt();
                if (length != data.length - 8) {
                    break;
                }
                byte[] bytes = Arrays.copyOfRange(data, 8, data.length);
                if (mDamageSlices && bytes.length > 0) {
                    bytes[0] ^= 1;
                }
                mSlices.put(sliceId, bytes);
                from.reply(id, int32(sliceId));
                break;
            }
            case 112: {
                ByteArrayOutputStream firmware = new ByteArrayOutputStream();
                mSlices.values().forEach(firmware::writeBytes);
                boolean match = mPrepared && Arrays.equals(DeviceLink.md5(firmware.toByteArray()), data);
                if (match) {
                    mFirmware = firmware.toByteArray();
                }
                from.reply(id, new byte[]{(byte) (match ? 1 : 0)});
                break;
            }
            case 113:
                if (mFirmware != null) {
                    mPrepared = false;
                    mUpgrading = true;
                    from.reply(id, new byte[]{1});
                }
                break;
            default:
                break;
        }
    }

    private static byte[] int32(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    @Override
    public void close() {
        if (mStreamer != null) {
            mStreamer.close();
        }
        mLink.close();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = DeviceLink.options(args);
        Uit04Device device = new Uit04Device(o.getOrDefault("host", "127.0.0.1"),
                Integer.parseInt(o.getOrDefault("port", "28301")), Integer.parseInt(o.getOrDefault("version", "300")));
        if (o.containsKey("video") || o.containsKey("audio")) {
            device.streamMedia(o.get("video"), o.get("audio"), Integer.parseInt(o.getOrDefault("width", "1920")),
                    Integer.parseInt(o.getOrDefault("height", "1080")), Integer.parseInt(o.getOrDefault("fps", "30")));
        }
        System.out.println("Uit04Device: USB link " + device.getPort());
        Thread.currentThread().join();
    }
}
