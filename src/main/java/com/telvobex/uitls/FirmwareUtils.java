/*
 * Cuts a firmware image into numbered slices of at most 8192 bytes each and returns them in a FIFO
 * queue in file order, so a consumer can poll and send them one by one.
 */
package com.telvobex.uitls;

import com.telvobex.bean.FirmwareSlice;

import java.util.LinkedList;
import java.util.Queue;

public class FirmwareUtils {
    /**
     * Upper bound on each slice's byte length; only the last slice can be shorter.
     */
    private static final int MAX_PAYLOAD_SIZE = 8192;

    public static Queue<FirmwareSlice> splitFirmwareFile(byte[] firmWareFile){
        Queue<FirmwareSlice> firmwareSliceQueue = new LinkedList<>();
        int id = 0;
        int readPosition = 0;
        while (readPosition < firmWareFile.length) {
            // The last chunk takes what remains, e.g. 20000 bytes gives slices 0 and 1 of 8192 and
            // slice 2 of 3616; an empty array gives an empty queue.
            int bufferSize = Math.min(MAX_PAYLOAD_SIZE, firmWareFile.length - readPosition);
            byte[] buffer = new byte[bufferSize];
            System.arraycopy(firmWareFile, readPosition, buffer, 0, bufferSize);
            readPosition += bufferSize;
            FirmwareSlice firmwareSlice = new FirmwareSlice();
            firmwareSlice.id = id++;
            firmwareSlice.bytes = buffer;
            firmwareSliceQueue.add(firmwareSlice);
        }
        return firmwareSliceQueue;
    }
}
