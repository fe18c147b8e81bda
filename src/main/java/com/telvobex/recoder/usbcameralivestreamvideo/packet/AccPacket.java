/*
 * Holds an ADTS header and the audio payload that follows it.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.packet;

@Deprecated
public class AccPacket {
    public byte[] adtsHead;
    public byte[] esAcc;
}
