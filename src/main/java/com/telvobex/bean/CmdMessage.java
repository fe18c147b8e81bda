/*
 * Pairs a command code with a payload buffer and the number of bytes in it that are in use.
 */
package com.telvobex.bean;

public class CmdMessage {

    public int cmd;
    public byte[] payload;
    /**
     * The constructor does not check this against payload.length.
     */
    public int payloadLength;

    public CmdMessage() {
    }

    public CmdMessage(int cmd, byte[] payload, int payloadLength) {
        this.cmd = cmd;
        this.payload = payload;
        this.payloadLength = payloadLength;
    }

}
