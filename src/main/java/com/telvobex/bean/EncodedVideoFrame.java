/*
 * Mutable record of one encoded video frame: payload and valid length, dimensions, NAL unit type,
 * interleave and discard flags, timestamp and sequence number.
 */
package com.telvobex.bean;

public class EncodedVideoFrame {

    public byte[] payload;
    public int payloadLength;
    public String name;
    public int width;
    public int height;
    public long naluType;
    public boolean interleave;
    public long timeStamp;
    public int frameSequence;
    public boolean canDiscard;

    public EncodedVideoFrame(byte[] payload, int payloadLength, int width, int height) {
        // Delegates with an empty name, naluType 0, interleave false, timeStamp 0 and
        // frameSequence 0. The next constructor then adds canDiscard false.
        this(payload, payloadLength, "", width, height, 0, false, 0, 0);
    }

    public EncodedVideoFrame(byte[] payload, int payloadLength, String name, int width, int height, long naluType, boolean interleave, long timeStamp, int frameSequence) {
        // Only canDiscard is defaulted here, to false.
        this(payload, payloadLength, name, width, height, naluType, interleave, timeStamp, frameSequence, false);
    }

    /**
     * The one constructor that assigns every field; the other two funnel into it. The payload
     * array is kept as passed, not copied.
     */
    public EncodedVideoFrame(byte[] payload, int payloadLength, String name, int width, int height, long naluType, boolean interleave, long timeStamp, int frameSequence, boolean canDiscard) {
        this.payload = payload;
        this.payloadLength = payloadLength;
        this.name = name;
        this.width = width;
        this.height = height;
        this.naluType = naluType;
        this.interleave = interleave;
        this.timeStamp = timeStamp;
        this.frameSequence = frameSequence;
        this.canDiscard = canDiscard;
    }

    @Override
    public String toString() {
        // Log text is labelled VideoMessage and nalType rather than with the class and field
        // names, and it omits the payload bytes.
        return "VideoMessage{" +
                "payloadLength=" + payloadLength +
                ", name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", nalType=" + naluType +
                ", interleave=" + interleave +
                ", timeStamp=" + timeStamp +
                ", frameSequence=" + frameSequence +
                ", canDiscard=" + canDiscard +
                '}';
    }
}
