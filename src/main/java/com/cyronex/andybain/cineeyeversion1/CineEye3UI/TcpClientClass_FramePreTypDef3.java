/*
 * Encodes and decodes the 10-byte header that starts every frame: a 4-byte frame head at offset 0,
 * a 2-byte command at offset 4 and a 4-byte payload length at offset 6. FormatUtils does the byte
 * conversion.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI;

import com.cyronex.andybain.cineeyeversion1.FormatUtils;

public class TcpClientClass_FramePreTypDef3 {
    private static final String TAG = " TcpClientClass_FramePreTypDef3";
    public short cmd;                //4Bytes + 2Bytes + 4Bytes = 10Bytes
    public int frameBegin;
    public int payloadLen;

    public TcpClientClass_FramePreTypDef3(int frameBegin, short cmd, int payloadLen)
    {
        this.frameBegin = frameBegin;
        this.cmd = cmd;
        this.payloadLen = payloadLen;
    }

    public byte[] StructToBytes()
    {
        byte[] aHeader = FormatUtils.int2Byte_LH(this.frameBegin);
        byte[] theSecondHeader = FormatUtils.short2Byte(cmd);
        byte[] bLen  = FormatUtils.int2Byte_LH(this.payloadLen);

        // The three parts are joined in field order, giving the 4+2+4 layout that BytesToStruct
        // reads back.
        return FormatUtils.mergeByteArrays(aHeader, theSecondHeader, bLen);
    }

    /**
     * Only the first 10 bytes of buf are read, so a whole receive buffer can be passed in; null
     * gives null.
     */
    public static TcpClientClass_FramePreTypDef3 BytesToStruct(byte[] buf)
    {
        if(buf == null)
        {
            return null;
        }

        byte[] frameBeginBytes = FormatUtils.subBytes(buf, 0, 4);

        byte[] cmdBytes = FormatUtils.subBytes(buf, 4, 2);
        byte[] payloadLenBytes = FormatUtils.subBytes(buf, 6, 4);

        int frameBegin = FormatUtils.bytes2Int(frameBeginBytes);
        short  cmd = FormatUtils.byte2Short(cmdBytes);
        int payloadLen = FormatUtils.byte2Int(payloadLenBytes, 0);
        return new TcpClientClass_FramePreTypDef3(frameBegin, cmd, payloadLen);
    }

    public static int ClassSize()
    {
        return 10;
    }

    public int Size()
    {
        return 10;
    }
}
