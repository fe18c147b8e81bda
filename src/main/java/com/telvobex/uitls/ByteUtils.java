package com.telvobex.uitls;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian int32 conversions of the device command payloads.
 */
public class ByteUtils {
    private static final String TAG = ByteUtils.class.getSimpleName();

    /**
     * Reads a 4-byte little-endian int; any other size logs an error and gives -1.
     */
    public static int byteArrayToInt(byte[] byteArray) {
        if (byteArray.length != 4) {
            Log.e(TAG, "byteArrayToInt: size error,size=" + byteArray.length);
            return -1;
        }
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getInt();
    }

    public static byte[] intToInt32ByteArray(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(value);
        return buffer.array();
    }
}
