/*
 * Carries a Wi-Fi network's name, password, channel, DFS flag and a dongle mode number as one
 * mutable object, and every field has a getter and a setter, so a receiver can read or change the
 * values after construction.
 */
package com.telvobex.uvctransmission.baseproject.event;

public class WifiChangedEvent {
    private String wifiName;
    private String wifiPwd;
    private int wifiChannel;
    private boolean isDfs;
    private int dongleMode;

    public WifiChangedEvent(String wifiName, String wifiPwd, int wifiChannel, boolean isDfs,int dongleMode) {
        this.wifiName = wifiName;
        this.wifiPwd = wifiPwd;
        this.wifiChannel = wifiChannel;
        this.isDfs = isDfs;
        this.dongleMode=dongleMode;
    }
    /**
     * Leaves dongleMode at the int default of 0, so getDongleMode cannot tell an event built here
     * from one built with mode 0.
     */
    public WifiChangedEvent(String wifiName, String wifiPwd, int wifiChannel, boolean isDfs) {
        this.wifiName = wifiName;
        this.wifiPwd = wifiPwd;
        this.wifiChannel = wifiChannel;
        this.isDfs = isDfs;
    }
    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public int getWifiChannel() {
        return wifiChannel;
    }

    public void setWifiChannel(int wifiChannel) {
        this.wifiChannel = wifiChannel;
    }

    public boolean isDfs() {
        return isDfs;
    }

    public void setDfs(boolean dfs) {
        isDfs = dfs;
    }

    public int getDongleMode() {
        return dongleMode;
    }

    public void setDongleMode(int dongleMode) {
        this.dongleMode = dongleMode;
    }
}
