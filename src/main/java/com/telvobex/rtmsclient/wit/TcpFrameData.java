package com.telvobex.rtmsclient.wit;

/**
 * One request or reply of the TCP control protocol: its command code and its payload (may be
 * null when the frame carries none).
 */
public class TcpFrameData {
    private final short mCmd;
    private final byte[] mPayload;

    public TcpFrameData(short cmd, byte[] payload) {
        mCmd = cmd;
        mPayload = payload;
    }

    public short getCmd() {
        return mCmd;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
