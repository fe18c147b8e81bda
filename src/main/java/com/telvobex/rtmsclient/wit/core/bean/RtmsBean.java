/*
 * Holds a single link count, set through the constructor or setter and printed by toString.
 */
package com.telvobex.rtmsclient.wit.core.bean;

/**
 * 连接数量
 */
public class RtmsBean {
    private int link_cnt ;
    public RtmsBean(int link_cnt) {
        this.link_cnt = link_cnt;
    }
    public int getLink_cnt() {
        return link_cnt;
    }
    public void setLink_cnt(int link_cnt) {
        this.link_cnt = link_cnt;
    }
    @Override
    public String toString() {
        return "RtmsBean{" + "link_cnt=" + link_cnt + '}';
    }
}
