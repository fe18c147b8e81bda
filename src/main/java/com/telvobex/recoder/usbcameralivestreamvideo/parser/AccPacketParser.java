/*
 * Splits ADTS audio into a fixed 7-byte header and its payload, and derives a 2-byte
 * AudioSpecificConfig from the first four header bytes. The private converter packs the object
 * type (profile plus one, 5 bits), the sampling-frequency index (4 bits) and the channel
 * configuration (4 bits) into a 16-bit value, written high byte first.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.parser;

import com.telvobex.recoder.usbcameralivestreamvideo.packet.AccPacket;

public class AccPacketParser {
    private static final String TAG = "AccPacketParser";

    private static byte[] adtsHeaderToAudioSpecificConfig(byte[] adtsHeader) {
        if (adtsHeader == null || adtsHeader.length < 4) return null;
        byte[] audioSpecificConfig = new byte[2];
        byte audioObjectType = (byte) (((adtsHeader[2] & 0xC0) >> 6) + 1);
        byte samplingFreqIndex = (byte) ((adtsHeader[2] & 0x3c) >> 2);
        // Channel values run from 0 to 7, and their hex strings parse back to the same number.
        byte channelConfiguration = Byte.parseByte(Integer.toHexString((((adtsHeader[2] & 0x01) << 2) | ((adtsHeader[3] & 0xC0) >> 6))));

        // Example: type 2, index 4 and channel 2 give 0x1000 | 0x200 | 0x10 = 0x1210, so the bytes
        // are 0x12 and 0x10.
        short audioSpecificConfigInt = (short) (((audioObjectType & 0x1f) << (4 + 4 + 3)) | ((samplingFreqIndex & 0xf) << (4 + 3)) | ((channelConfiguration & 0xf) << 3));

        audioSpecificConfig[0] = (byte) ((audioSpecificConfigInt & 0xFF00) >> 8);
        audioSpecificConfig[1] = (byte) ((audioSpecificConfigInt & 0x00FF));

        return audioSpecificConfig;
    }

    public static AccPacket parseAcc(byte[] accData) {
        if (accData == null) {
            return null;
        }
        AccPacket packet = new AccPacket();

        byte[] adtsHead = new byte[7];
        // Input shorter than 7 bytes yields a negative size here and an exception.
        byte[] esAcc = new byte[accData.length - 7];
        System.arraycopy(accData, 0, adtsHead, 0, 7);
        System.arraycopy(accData, 7, esAcc, 0, esAcc.length);

        packet.adtsHead = adtsHead;
        packet.esAcc = esAcc;

        return packet;
    }

    public static byte[] parseAudioSpecificConfig(byte[] accWithHeadData) {
        if (accWithHeadData==null || accWithHeadData.length<7) return null;
        byte[] headerData=new byte[4];
        System.arraycopy(accWithHeadData,0,headerData,0,4);
        return adtsHeaderToAudioSpecificConfig(headerData);
    }
}
