/*
 * Builds the two-byte AAC AudioSpecificConfig that MediaFormat takes as "csd-0", from a sample
 * rate, a channel count and a MIME type. generateCsd0 maps the MIME type to an object type and the
 * rate to its standard frequency index, then packs both with the channel count into the bit
 * layout. Either lookup throws IllegalArgumentException on unsupported input. bytesToHex renders
 * the result as text for logging.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

import android.media.MediaFormat;

public class AudioSpecificConfigGenerator {
    // 支持的音频对象类型
    public static final int AUDIO_OBJECT_TYPE_AAC_LC = 2;

    /**
     * 根据MIME类型获取音频对象类型
     * @param mime 音频编码的MIME类型
     * @return 音频对象类型常量
     */
    public static int getAudioObjectType(String mime) {
        // A null mime makes the String switch throw NullPointerException. Any type other than AAC
        // throws IllegalArgumentException, so AAC profiles other than LC cannot be described.
        switch (mime) {
            case MediaFormat.MIMETYPE_AUDIO_AAC:
                // 此处只支持LC
                return AUDIO_OBJECT_TYPE_AAC_LC;
            default:
                throw new IllegalArgumentException("Unsupported MIME type: " + mime);
        }
    }

    /**
     * 生成MediaFormat的CSD-0数据
     * @param sampleRate 采样率（例如：44100）
     * @param channelCount 声道数量（例如：1表示单声道，2表示立体声）
     * @param mime 音频编码的MIME类型
     * @return CSD-0字节数组
     */
    public static byte[] generateCsd0(int sampleRate, int channelCount, String mime) {
        int audioObjectType = getAudioObjectType(mime);
        int sampleRateIndex = getSampleRateIndex(sampleRate);

        // 构造二进制数据：
        // 5 bits: audioObjectType
        // 4 bits: sampleRateIndex
        // 4 bits: channelConfig
        // 3 bits: 保留位（0）
        byte[] csd0 = new byte[2];
        // Byte 0 holds the 5-bit object type in its top bits, followed by the high 3 bits of the
        // 4-bit index. Example for AAC LC at 44100 Hz stereo: (2 << 3) | (4 >> 1) = 0x12.
        csd0[0] = (byte) ((audioObjectType << 3) | (sampleRateIndex >> 1));
        // Byte 1 takes the index's low bit as its top bit and the channel count in the next 4
        // bits. The count is not masked, so it must lie in 0..15. Same example: (0 << 7) | (2 <<
        // 3) = 0x10, giving "12 10".
        csd0[1] = (byte) (((sampleRateIndex & 0x01) << 7) | (channelCount << 3));

        return csd0;
    }

    // 根据采样率返回ISO标准采样率索引
    private static int getSampleRateIndex(int sampleRate) {
        int samplingFrequencyIndex;
        // Only the thirteen exact rates of the standard table are accepted. Any other value, such
        // as 44000, throws instead of being rounded to a neighbour.
        switch (sampleRate) {
            case 96000:
                samplingFrequencyIndex = 0x0;
                break;
            case 88200:
                samplingFrequencyIndex = 0x1;
                break;
            case 64000:
                samplingFrequencyIndex = 0x2;
                break;
            case 48000:
                samplingFrequencyIndex = 0x3;
                break;
            case 44100:
                samplingFrequencyIndex = 0x4;
                break;
            case 32000:
                samplingFrequencyIndex = 0x5;
                break;
            case 24000:
                samplingFrequencyIndex = 0x6;
                break;
            case 22050:
                samplingFrequencyIndex = 0x7;
                break;
            case 16000:
                samplingFrequencyIndex = 0x8;
                break;
            case 12000:
                samplingFrequencyIndex = 0x9;
                break;
            case 11025:
                samplingFrequencyIndex = 0xA;
                break;
            case 8000:
                samplingFrequencyIndex = 0xB;
                break;
            case 7350:
                samplingFrequencyIndex = 0xC;
                break;
            default:
                throw new IllegalArgumentException("Unsupported sample rate: " + sampleRate);
        }

        return samplingFrequencyIndex;
    }

    /**
     * 字节数组转16进制字符串
     * @param csd0 字节数组
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] csd0) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : csd0) {
            // %02X on a byte prints its unsigned two-digit form, so -1 becomes FF, and each value
            // is followed by a space.
            hexString.append(String.format("%02X ", b));
        }
        // trim drops the final separator, and an empty array yields an empty string.
        return hexString.toString().trim();
    }
}
