/*
 * Gson-mapped model of a device status reply, with nested classes for update state, network, link
 * count, fans and media streams. SerializedName maps snake_case keys onto camelCase fields, and
 * unannotated fields use their own name as the key. Two helpers return the channel lists of the
 * interface named ExtTransDefine.IF_NAME.
 */
package com.telvobex.rtmsclient.wit07.cmd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerSysInfo {

    public static class Update {
        @SerializedName("new_update_available")
        public boolean newUpdateAvailable;
        public boolean updating;
    }

    public static class Net {
        public int state;
        @SerializedName("net_mode")
        public int netMode;
        public List<NetInfo> net;
        @SerializedName("public_ssid")
        public String publicSsid;
        @SerializedName("public_key")
        public String publicKey;
        @SerializedName("grp_num")
        public int grpNum;
        @SerializedName("env_grp_table")
        public List<Integer> envGrpTable;
        @SerializedName("show_country_code")
        public String showCountryCode;
        @SerializedName("set_ch_2g")
        public int setCh2g;
        @SerializedName("set_ch_5g")
        public int setCh5g;
        @SerializedName("set_ch_6g")
        public int setCh6g;
        @SerializedName("dfs_state")
        public int dfsState;

        /**
         * One entry per network interface; the helpers below select by ifName.
         */
        public static class NetInfo {
            @SerializedName("if_name")
            public String ifName;
            public int band;
            public int bandwidth;
            @SerializedName("curr_ch")
            public int currCh;
            @SerializedName("ch_table")
            public List<Integer> chTable;
            @SerializedName("dfs_ch_table")
            public List<Integer> dfsChTable;
            @SerializedName("local_ip")
            public String localIp;
        }
    }

    public static class Rtms {
        @SerializedName("link_cnt")
        public int linkCnt;
    }

    public static class Fans {
        public int temp;
        public int mode;
        public int spd;
    }

    public static class Media {
        public Video video;
        public Audio audio;

        /**
         * Video and audio streams are separate lists, each with its own validity flag.
         */
        public static class Video {
            public boolean valid;
            public List<Stream> stream;

            public static class Stream {
                public boolean valid;
                public int vic;
                @SerializedName("code_type")
                public int codeType;
                public int brc;
                @SerializedName("bs_rate")
                public int bsRate;
                @SerializedName("stream_id")
                public int streamId;
            }
        }

        public static class Audio {
            public boolean valid;
            public List<Stream> stream;

            public static class Stream {
                public boolean valid;
                @SerializedName("code_type")
                public int codeType;
                @SerializedName("smp_rate")
                public int smpRate;
                @SerializedName("smp_bit")
                public int smpBit;
                @SerializedName("bs_rate")
                public int bsRate;
                @SerializedName("stream_id")
                public int streamId;
            }
        }
    }

    /**
     * Returns the ch_table of the first entry whose ifName equals IF_NAME, skipping null entries,
     * or null when none match; expects net, its list and each ifName to be non-null.
     */
    public List<Integer> getChannels() {
        for (Net.NetInfo netInfo : net.net) {
            if (netInfo == null) continue;
            if (netInfo.ifName.equals(ExtTransDefine.IF_NAME)) {
                return netInfo.chTable;
            }
        }
        return null;
    }

    /**
     * Same search as getChannels, returning dfs_ch_table instead.
     */
    public List<Integer> getDifChannels() {
        for (Net.NetInfo netInfo : net.net) {
            if (netInfo == null) continue;
            if (netInfo.ifName.equals(ExtTransDefine.IF_NAME)) {
                return netInfo.dfsChTable;
            }
        }
        return null;
    }

    /**
     * Keys without SerializedName, such as uid and runid, must match these field names exactly.
     */
    public long uid;
    @SerializedName("product_id")
    public int productId;
    @SerializedName("hard_version")
    public int hardVersion;
    @SerializedName("firmware_version")
    public int firmwareVersion;
    @SerializedName("dbg_mode")
    public int dbgMode;
    public long runid;
    public Update update;
    public Net net;
    public Rtms rtms;
    public Fans fans;
    @SerializedName("need_reboot")
    public boolean needReboot;
    @SerializedName("need_poweroff")
    public boolean needPoweroff;
    @SerializedName("run_cnt")
    public int runCnt;
    @SerializedName("power_range")
    public int powerRange;
    @SerializedName("ext_power")
    public boolean extPower;
    public Media media;
}
