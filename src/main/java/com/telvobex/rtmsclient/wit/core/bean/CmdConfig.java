/*
 * Holds 16-bit command codes as constants with no behaviour of their own.
 */
package com.telvobex.rtmsclient.wit.core.bean;

public class CmdConfig {
    public final static short CMD_GET_VERSION = 0x0014;//获取版本标识
    public static final short CMD_GET_SYS_INFO = 0x0015;//获取系统信息
    public static final short CMD_GET_UPGRADE_VERSION = 0x0064;//获取升级包信息
    public static final short CMD_READY_UPGRADE = 0x006e;//进入升级准备
    public static final short CMD_UPGRADE = 0x006f;//进入升级模式
    public static final short CMD_GET_NET_CFG = 0x001e;//获得网络配置
    public static final short CMD_SET_NET_USER_CFG = 0x001f;//设置用户网络配置
    public static final short CMD_RESTART_NET_USER_CFG = 0x0020;//重启网络配置
    public static final short CMD_GET_VIDEO_BITRATE_STRATEGY = 0x0029;//获取图传码率
    /**
     * This set code is one below its get counterpart, 0x0028 against 0x0029, so the two are easy
     * to swap by mistake.
     */
    public static final short CMD_SET_VIDEO_BITRATE_STRATEGY = 0x0028;//图传码率
    public static final short CMD_SET_RESTART = 0x0003;//重启
}
