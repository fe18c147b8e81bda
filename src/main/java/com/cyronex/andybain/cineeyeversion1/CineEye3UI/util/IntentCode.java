/*
 * Named integer codes for activity requests and results; getCode returns the number given to each
 * constant.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.util;

/**
 * 功能描述：不同Activity跳转指令
 */

public enum IntentCode {
    /**
     * All eight numbers (100, 101, 1, 33, 2, 3, 4, 5) are distinct, so any code maps back to
     * exactly one constant.
     */
    LOGIN_TO_VIDEO_REQUEST_CODE(100),
    LOGIN_TO_MORE_REQUEST_CODE(101),
    UPDATE_FIRMWARE_RESULT_CODE(1),
    XINYUE_FILE_SELECTED_REQUEST_CODE(33),
    XINYUE_LOGIN_RESULT_CODE(2),
    XINYUE_ENTER_RESULT_CODE(3),
    XINYUE_QUIT_RESULT_CODE(4),
    REQUEST_CODE_DELETE_VIDEO(5);

    private int code;

    IntentCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
