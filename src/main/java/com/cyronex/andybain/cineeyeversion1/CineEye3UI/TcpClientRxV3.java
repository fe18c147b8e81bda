package com.cyronex.andybain.cineeyeversion1.CineEye3UI;

/**
 * Holds received bytes. RxLen counts the valid bytes and can be smaller than RxBuff.length.
 */
public class TcpClientRxV3 {
    public byte[] RxBuff;
    public int RxLen;

    public TcpClientRxV3(int size)
    {
        RxBuff = new byte[size];
        RxLen = 0;
    }
    public TcpClientRxV3()
    {
        // Uses the same 2014 capacity as the read buffer in TcpClientV3.Receive.
        RxBuff = new byte[2014];
        RxLen = 0;
    }


    // Returns the last byte of the buffer, or 0 when it is empty
    public byte RxBuff ()
    {
        byte xRxBuff=0x00;
        for (int i = 0; i < RxBuff.length; i++) {
            xRxBuff = RxBuff[i];
        }
        return xRxBuff;
    }
}
