/*
 * Converts an ADTS header into a 2-byte AudioSpecificConfig.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.parser;

public class AACPacketParser {
    private static final String TAG = "AACPacketParser";

    public static byte[] parseAudioSpecificConfig(byte[] adtsHeader) {
        if (adtsHeader == null || adtsHeader.length < 7) return null;
        byte[] audioSpecificConfig = new byte[2];
        byte profile = (byte) ((adtsHeader[2] & 0xC0) >> 6);
        byte sample = (byte) ((adtsHeader[2] & 0x3c) >> 2);
        byte channel = (byte) (((adtsHeader[3] & 0xC0) >> 6) | ((adtsHeader[2] & 0x01) << 2));

        profile = (byte) ((profile + 1) << 3);
        channel = (byte) (channel << 3);

        // Example: profile bits 1, sampling index 4 and channel 2 give byte1 = 0x10 | 2 = 0x12 and
        // byte2 = 0x10 | (4 << 7), which the cast reduces to 0x10; only the index's low bit
        // reaches bit 7.
        byte byte1 = (byte) (profile | sample >> 1);
        byte byte2 = (byte) (channel | sample << 7);

        audioSpecificConfig[0] = byte1;
        audioSpecificConfig[1] = byte2;

        return audioSpecificConfig;
    }

}
