/*
 * Target for the ASCII JSON reply to CMD_GET_SYS_INFO, with nested audio, video and link sections;
 * queryProduct reads only product.
 */
package com.telvobex.rtmsclient.uit.cmd;

public class SysInfo {

    public int product;
    public int firmwareVersion;
    public boolean updating;

    public Audio audio;
    public Video video;
    public Rtms rtms;

    public static class Audio {

        public boolean valid;
        public String codeName;
        public int smp;
        public int bit;
    }

    public static class Video {

        public boolean valid;
        public String codeName;
        public int vic;
        public String vicName;
        public int bitrate;
    }

    public static class Rtms {

        public int linkCnt;
    }
}
