/*
 * Carries one chunk of PCM audio: a timestamp, a byte buffer whose first length bytes are valid,
 * and a flag marking the end of a stream.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

import androidx.annotation.NonNull;

public class PmcData {
    public long timeStamp;
    public byte[] data;
    public int length;
    public boolean isStop = false;

    @NonNull
    @Override
    public String toString() {
        return "PmcData{" +
                "timeStamp=" + timeStamp +
                ", length=" + length +
                ", isStop=" + isStop +
                '}';
    }
}
