/*
 * Holds one snapshot of device status: product and version numbers, a restart flag, an update
 * flag, and nested network, video, audio and rtms beans. The constructor sets every field, and
 * each field can later be replaced through its setter. Nothing here validates the values or links
 * them to each other.
 */
package com.telvobex.rtmsclient.wit.core.bean;

public class SysInfoBean {

    private int product;
    private int version;
    /**
     * Read through getNeed_restart, not an is-style getter, so code that looks for boolean getters
     * by the isX pattern will not find it.
     */
    private boolean need_restart;
    private boolean updating;

    private NetBean net;

    private VideoBean video;
    private AudioBean audio;

    private RtmsBean rtms;

    /**
     * The nested beans are stored as the caller passed them, so later changes to those objects
     * show up here too.
     */
    public SysInfoBean(int product, int version, boolean need_restart, boolean updating, NetBean net, VideoBean video, AudioBean audio, RtmsBean rtms) {
        this.product = product;
        this.version = version;
        this.need_restart = need_restart;
        this.updating = updating;
        this.net = net;
        this.video = video;
        this.audio = audio;
        this.rtms = rtms;
    }

    public int getProduct() {
        return product;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean getNeed_restart() {
        return need_restart;
    }

    public void setNeed_restart(boolean need_restart) {
        this.need_restart = need_restart;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public NetBean getNet() {
        return net;
    }

    public void setNet(NetBean net) {
        this.net = net;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public RtmsBean getRtms() {
        return rtms;
    }

    public void setRtms(RtmsBean rtms) {
        this.rtms = rtms;
    }

    @Override
    public String toString() {
        // This needs all four nested beans to be non-null, because each is printed through an
        // explicit toString call; a null net, video, audio or rtms makes this throw
        // NullPointerException.
        return "SysInfoBean{" +
                "product=" + product +
                ", version=" + version +
                ", need_restart=" + need_restart +
                ", updating=" + updating +
                ", net=" + net.toString() +
                ", video=" + video.toString() +
                ", audio=" + audio.toString() +
                ", rtms=" + rtms.toString() +
                '}';
    }
}
