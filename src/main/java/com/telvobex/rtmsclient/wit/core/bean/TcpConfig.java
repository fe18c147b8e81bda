/*
 * Constants for the TCP link: the host and port come from system properties or fall back to
 * defaults, plus a frame head marker and the fixed field sizes of a verification frame.
 */
package com.telvobex.rtmsclient.wit.core.bean;

public class TcpConfig {

    public static final String DEFAULT_IP = System.getProperty("telvobex.wit.host", "10.0.0.1");
    /**
     * This is parsed when the class loads; a non-numeric property makes class initialization fail
     * with NumberFormatException.
     */
    public static final int DEFAULT_PORT = Integer.parseInt(System.getProperty("telvobex.wit.port", "28101"));
    public static final int HEAD = 0x2538;

    public static final int VERIFY_FRAME_DATA_HEAD_LENGTH = 4;
    public static final int VERIFY_FRAME_DATA_CMD_LENGTH = 2;
    public static final int VERIFY_FRAME_DATA_PAYLOAD_LENGTH = 4;
    /**
     * 4 + 2 + 4 = 10 bytes.
     */
    public static final int VERIFY_FRAME_DATA_LENGTH = VERIFY_FRAME_DATA_HEAD_LENGTH + VERIFY_FRAME_DATA_CMD_LENGTH + VERIFY_FRAME_DATA_PAYLOAD_LENGTH;

    public static final int MAX_REQUEST_CONNECT_TIMES = 10;

}
