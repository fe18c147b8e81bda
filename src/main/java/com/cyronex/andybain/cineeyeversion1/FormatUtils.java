/*
 * Converts between Java numbers and byte arrays for device frames, and cuts and joins such arrays.
 * Conversions in both directions are plain shifts, with no length checks beyond the array bounds
 * the JVM enforces.
 */
package com.cyronex.andybain.cineeyeversion1;

/**
 * Byte helpers of the device frames. Multi-byte numbers are little-endian (low byte first) in
 * both directions, e.g. the int 9528 is 38 25 00 00.
 */
public class FormatUtils {

    public static byte[] int2Byte_LH(int value) {
        // Each cast keeps only the low 8 bits, so negative ints round-trip: -1 becomes FF FF FF
        // FF.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] short2Byte(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static int bytes2Int(byte[] bytes) {
        return byte2Int(bytes, 0);
    }

    public static int byte2Int(byte[] bytes, int offset) {
        // Masking with 0xff stops sign extension: the byte FF would otherwise widen to -1, so FF
        // 00 00 00 gives 255. Needs four bytes from offset.
        return (bytes[offset] & 0xff) | ((bytes[offset + 1] & 0xff) << 8)
                | ((bytes[offset + 2] & 0xff) << 16) | ((bytes[offset + 3] & 0xff) << 24);
    }

    public static short byte2Short(byte[] bytes) {
        return (short) ((bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8));
    }

    /**
     * System.arraycopy throws IndexOutOfBoundsException when begin plus count runs past src.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /**
     * The first pass sizes the result and the second copies each array in argument order.
     */
    public static byte[] mergeByteArrays(byte[]... arrays) {
        int length = 0;
        for (byte[] a : arrays) {
            length += a.length;
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] a : arrays) {
            System.arraycopy(a, 0, result, pos, a.length);
            pos += a.length;
        }
        return result;
    }
}
