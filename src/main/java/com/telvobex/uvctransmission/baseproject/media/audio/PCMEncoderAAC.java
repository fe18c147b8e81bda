/*
 * Feeds 16-bit PCM into a MediaCodec AAC-LC encoder and, after each input, drains every output
 * frame already ready, putting a 7-byte ADTS header in front of each one. Input timestamps come
 * from the number of bytes queued, not from clock time. If codec setup fails, or after release(),
 * the encoder is null and encodeData returns at once.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes 16-bit PCM from the microphone into AAC-LC and hands each frame, with its ADTS header,
 * to the listener together with its time in milliseconds.
 */
public class PCMEncoderAAC {
    private static final String TAG = "PCMEncoderAAC";
    /**
     * Waits up to 10 ms for an input buffer. Output is then polled without waiting.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * ADTS sampling frequency indexes, in the order of the index.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350};

    private final int mSampleRate;
    private final int mChannelCount;
    private MediaCodec mEncoder;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private AudioRecordHolder.AudioRecordListener mListener;
    private long mPresentationUs = 0;

    public PCMEncoderAAC(int sampleRate, int channelCount, int bitrate) {
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        try {
            mEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mEncoder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "create encoder: " + e.getMessage());
            mEncoder = null;
        }
    }

    public void setListener(AudioRecordHolder.AudioRecordListener listener) {
        mListener = listener;
    }

    /**
     * Encodes one buffer of PCM and delivers whatever frames the encoder has ready.
     */
    public void encodeData(byte[] pcm) {
        if (mEncoder == null) {
            return;
        }
        // If no input buffer frees up in time, this PCM is lost, but ready output is still drained
        // below.
        int inputIndex = mEncoder.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
            ByteBuffer input = mEncoder.getInputBuffer(inputIndex);
            input.clear();
            // Bytes beyond the input buffer's room are cut off and are not counted in the
            // timestamp.
            int length = Math.min(pcm.length, input.remaining());
            input.put(pcm, 0, length);
            // The buffer is stamped with the time before it. At 44100 Hz stereo, 4096 bytes then
            // add 4096000000 / 176400 = 23219 µs, with integer division dropping the fraction.
            mEncoder.queueInputBuffer(inputIndex, 0, length, mPresentationUs, 0);
            // Two bytes a sample and channel.
            mPresentationUs += 1000000L * length / (2L * mChannelCount * mSampleRate);
        }
        int outputIndex = mEncoder.dequeueOutputBuffer(mBufferInfo, 0);
        while (outputIndex >= 0) {
            ByteBuffer output = mEncoder.getOutputBuffer(outputIndex);
            // The codec config (the AudioSpecificConfig) is not a frame; ADTS carries it instead.
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && mBufferInfo.size > 0) {
                byte[] frame = new byte[mBufferInfo.size + 7];
                addAdtsHeader(frame, frame.length);
                output.position(mBufferInfo.offset);
                output.get(frame, 7, mBufferInfo.size);
                // Read once into a local, so a listener cleared between the check and the call
                // cannot be dereferenced as null.
                AudioRecordHolder.AudioRecordListener listener = mListener;
                if (listener != null) {
                    listener.onReceiveAudioFrame(frame, mBufferInfo.presentationTimeUs / 1000);
                }
            }
            // Every dequeued buffer, config ones included, must go back to the codec, or the codec
            // runs out of output buffers.
            mEncoder.releaseOutputBuffer(outputIndex, false);
            outputIndex = mEncoder.dequeueOutputBuffer(mBufferInfo, 0);
        }
    }

    /**
     * Stops and releases the codec; encodeData does nothing afterwards.
     */
    public void release() {
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
    }

    private void addAdtsHeader(byte[] packet, int packetLength) {
        int profile = 2; // AAC LC
        int freqIndex = 4; // 44100
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == mSampleRate) {
                freqIndex = i;
                break;
            }
        }
        int channelConfig = mChannelCount;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        // Holds the object type minus one, the frequency index and the top channel bit. For 44100
        // Hz stereo this gives (1 << 6) + (4 << 2) + 0 = 80.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channelConfig >> 2));
        // The 13-bit frame length spans this byte and the next two. For 378 bytes they get 378 >>
        // 11 = 0, then (378 & 0x7FF) >> 3 = 47, then (378 & 7) << 5 = 64 plus 0x1F.
        packet[3] = (byte) (((channelConfig & 3) << 6) + (packetLength >> 11));
        packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
        // Together with the 0x1F above, this byte sets the 11-bit buffer fullness to all ones and
        // marks a single raw AAC block.
        packet[6] = (byte) 0xFC;
    }
}
