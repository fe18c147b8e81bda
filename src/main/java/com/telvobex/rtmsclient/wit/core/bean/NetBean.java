/*
 * Plain holder for four integer network settings, read and written through getters and setters.
 */
package com.telvobex.rtmsclient.wit.core.bean;

/**
 * 网络配置信息
 */
public class NetBean {
    private int grp_use;
    private int grp;
    private int private_real_ch;//私有模式生效频率
    private int public_real_ch;//公有模式生效频率

    /**
     * The only constructor, so all four values must be given; there is no empty constructor.
     */
    public NetBean(int grp_use, int grp, int private_real_ch, int public_real_ch) {
        this.grp_use = grp_use;
        this.grp = grp;
        this.private_real_ch = private_real_ch;
        this.public_real_ch = public_real_ch;
    }

    public int getGrp_use() {
        return grp_use;
    }

    public void setGrp_use(int grp_use) {
        this.grp_use = grp_use;
    }

    public int getGrp() {
        return grp;
    }

    public void setGrp(int grp) {
        this.grp = grp;
    }

    public int getPrivate_real_ch() {
        return private_real_ch;
    }

    public void setPrivate_real_ch(int private_real_ch) {
        this.private_real_ch = private_real_ch;
    }

    public int getPublic_real_ch() {
        return public_real_ch;
    }

    public void setPublic_real_ch(int public_real_ch) {
        this.public_real_ch = public_real_ch;
    }

    /**
     * Prints all four fields by their field names, so the output matches the field spelling used
     * by the getters.
     */
    @Override
    public String toString() {
        return "NetBean{" +
                "grp_use=" + grp_use +
                ", grp=" + grp +
                ", private_real_ch=" + private_real_ch +
                ", public_real_ch=" + public_real_ch +
                '}';
    }
}
