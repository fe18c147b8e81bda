/*
 * Error codes for media operations: one base value, 1 << 8 = 256, plus offsets, so init,
 * permission, status and other are 256 to 259.
 */
package com.telvobex.uvctransmission.baseproject.media.error;

public class MediaErrorCode {
    /**
     * 初始化错误
     */
    public static final int ERROR_CODE_INIT = 1 << 8;
    /**
     * 权限错误
     */
    public static final int ERROR_CODE_PERMISSION = (1 << 8) + 1;
    /**
     * 媒体状态错误
     */
    public static final int ERROR_CODE_STATUS = (1 << 8) + 2;
    /**
     * 其他错误
     */
    public static final int ERROR_CODE_OTHER = (1 << 8) + 3;
}
