/*
 * The outcomes a connection probe can report: failure, a usable network, or one of three product
 * types.
 */
package com.telvobex.uvctransmission.logic.connect;

public enum ConnectStatus {
    /**
     * 连接产品失败
     */
    CONNECT_FAILED,
    /**
     * 连接wifi
     */
    CONNECT_WIFI,
    /**
     * 连接wit04
     */
    CONNECT_WIT_04,
    /**
     * 连接wit08
     */
    CONNECT_WIT_08,
    /**
     * 连接wit07
     */
    CONNECT_WiT_07
}
