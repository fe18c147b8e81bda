/*
 * Holds one decoded reply, its command code and its payload array; the array is stored and
 * returned without copying.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI;

public class TcpClientFrameV3 {
    private byte[] payLoad;
    private short cmd;

    public TcpClientFrameV3(short cmd, byte[] payLoad)
    {
        this.cmd = cmd;
        this.payLoad = payLoad;
    }

    public byte[] getPayLoad()
    {
        return payLoad;
    }

    public short getCmd()
    {
        return cmd;
    }
}
