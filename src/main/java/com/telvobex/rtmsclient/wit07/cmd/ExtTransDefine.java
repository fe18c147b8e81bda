/*
 * Collects the command codes and input limits for the extended transport. It also holds enums that
 * map device numbers to video and network settings. A single lazily created instance owns two
 * things: the maps giving the payload class for each command and each acknowledgement, and the set
 * of reserved SSIDs. Both are filled by instance initializers during construction. Callers look up
 * a class by command code to encode or decode a payload, and get null for any code that was not
 * registered.
 */
package com.telvobex.rtmsclient.wit07.cmd;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ExtTransDefine {
    /**
     * Interface name ServerSysInfo matches to choose which channel list to return.
     */
    public static final String IF_NAME = "wlan1";
    /**
     * SSIDs may hold only letters, digits and underscore, 1 to 32 characters; AP keys only digits,
     * 8 to 16 characters.
     */
    public static final String SSID_REGEX = "[A-Za-z0-9_]+";
    public static final String AP_KEY_REGEX = "[0-9]+";
    public static final int SSID_MIN_LENGTH = 1;
    public static final int SSID_MAX_LENGTH = 32;
    public static final int AP_KEY_MIN_LENGTH = 8;
    public static final int AP_KEY_MAX_LENGTH = 16;

    public static final int CTL_CMD_KEEP_CONN = 0x00000000;

    /** 关机 */
    public static final int CTL_CMD_SET_POWER_OFF = 0x0000000a;

    /** 系统重启 */
    public static final int CTL_CMD_RESTART = 0x0000000b;

    /** 获取系统信息 */
    public static final int CTL_CMD_GET_SYS_INFO = 0x00000014;

    public static final int CTL_CMD_GET_USER_CFG = 0x0000001e;
    public static final int CTL_CMD_SET_USER_CFG = 0x0000001f;

    /** 获取厂家配置 */
    public static final int CTL_CMD_GET_FACTORY_CFG = 0x00000028;

    /** 设置厂家配置 */
    public static final int CTL_CMD_SET_FACTORY_CFG = 0x00000029;

    /** 获取网络用户配置 */
    public static final int CTL_CMD_GET_NET_USER_CFG = 0x00000032;

    /** 设置网络用户配置 */
    public static final int CTL_CMD_SET_NET_USER_CFG = 0x00000033;

    /** 清空网络用户配置 */
    public static final int CTL_CMD_RESET_NET_USER_CFG = 0x00000034;

    /** 获取媒体用户配置 */
    public static final int CTL_CMD_GET_MEDIA_USER_CFG = 0x0000003c;

    /** 设置媒体用户配置(码率控制) */
    public static final int CTL_CMD_SET_MEDIA_USER_CFG_RC = 0x0000003d;

    /** 设置媒体用户配置(编码类型) */
    public static final int CTL_CMD_SET_MEDIA_USER_CFG_VIDEO_CODEC_TYPE = 0x0000003e;

    /** 获取调试配置 */
    public static final int CTL_CMD_GET_DBG_CFG = 0x00000046;

    /** 设置调试配置 */
    public static final int CTL_CMD_SET_DBG_CFG = 0x00000047;

    /** IPERF 重置 */
    public static final int CTL_CMD_IPERF_RESET = 0x00000050;

    /** IPERF 客户端启动测试 */
    public static final int CTL_CMD_IPERF_CLIENT_START_TEST = 0x00000051;


    /** 获取更新信息 */
    public static final int CTL_CMD_GET_UPDATE_INFO = 0x000003e8;

    /** 更新开始 */
    public static final int CTL_CMD_UPDATE_BEGIN = 0x000003e9;

    /** 更新传输文件 */
    public static final int CTL_CMD_UPDATE_WRITE_FILE = 0x000003ea;

    /** 更新传输结束 */
    public static final int CTL_CMD_UPDATE_COMPLETE = 0x0000044c;



    /**
     * Filled by the second initializer block below, then only read through isReservedSSID.
     */
    private final Set<String> RESERVED_SSIDS = new HashSet<>();



    public enum VideoStreamId {
        _4K(0),
        _1080P_WIFI(1),
        _1080P_USB(2);

        public final int id;

        VideoStreamId(int id) {
            this.id = id;
        }

        /**
         * Unknown numbers fall back to _1080P_WIFI instead of null.
         */
        public static VideoStreamId getByNum(int num) {
            for (VideoStreamId codecType : values()) {
                if (codecType.id == num) {
                    return codecType;
                }
            }
            return _1080P_WIFI;
        }
    }

    public enum VideoEncBrcMode {
        HD_RC_MODE_CBR(1),
        HD_RC_MODE_VBR(2),
        HD_RC_MODE_FIX_QP(3),
        HD_RC_MODE_EVBR(4),
        HD_RC_MAX(5);

        public final int mode;

        VideoEncBrcMode(int mode) {
            this.mode = mode;
        }

        /**
         * Returns null for any number outside 1 to 5.
         */
        public static VideoEncBrcMode getByNum(int num) {
            for (VideoEncBrcMode encBrcMode : values()) {
                if (encBrcMode.mode == num) {
                    return encBrcMode;
                }
            }
            return null;
        }
    }

    public enum Resolution {
        _1080p(0), _4k(1);

        public final int id;

        Resolution(int id) {
            this.id = id;
        }

        /**
         * Unknown ids fall back to _1080p.
         */
        public static Resolution getById(int id) {
            for (Resolution resolution : values()) {
                if (resolution.id == id) {
                    return resolution;
                }
            }
            return _1080p;
        }
    }

    public enum Bandwidth {
        _20M("20m"), _40M("40m");

        public String value;

        Bandwidth(String value) {
            this.value = value;
        }

        /**
         * Matching is exact and case-sensitive, so "20M" or null both give null.
         */
        public static Bandwidth getByValue(String str) {
            if (str == null) return null;
            for (Bandwidth bandwidth : values()) {
                if (bandwidth.value.equals(str)) {
                    return bandwidth;
                }
            }
            return null;
        }
    }

    /**
     * Codes without an entry, such as CTL_CMD_RESTART, return null.
     */
    public Class<?> getAckPayloadType(int cmd){
        return mAckPayloadTypeMap.getOrDefault(cmd, null);
    }

    public Class<?> getCmdPayloadType(int cmd){
        return mCmdPayloadTypeMap.getOrDefault(cmd, null);
    }

    public boolean isReservedSSID(String ssid) {
        return RESERVED_SSIDS.contains(ssid);
    }


    /**
     * Java runs field initializers and initializer blocks in textual order, so these maps and
     * RESERVED_SSIDS exist before the blocks below fill them.
     */
    private final Map<Integer, Class<?>> mAckPayloadTypeMap = new HashMap<>();
    private final Map<Integer, Class<?>> mCmdPayloadTypeMap = new HashMap<>();

    {
        mAckPayloadTypeMap.put(CTL_CMD_GET_SYS_INFO, JsonObject.class);
        mAckPayloadTypeMap.put(CTL_CMD_GET_USER_CFG, JsonObject.class);
        mAckPayloadTypeMap.put(CTL_CMD_GET_UPDATE_INFO, JsonObject.class);
        // Begin and completion acknowledgements carry a Boolean result, and a write-file
        // acknowledgement carries an Integer.
        mAckPayloadTypeMap.put(CTL_CMD_UPDATE_BEGIN, Boolean.class);
        mAckPayloadTypeMap.put(CTL_CMD_UPDATE_WRITE_FILE, Integer.class);
        mAckPayloadTypeMap.put(CTL_CMD_UPDATE_COMPLETE, Boolean.class);

        mCmdPayloadTypeMap.put(CTL_CMD_SET_USER_CFG, JsonObject.class);
        mCmdPayloadTypeMap.put(CTL_CMD_UPDATE_BEGIN, JsonObject.class);
        // Slice writes and the completion command carry raw bytes, not JSON.
        mCmdPayloadTypeMap.put(CTL_CMD_UPDATE_WRITE_FILE, byte[].class);
        mCmdPayloadTypeMap.put(CTL_CMD_UPDATE_COMPLETE, byte[].class);
    }

    {
        // Adds 32 names, groups 1 to 16 for each of the two prefixes; the fixed locale keeps %d in
        // ASCII digits.
        for (int i = 1; i <= 16; i++) {
            RESERVED_SSIDS.add(String.format(Locale.CHINA, "telvobex-2.4g-grp%d", i));
            RESERVED_SSIDS.add(String.format(Locale.CHINA, "telvobex-6g-grp%d", i));
        }
    }


    /*******************************单例*******************************/
    private volatile static ExtTransDefine instance;

    /**
     * Double-checked locking; volatile makes the constructed instance visible to other threads
     * once assigned.
     */
    public static ExtTransDefine getInstance(){
        if (instance == null){
            synchronized (ExtTransDefine.class){
                if (instance == null){
                    instance = new ExtTransDefine();
                }
            }
        }
        return instance;
    }

    private ExtTransDefine() {
    }

}
