/*
 * Combines a factory part and a user part of a network configuration into one object. Both parts
 * are static nested holders with getters and setters and no validation. The factory part carries a
 * country number, a country code and two integer lists, and the user part carries mode, channel,
 * SSID and key values. toString on the outer class calls toString on both parts, so both must be
 * set before it is used.
 */
package com.telvobex.rtmsclient.wit.core.bean;

import java.util.List;

/**
 * 网络配置
 */
public class NetCfgBean {
    private NetFactoryCfg net_factory_cfg;//网络配置信息(生产)
    private NetUserCfg net_user_cfg;//网络配置信息(用户)

    /**
     * Stores the given parts as they are, without copying them.
     */
    public NetCfgBean(NetFactoryCfg net_factory_cfg, NetUserCfg net_user_cfg) {
        this.net_factory_cfg = net_factory_cfg;
        this.net_user_cfg = net_user_cfg;
    }

    public NetFactoryCfg getNet_factory_cfg() {
        return net_factory_cfg;
    }

    public void setNet_factory_cfg(NetFactoryCfg net_factory_cfg) {
        this.net_factory_cfg = net_factory_cfg;
    }

    public NetUserCfg getNet_user_cfg() {
        return net_user_cfg;
    }

    public void setNet_user_cfg(NetUserCfg net_user_cfg) {
        this.net_user_cfg = net_user_cfg;
    }

    @Override
    public String toString() {
        // Both parts must be non-null here: each is dereferenced for its toString, so a config
        // built with a null user part throws NullPointerException when printed.
        return "NetCfgBean{" +
                "net_factory_cfg=" + net_factory_cfg.toString() +
                ", net_user_cfg=" + net_user_cfg.toString() +
                '}';
    }

    /**
     * Factory-side values. It can only be built through its four-argument constructor because it
     * has no empty one.
     */
    public static class NetFactoryCfg {
        private int country_num;//国家编号
        private String country_code;//国家码
        private List<Integer> public_ch_plan;//频率参考表
        private List<Integer> public_dfs_ch;//DFS 频率参考表

        public int getCountry_num() {
            return country_num;
        }

        public void setCountry_num(int country_num) {
            this.country_num = country_num;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this object.
         */
        public List<Integer> getPublic_ch_plan() {
            return public_ch_plan;
        }

        public void setPublic_ch_plan(List<Integer> public_ch_plan) {
            this.public_ch_plan = public_ch_plan;
        }

        public List<Integer> getPublic_dfs_ch() {
            return public_dfs_ch;
        }

        public void setPublic_dfs_ch(List<Integer> public_dfs_ch) {
            this.public_dfs_ch = public_dfs_ch;
        }

        /**
         * Keeps the caller's list references, so later changes to those lists show up here too.
         */
        public NetFactoryCfg(int country_num, String country_code, List<Integer> public_ch_plan, List<Integer> public_dfs_ch) {
            this.country_num = country_num;
            this.country_code = country_code;
            this.public_ch_plan = public_ch_plan;
            this.public_dfs_ch = public_dfs_ch;
        }

        @Override
        public String toString() {
            // The lists print through List.toString and the country code is quoted; a null list
            // prints as null.
            return "Net_factory_cfg{" +
                    "country_num=" + country_num +
                    ", country_code='" + country_code + '\'' +
                    ", public_ch_plan=" + public_ch_plan +
                    ", public_dfs_ch=" + public_dfs_ch +
                    '}';
        }
    }

    /**
     * User-side values. The empty constructor leaves the numbers at 0 and the strings null until
     * the setters fill them.
     */
    public static class NetUserCfg {
        private int public_dongle_mode;//公有模式频率选择方式
        private int public_ch;//公有模式工作频率
        /**
         * Kept separately from public_ch; nothing here ties the two values together.
         */
        private int public_real_ch;
        private String public_ssid;//公有模式SSID
        private String public_key;//公有模式密码

        public NetUserCfg() {
        }

        public NetUserCfg(int public_dongle_mode, int public_ch, int public_real_ch, String public_ssid, String public_key) {
            this.public_dongle_mode = public_dongle_mode;
            this.public_ch = public_ch;
            this.public_real_ch = public_real_ch;
            this.public_ssid = public_ssid;
            this.public_key = public_key;
        }

        public void setPublic_dongle_mode(int public_dongle_mode) {
            this.public_dongle_mode = public_dongle_mode;
        }

        public int getPublic_dongle_mode() {
            return public_dongle_mode;
        }

        public void setPublic_ch(int public_ch) {
            this.public_ch = public_ch;
        }

        public int getPublic_ch() {
            return public_ch;
        }

        public void setPublic_real_ch(int public_real_ch) {
            this.public_real_ch = public_real_ch;
        }

        public int getPublic_real_ch() {
            return public_real_ch;
        }

        public void setPublic_ssid(String public_ssid) {
            this.public_ssid = public_ssid;
        }

        public String getPublic_ssid() {
            return public_ssid;
        }

        public void setPublic_key(String public_key) {
            this.public_key = public_key;
        }

        public String getPublic_key() {
            return public_key;
        }

        @Override
        public String toString() {
            // Prints all five fields with string values quoted; null strings print as 'null'.
            return "Net_user_cfg{" +
                    "public_dongle_mode=" + public_dongle_mode +
                    ", public_ch=" + public_ch +
                    ", public_real_ch=" + public_real_ch +
                    ", public_ssid='" + public_ssid + '\'' +
                    ", public_key='" + public_key + '\'' +
                    '}';
        }
    }
}
