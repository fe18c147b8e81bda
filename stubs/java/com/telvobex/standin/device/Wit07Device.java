package com.telvobex.standin.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a WIT07 transmitter. It keeps its own system info, user config and update state and
 * answers, over the DeviceLink that the stand-in libWIT07ClientJni connects to (port 28201), the
 * ASCII JSON commands of com.telvobex.rtmsclient.wit07.cmd.Wit07ExtTransManager: 20 system info,
 * 30 user config, 31 user config change (partial JSON merged in; video streams by stream_id),
 * 1000 update info, 1001 begin update, 1002 firmware slice [u32 LE index][u32 LE size][data]
 * (acked with the index), 1100 MD5 of the firmware (ack byte 1 when it matches), 11 restart. It can
 * send video / audio frames from an H.264 / AAC file.
 *
 * Run: Wit07Device [--host 127.0.0.1] [--port 28201] [--version 200] [--video file.h264]
 *      [--audio file.aac] [--width 1920 --height 1080 --fps 30]
 */
public class Wit07Device implements Closeable {
    private final DeviceLink mLink;
    private final JsonObject mSysInfo;
    private final JsonObject mUserCfg;
    private short mFirmwareVersion;
    private short mPendingVersion = -1;
    private boolean mUpdating = false;
    private final TreeMap<Integer, byte[]> mSlices = new TreeMap<>();
    private byte[] mFirmware;
    private MediaStreamer mStreamer;

    public Wit07Device(String host, int port, int firmwareVersion) throws IOException {
        mFirmwareVersion = (short) firmwareVersion;
        mUserCfg = JsonParser.parseString("{"
                + "\"media\":{\"audio\":{\"codec_type\":37},\"video\":{\"codec_type\":96,\"stream\":["
                + "{\"stream_id\":0,\"brc\":1,\"bitrate_max\":12,\"bitrate_lev\":6},"
                + "{\"stream_id\":1,\"brc\":1,\"bitrate_max\":12,\"bitrate_lev\":4}]}},"
                + "\"net\":{\"grp_num\":1,\"public_ssid\":\"WIT07-0001\",\"public_key\":\"12345678\","
                + "\"bandwidth_2g4\":\"20m\",\"bandwidth_5g\":\"40m\",\"bandwidth_6g\":\"\",\"set_ch_5g\":149,"
                + "\"dfs_state\":0,\"show_country_code\":\"CN\"},"
                + "\"fans\":{\"mode\":0}}").getAsJsonObject();
        mSysInfo = JsonParser.parseString("{"
                + "\"uid\":7001,\"product_id\":20,\"hard_version\":1,\"firmware_version\":0,\"dbg_mode\":0,\"runid\":1,"
                + "\"update\":{\"new_update_available\":false,\"updating\":false},"
                + "\"net\":{\"state\":1,\"net_mode\":0,\"net\":[{\"if_name\":\"wlan1\",\"band\":5,\"bandwidth\":40,"
                + "\"curr_ch\":149,\"ch_table\":[36,40,44,48,149,153,157,161,165],\"dfs_ch_table\":[52,56,60,64],"
                + "\"local_ip\":\"10.0.0.1\"}],\"public_ssid\":\"\",\"public_key\":\"\",\"grp_num\":1,"
                + "\"env_grp_table\":[],\"show_country_code\":\"CN\",\"set_ch_2g\":0,\"set_ch_5g\":149,\"set_ch_6g\":0,"
                + "\"dfs_state\":0},"
                + "\"rtms\":{\"link_cnt\":0},\"fans\":{\"temp\":40,\"mode\":0,\"spd\":50},"
                + "\"need_reboot\":false,\"need_poweroff\":false,\"run_cnt\":1,\"power_range\":80,\"ext_power\":false,"
                + "\"media\":{\"video\":{\"valid\":true,\"stream\":[{\"valid\":true,\"vic\":16,\"code_type\":96,\"brc\":1,"
                + "\"bs_rate\":8000,\"stream_id\":0}]},\"audio\":{\"valid\":true,\"stream\":[{\"valid\":true,"
                + "\"code_type\":37,\"smp_rate\":48000,\"smp_bit\":16,\"bs_rate\":128,\"stream_id\":0}]}}}").getAsJsonObject();
        mLink = new DeviceLink(host, port, 7001, this::onCommand);
    }

    public int getPort() {
        return mLink.getPort();
    }

    public DeviceLink getLink() {
        return mLink;
    }

    public synchronized short getFirmwareVersion() {
        return mFirmwareVersion;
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

    public synchronized String getUserConfig() {
        return mUserCfg.toString();
    }

    public void streamMedia(String video, String audio, int width, int height, int fps) throws IOException {
        mStreamer = new MediaStreamer(mLink, video, audio, width, height, fps, 48000, 2);
    }

    private synchronized void onCommand(int id, byte[] data, DeviceLink.Connection from) {
        switch (id) {
            case 20:
                mSysInfo.addProperty("firmware_version", mFirmwareVersion);
                mSysInfo.getAsJsonObject("rtms").addProperty("link_cnt", mLink.getConnectionCount());
                mSysInfo.getAsJsonObject("update").addProperty("updating", mUpdating);
                from.reply(id, DeviceLink.ascii(mSysInfo));
                break;
            case 30:
                from.reply(id, DeviceLink.ascii(mUserCfg));
                break;
            case 31: {
                merge(mUserCfg, JsonParser.parseString(text(data)).getAsJsonObject());
                JsonObject net = mUserCfg.getAsJsonObject("net");
                JsonObject sysNet = mSysInfo.getAsJsonObject("net");
                sysNet.add("public_ssid", net.get("public_ssid"));
                sysNet.add("public_key", net.get("public_key"));
                sysNet.add("set_ch_5g", net.get("set_ch_5g"));
                from.reply(id, "{\"result\":0}".getBytes(StandardCharsets.US_ASCII));
                break;
            }
            case 1000: {
                JsonObject info = new JsonObject();
                info.addProperty("runid", 1);
                info.addProperty("uid", 7001);
                info.addProperty("product_id", 20);
                info.addProperty("dev_type", 0);
                info.addProperty("hard_version", 1);
                info.addProperty("firmware_version", mFirmwareVersion);
                info.addProperty("update_en", !mUpdating);
                from.reply(id, DeviceLink.ascii(info));
                break;
            }
            case 1001: {
                JsonObject begin = JsonParser.parseString(text(data)).getAsJsonObject();
                mPendingVersion = begin.get("firmware_version").getAsShort();
                mSlices.clear();
                mFirmware = null;
                mUpdating = true;
                from.reply(id, new byte[]{1});
                break;
            }
            case 1002: {
                if (!mUpdating || data.length < 8) {
                    break;
                }
                ByteBuffer slice = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                int index = slice.getInt();
                int size = slice.getInt();
                if (size != data.length - 8) {
                    break;
                }
                mSlices.put(index, Arrays.copyOfRange(data, 8, data.length));
                from.reply(id, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(index).array());
                break;
            }
            case 1100: {
                ByteArrayOutputStream firmware = new ByteArrayOutputStream();
                mSlices.values().forEach(firmware::writeBytes);
                boolean match = mUpdating && Arrays.equals(DeviceLink.md5(firmware.toByteArray()), data);
                mUpdating = false;
                if (match) {
                    mFirmware = firmware.toByteArray();
                } else {
                    mPendingVersion = -1;
                }
                from.reply(id, new byte[]{(byte) (match ? 1 : 0)});
                break;
            }
            case 11:
                if (mFirmware != null && mPendingVersion > 0) {
                    mFirmwareVersion = mPendingVersion;
                    mPendingVersion = -1;
                }
                mLink.dropConnections();
                break;
            default:
                break;
        }
    }

    /**
     * Merges a partial config into the kept one: objects key by key, stream lists by stream_id.
     */
    static void merge(JsonObject target, JsonObject change) {
        for (Map.Entry<String, JsonElement> entry : change.entrySet()) {
            JsonElement old = target.get(entry.getKey());
            JsonElement value = entry.getValue();
            if (old != null && old.isJsonObject() && value.isJsonObject()) {
                merge(old.getAsJsonObject(), value.getAsJsonObject());
            } else if (old != null && old.isJsonArray() && value.isJsonArray() && "stream".equals(entry.getKey())) {
                for (JsonElement item : value.getAsJsonArray()) {
                    JsonObject stream = findStream(old.getAsJsonArray(), item.getAsJsonObject().get("stream_id").getAsInt());
                    if (stream != null) {
                        merge(stream, item.getAsJsonObject());
                    }
                }
            } else {
                target.add(entry.getKey(), value);
            }
        }
    }

    private static JsonObject findStream(JsonArray streams, int id) {
        for (JsonElement stream : streams) {
            if (stream.getAsJsonObject().get("stream_id").getAsInt() == id) {
                return stream.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(byte[] data) {
        return new String(data, StandardCharsets.US_ASCII).replace("\u0000", "").trim();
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
        Wit07Device device = new Wit07Device(o.getOrDefault("host", "127.0.0.1"),
                Integer.parseInt(o.getOrDefault("port", "28201")), Integer.parseInt(o.getOrDefault("version", "200")));
        if (o.containsKey("video") || o.containsKey("audio")) {
            device.streamMedia(o.get("video"), o.get("audio"), Integer.parseInt(o.getOrDefault("width", "1920")),
                    Integer.parseInt(o.getOrDefault("height", "1080")), Integer.parseInt(o.getOrDefault("fps", "30")));
        }
        System.out.println("Wit07Device: link " + device.getPort());
        Thread.currentThread().join();
    }
}
