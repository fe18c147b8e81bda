/*
 * Describes one NAL unit as a type, a 4-byte-separator flag and an offset/length range inside a
 * byte array, without copying the array. The array is held only through a WeakReference, so
 * data(), wrapByteBuffer() and wrapByteAry() need the caller to keep the array reachable; once it
 * is collected, data() returns null. wrapByteBuffer views the range in place, while wrapByteAry
 * copies it.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.packet;

import com.telvobex.recoder.usbcameralivestreamvideo.parser.NaluPacketParser;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class NaluPacket {

    private final boolean m4byteSeparator;
    private final boolean mIDR;
    private final int mType;
    private final WeakReference<byte[]> mDataRef;
    private final int mOffset;
    private final int mLen;

    public NaluPacket(int type, byte[] data, boolean is4byte) {
        this(type, data, 0, data.length, is4byte);
    }

    public NaluPacket(int type, byte[] data, int offset, int len, boolean is4byte) {
        this.mType = type;
        this.m4byteSeparator = is4byte;
        // The IDR flag follows the parser's codec-neutral type, not a raw NAL type.
        this.mIDR = type == NaluPacketParser.TYPE_IDR;
        this.mDataRef = new WeakReference<byte[]>(data);
        this.mOffset = offset;
        this.mLen = len;
    }

    @Deprecated
    public int getType() {
        return type();
    }

    public int type() {
        return mType;
    }

    public boolean is4byteSeparator() {
        return m4byteSeparator;
    }

    public byte[] data() {
        return mDataRef.get();
    }

    public boolean isIDR() {
        return mIDR;
    }

    public int offset() {
        return mOffset;
    }

    public int length() {
        return mLen;
    }

    public ByteBuffer wrapByteBuffer() {
        return ByteBuffer.wrap(mDataRef.get(), offset(), length());
    }

    public byte[] wrapByteAry() {
        // The end index is exclusive: offset 4 and length 10 copy indices 4 to 13.
        return Arrays.copyOfRange(data(), offset(), offset() + length());
    }

    public static NaluPacket create(int type, byte[] data, boolean is4byte) {
        return create(type, data, 0, data.length, is4byte);
    }

    public static NaluPacket create(int type, byte[] data, int offset, int len, boolean is4byte) {
        return new NaluPacket(type, data, offset, len, is4byte);
    }
}
