/*
 * Holds a snapshot of device status as a plain mutable bean: top-level product, version, restart
 * and update flags, plus nested Net, Video, Audio and Rtms groups. Every field has a matching
 * setter and getter with no validation, so each getter returns exactly what was last stored, or
 * the Java default. The four nested objects stay null until their setters run, so readers must
 * null-check getNet, getVideo, getAudio and getRtms before using them.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.data;

public class SysInfoData {

    /**
     * product and version are raw ints; this class enforces no range or meaning on them.
     */
    private int product;
    private int version;
    /**
     * The two boolean getters are named getNeed_restart and getUpdating, not is-prefixed, and both
     * read false until set.
     */
    private boolean need_restart;
    private boolean updating;
    /**
     * Null until setNet is called; video, audio and rtms behave the same way.
     */
    private Net net;

    //音视频参数信息
    private Video video;
    private Audio audio;
    private Rtms rtms;

    public void setProduct(int product) {
        this.product = product;
    }

    public int getProduct() {
        return product;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    public int getVersion() {
        return version;
    }

    public void setNeed_restart(boolean need_restart) {
        this.need_restart = need_restart;
    }

    public boolean getNeed_restart() {
        return need_restart;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean getUpdating() {
        return updating;
    }

    public void setNet(Net net) {
        this.net = net;
    }

    public Net getNet() {
        return net;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setRtms(Rtms rtms) {
        this.rtms = rtms;
    }

    public Rtms getRtms() {
        return rtms;
    }

    /**
     * Network counters are four plain ints that default to 0 and are set independently, so no
     * relation between grp and grp_use is checked here.
     */
    public static class Net {

        private int grp;
        private int private_real_ch;
        private int public_real_ch;
        private int grp_use;

        public void setGrp_use(int grp_use) {
            this.grp_use = grp_use;
        }

        public int getGrp_use() {
            return grp_use;
        }

        public void setGrp(int grp) {
            this.grp = grp;
        }

        public int getGrp() {
            return grp;
        }

        public void setPrivate_real_ch(int private_real_ch) {
            this.private_real_ch = private_real_ch;
        }

        public int getPrivate_real_ch() {
            return private_real_ch;
        }

        public void setPublic_real_ch(int public_real_ch) {
            this.public_real_ch = public_real_ch;
        }

        public int getPublic_real_ch() {
            return public_real_ch;
        }
    }

    /**
     * Video parameters: valid defaults to false and both strings default to null, so a freshly
     * built Video reads as invalid and has no names.
     */
    public static class Video {

        private boolean valid;
        private int vic;
        private String vic_name;
        private String code_name;
        private int bit_rate;

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public boolean getValid() {
            return valid;
        }

        public void setVic(int vic) {
            this.vic = vic;
        }

        public int getVic() {
            return vic;
        }

        public void setVic_name(String vic_name) {
            this.vic_name = vic_name;
        }

        public String getVic_name() {
            return vic_name;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }

        public String getCode_name() {
            return code_name;
        }

        public void setBit_rate(int bit_rate) {
            this.bit_rate = bit_rate;
        }

        public int getBit_rate() {
            return bit_rate;
        }
    }

    /**
     * Audio parameters: smp and bit are stored as given, with no unit conversion, and valid
     * defaults to false.
     */
    public static class Audio {
        private boolean valid;
        private int smp;
        private int bit;
        private String code_name;

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public boolean getValid() {
            return valid;
        }

        public void setSmp(int smp) {
            this.smp = smp;
        }

        public int getSmp() {
            return smp;
        }

        public void setBit(int bit) {
            this.bit = bit;
        }

        public int getBit() {
            return bit;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }

        public String getCode_name() {
            return code_name;
        }
    }

    /**
     * Holds a single count, link_cnt, which defaults to 0.
     */
    public static class Rtms {

        private int link_cnt;

        public void setLink_cnt(int link_cnt) {
            this.link_cnt = link_cnt;
        }

        public int getLink_cnt() {
            return link_cnt;
        }
    }
}
