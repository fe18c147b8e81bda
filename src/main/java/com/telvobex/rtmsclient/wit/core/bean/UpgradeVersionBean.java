/*
 * Pairs a server version with the lowest client version it accepts, as a plain mutable holder with
 * getters, setters and toString.
 */
package com.telvobex.rtmsclient.wit.core.bean;

public class UpgradeVersionBean {
    private int server_version;
    private int client_min_version;

    /**
     * Any two ints are kept as given: nothing checks that client_min_version is at most
     * server_version, or that either is positive.
     */
    public UpgradeVersionBean(int server_version, int client_min_version) {
        this.server_version = server_version;
        this.client_min_version = client_min_version;
    }

    public int getServer_version() {
        return server_version;
    }

    public void setServer_version(int server_version) {
        this.server_version = server_version;
    }

    public int getClient_min_version() {
        return client_min_version;
    }

    public void setClient_min_version(int client_min_version) {
        this.client_min_version = client_min_version;
    }

    @Override
    public String toString() {
        return "UpgradeVersionBean{" +
                "server_version=" + server_version +
                ", client_min_version=" + client_min_version +
                '}';
    }
}
