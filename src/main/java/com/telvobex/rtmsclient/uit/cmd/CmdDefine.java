/*
 * Command codes for the device command channel; UitClientService sends each request under one of
 * these and matches its reply by the same code.
 */
package com.telvobex.rtmsclient.uit.cmd;

public class CmdDefine {
    public static final short CMD_RESTART = 3;

    public static final short CMD_GET_VERSION = 20;

    public static final short CMD_GET_SYS_INFO = 21;

    public static final short CMD_GET_VIDEO_BITRATE = 41;

    public static final short CMD_SET_VIDEO_BITRATE = 40;

//   ==================升级相关 ==================
    /**
     * 启动升级
     */
    public static final short CMD_PREPARE_UPGRADE = 110;
    /**
     * Carries one slice with the header built by addFirmwareHead.
     */
    public static final short CMD_SEND_UPGRADE_FILE = 111;
    /**
     * Carries the MD5 of the whole firmware file.
     */
    public static final short CMD_SEND_UPGRADE_FILE_COMPLETE = 112;
    public static final short CMD_START_UPGRADE = 113;
}
