/*
 * Static byte helpers for the frame codec. They slice and join arrays, and convert ints and shorts
 * to and from byte arrays in both byte orders, where HL puts the high byte first and LH puts the
 * low byte first.
 */
package com.telvobex.rtmsclient.wit;

public class FormatUtils {

    /**
     * Copies length bytes starting at offset into a new array; an offset or length past the end
     * throws IndexOutOfBoundsException from arraycopy.
     */
    public static byte[] subBytes(byte[] bytes, int offset, int length) {
        byte[] result = new byte[length];
        System.arraycopy(bytes, offset, result, 0, result.length);
        return result;
    }

    public static int bytes2Int(byte[] bytes) {
        return byte2Int(bytes, 0);
    }

    /**
     * Reads four bytes from offset as a little-endian int, so {0x01,0x02,0x03,0x04} gives
     * 0x04030201. Masking with 0xFF stops negative bytes from sign-extending into the higher bits.
     */
    public static int byte2Int(byte[] bytes, int offset) {
        int byte1 = bytes[offset++] & 0xFF;
        int byte2 = bytes[offset++] & 0xFF;
        int byte3 = bytes[offset++] & 0xFF;
        int byte4 = bytes[offset++] & 0xFF;

        return (byte4 << 24) | (byte3 << 16) | (byte2 << 8) | byte1;
    }

    /**
     * Big-endian: b[0] is the high byte, so {0x12,0x34} gives 0x1234.
     */
    public static short byte2short_HL(byte[] b) {
        short s = 0;
        short s0 = (short) (b[0] & 0xff);// 高位
        short s1 = (short) (b[1] & 0xff);
        s0 <<= 8;
        s = (short) (s0 | s1);
        return s;
    }

    /**
     * Little-endian: b[1] is the high byte, so {0x34,0x12} gives 0x1234.
     */
    public static short byte2short_LH(byte[] b) {
        short s = 0;
        short s0 = (short) (b[1] & 0xff);// 高位
        short s1 = (short) (b[0] & 0xff);
        s0 <<= 8;
        s = (short) (s0 | s1);
        return s;

    }

    /**
     * Sums the lengths first so the result is allocated once, then copies each array in argument
     * order; a null element throws NullPointerException.
     */
    public static byte[] mergeByteArrays(byte[]... byteArrays) {
        int totalLength = 0;
        for (byte[] byteArray : byteArrays) {
            totalLength += byteArray.length;
        }

        byte[] mergedArray = new byte[totalLength];

        int currentIndex = 0;
        for (byte[] byteArray : byteArrays) {
            System.arraycopy(byteArray, 0, mergedArray, currentIndex, byteArray.length);
            currentIndex += byteArray.length;
        }

        return mergedArray;
    }

    public static byte[] int2Byte_HL(int src) {
        byte[] targets = new byte[4];

        targets[0] = (byte) (src >> 24);
        targets[1] = (byte) (src >> 16);
        targets[2] = (byte) (src >> 8);
        targets[3] = (byte) src;
        return targets;
    }

    /**
     * Low byte first: 0x12345678 becomes {0x78,0x56,0x34,0x12}, the order assemble uses for the
     * frame head and length.
     */
    public static byte[] int2Byte_LH(int src) {
        byte[] targets = new byte[4];

        targets[3] = (byte) ((src & 0xFF000000) >>> 24);
        targets[2] = (byte) ((src & 0x00FF0000) >>> 16);
        targets[1] = (byte) ((src & 0x0000FF00) >>> 8);
        targets[0] = (byte) (src & 0x000000FF);

        return targets;
    }

    public static byte[] short2Byte_HL(short src) {
        byte[] targets = new byte[2];
        targets[1] = (byte) (src & 0xFF);
        targets[0] = (byte) ((src >> 8) & 0xFF);
        return targets;
    }

    public static byte[] short2byte_LH(short inputShort) {
        byte lowByte = (byte) (inputShort & 0xFF);
        byte highByte = (byte) ((inputShort >> 8) & 0xFF);

        return new byte[]{lowByte, highByte};
    }
}
