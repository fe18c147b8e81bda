package com.cyronex.tgdevicesdk;

/**
 * One 16-byte package record of a firmware file header: location and length (little-endian ints),
 * then 8 bytes this app does not read.
 */
public class PackageInfo {
    public int packageLoc;
    public int packageLength;

    public static int Size() {
        return 16;
    }

    public PackageInfo(byte[] data) {
        packageLoc = FormatUtils.bytes2Int(FormatUtils.subBytes(data, 0, 4));
        packageLength = FormatUtils.bytes2Int(FormatUtils.subBytes(data, 4, 4));
    }
}
