package com.fendavik.telvobex.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Encoder for producing AAC encoded audio using AAC low complexity profile.
 */
public class PCMEncoderAAC extends Encoder {
    private static final String TAG = "PCMEncoderAAC";

    /**
     * AAC mime type "audio/mp4a-latm". (see MediaFormat for all valid mime types)
     **/
    private static final String AAC_MIME = MediaFormat.MIMETYPE_AUDIO_AAC;

    /**
     * Maximum size of a single encoder input buffer (1 MiB).
     */
    private static final int MAX_INPUT_SIZE = 1048576;

    /**
     * ADTS Header Parameters
     */
    private static final int ADTS_HEADER_LENGTH = 7; // ADTS Header length (bytes)
    private static final byte ADTS_FREQUENCY_INDEX = 0x3;  // Index (Table 1.2.7) of 48000Hz, MPEG-4 ISO/IEC 14496-3:2009
    private static final byte ADTS_PROFILE_AAC_LC = 0x01; // Profile for AAC_LC in ADTS Header
    private static final byte ADTS_CHANNEL_CONFIG = 0x02; // Channel configurations, MPEG-4 ISO/IEC 14496-3:2009

    /**
     * Filled by encodePCMToAAC and drained one chunk per input request, so producer calls and
     * codec callbacks may run on different threads.
     */
    private final ConcurrentLinkedQueue<byte[]> mInputQueue = new ConcurrentLinkedQueue<>();

    private final AudioCodecParams mParams;

    /**
     * Step added to the millisecond base for every chunk after the first; the sum is multiplied by
     * 1000, so the default 20 advances each pts by 20000 µs.
     */
    private long mPCMDataInternal = 20;
    /**
     * Zero means no chunk has been timestamped yet; the first one takes the wall clock.
     */
    private long mCurrentTimestamp = 0;

    private boolean mDataEnable = false, mStreamEnable = false;

    private EncoderListener mListener;

    public interface EncoderListener {
        void onEncodedData(ByteBuffer data, MediaCodec.BufferInfo info);

        void onAudioFormatChanged(MediaFormat format);

        void onADTSData(byte[] bytes, long pts);
    }

    private byte[] mOutputBuffer;

    /**
     * Bridges base-class codec callbacks to mListener, which stays null until setEncoderListener
     * is called, so format changes and output are dropped until then.
     */
    private final Encoder.EncoderListener mDefaultListener = new Encoder.EncoderListener() {
        @Override
        public void onPrepared(Encoder encoder) {

        }

        @Override
        public void onRelease(Encoder encoder) {

        }

        @Override
        public void onFormatChanged(MediaFormat format) {
            if (mListener != null) {
                mListener.onAudioFormatChanged(format);
            }
        }

        @Override
        public void onInputDataRequested(ByteBuffer buffer, int[] index, int[] offset, long[] timeStamp, int[] flags) {
            // An empty queue leaves the buffer cleared and the out-parameters untouched.
            buffer.clear();
            if (mInputQueue.isEmpty()) {
                return;
            }
            byte[] data = mInputQueue.poll();
            if (data == null) {
                return;
            }
            // A chunk larger than the codec's input buffer throws here; KEY_MAX_INPUT_SIZE asks
            // for room for up to 1 MiB.
            buffer.put(data, 0, data.length);
            index[0] = 0;
            offset[0] = data.length;
            // Timestamps advance by a fixed step per chunk, not by the number of samples it holds.
            timeStamp[0] = getCurrentDataTimestamp();
            flags[0] = 0;
        }

        @Override
        public void onDataOutput(ByteBuffer buffer, MediaCodec.BufferInfo info) {
            Log.d(TAG,"aac info.presentationTimeUs:  "+info.presentationTimeUs);
            if (mListener != null) {
                if(mDataEnable) {
                    mListener.onEncodedData(buffer, info);
                }
                if(mStreamEnable) {
                    // A 371-byte AAC frame gives a 378-byte ADTS packet.
                    int outPacketSize = info.size + ADTS_HEADER_LENGTH;/*AAC-LC ADTS-Type*/
                    // The array is reused and only grows, so the listener gets an array that may
                    // be longer than the packet and is overwritten by the next output; it must
                    // copy what it keeps.
                    if(mOutputBuffer == null || mOutputBuffer.length < outPacketSize) {
                        mOutputBuffer = new byte[outPacketSize];
                    }
                    // Header fields are fixed to AAC LC, 48 kHz, two channels, whatever mParams
                    // holds.
                    PCMEncoderAAC.addADTStoPacket(mOutputBuffer, outPacketSize);
                    // Reads from the buffer's current position, so an onEncodedData listener that
                    // moves the position changes what is copied here.
                    buffer.get(mOutputBuffer, ADTS_HEADER_LENGTH, info.size);
                    mListener.onADTSData(mOutputBuffer, info.presentationTimeUs);
                }
            }
        }

        @Override
        public void onError(String error) {
            Log.e(TAG, "Error: " + error);
        }
    };

    @Override
    protected boolean inputBySurface() {
        return false;
    }

    public void enableByteBufferOutput(boolean enableData) {
        mDataEnable = enableData;
    }

    public void enableByteArrayOutput(boolean enableData) {
        mStreamEnable = enableData;
    }

    public void enableAllOutput(boolean enableData) {
        mStreamEnable = enableData;
        mDataEnable = enableData;
    }

    public void setEncoderListener(EncoderListener listener) {
        mListener = listener;
    }

    public PCMEncoderAAC(AudioCodecParams params) {
        // Resolves to the Encoder overload because mDefaultListener is an Encoder.EncoderListener;
        // this class's setEncoderListener only sets mListener.
        setEncoderListener(mDefaultListener);
        mParams = params;
    }

    public PCMEncoderAAC() {
        this(AudioCodecParams.sample());
    }

    @Override
    protected MediaFormat createMediaFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(AAC_MIME,
                mParams.getAudioSmpRate(), mParams.getAudioChannelCount());
        format.setInteger(MediaFormat.KEY_BIT_RATE, mParams.getAudioBitRate());
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, MAX_INPUT_SIZE);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, mParams.getAudioChannelMask());
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);//AACObjectLC: 2
        return format;
    }

    @Override
    protected MediaCodec createMediaCodec() {
        try {
            return MediaCodec.createEncoderByType(AAC_MIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void encodePCMToAAC(ByteBuffer buffer) {
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data, 0, buffer.remaining());
        // flip leaves the buffer readable from index 0 to its old limit; if its position was not 0
        // on entry, that range also covers the bytes before it.
        buffer.flip();
        mInputQueue.add(data);
    }

    public void setPCMDataInternal(long timeUS) {
        mPCMDataInternal = timeUS;
    }

    /**
     * Returns microseconds: a first call at wall clock T ms gives T*1000, the next (T+20)*1000
     * with the default step.
     */
    private long getCurrentDataTimestamp() {
        if (0 == mCurrentTimestamp) {
            mCurrentTimestamp = System.currentTimeMillis();
        } else {
            mCurrentTimestamp += mPCMDataInternal;
        }
        return mCurrentTimestamp * 1000;
    }

    /**
     * Add ADTS header at the beginning of each and every AAC packet.
     * <p>
     * - 0:   12b Sync Word, all bits must be 1
     * - 12:  1b MPEG Version: 0 for MPEG-4, 1 for MPEG-2
     * - 13:  2b Layer: always 0
     * - 15:  1b CRC Absent: set to 1 as no redundancy check
     * - 16:  2b Profile
     * - 18:  4b MPEG-4 Sampling Frequency Index (15 is forbidden)
     * - 22:  1b Private bit, guaranteed never to be used by MPEG, set to 0
     * - 23:  3b MPEG-4 Channel Configuration (in the case of 0, the channel configuration
     * is sent via an inband PCE)
     * - 26:  1b Originality, set to 0
     * - 27:  1b Home, set to 0
     * - 28:  1b Emphasis, set to 0
     * - 29: 13b Frame Length, this value must include 7 or 9 bytes of header length:
     * FrameLength = (ProtectionAbsent == 1 ? 7 : 9) + size(AACFrame)
     * - 42: 11b Buffer Fullness
     * - 53:  2b Number of AAC Frames per ADTS Frame
     * - 55: 16b CRC if protection absent is 0
     *
     * @param packet     AAC packet buffer, the header is written to its first 7 bytes.
     * @param packetSize the size of the packet (including the header size).
     */
    public static void addADTStoPacket(byte[] packet, int packetSize) {
        // packet must hold at least 7 bytes; only indices 0 to 6 are written. The length field
        // keeps only 13 bits, so sizes above 8191 wrap.
        int profile = 2;  // AAC LC
        int freqIdx = 3;  // 48KHz
        int chanCfg = 2;  // CPE

        // frame length is a 13 bit field
        packetSize &= 0x1FFF;

        // fill in ADTS data
        packet[0] = (byte) 0xFF;
        // 0xF9 ends the sync word and sets version bit 1 (MPEG-2), layer 0 and CRC absent, which
        // is why the header is 7 bytes.
        packet[1] = (byte) 0xF9;
        // The profile field stores object type minus one, so LC (2) is written as 1; the top bit
        // of the 3-bit channel config ends this byte. With these values the byte is 0x4C.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // For a 378-byte packet: byte 3 is 0x80, byte 4 is 0x2F, byte 5 is 0x5F.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetSize >> 11));
        packet[4] = (byte) ((packetSize & 0x7FF) >> 3);
        packet[5] = (byte) (((packetSize & 7) << 5) + 0x1F);
        // Bytes 5 and 6 set buffer fullness to 0x7FF, the variable-bitrate value, and the
        // frame-count field to 0, meaning one AAC frame per ADTS frame.
        packet[6] = (byte) 0xFC;
    }
}
