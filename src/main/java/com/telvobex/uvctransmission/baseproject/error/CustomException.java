package com.telvobex.uvctransmission.baseproject.error;

/**
 * An error of the app's own with a code (256 and up) and a message for the log.
 */
public class CustomException extends Exception {
    private final int errCode;
    private final String errMsg;

    public CustomException(int errCode, String errMsg) {
        this(errCode, errMsg, null);
    }

    public CustomException(int errCode, String errMsg, Throwable cause) {
        super(errCode + ":" + errMsg, cause);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * The cause, or null.
     */
    public Throwable getException() {
        return getCause();
    }
}
