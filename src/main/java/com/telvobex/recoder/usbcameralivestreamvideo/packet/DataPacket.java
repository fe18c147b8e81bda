/*
 * Base packet type; its own timestamp is never assigned, so subclasses override getTimestamp.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.packet;

public class DataPacket {
    private long timestamp;

    public boolean endMessage = false;

    public long getTimestamp() {
        return this.timestamp;
    }
}
