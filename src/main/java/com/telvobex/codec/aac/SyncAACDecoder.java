/*
 * Turns the callback-driven DataDecoder into a blocking call. decode copies one AAC frame into an
 * input queue, the codec pulls it through requestDataInput, and the decoded PCM comes back through
 * onDataDecoded into an output queue that decode waits on. Each side waits at most 500 ms. A count
 * of timed-out calls drops stale outputs, so a reply goes to the frame that produced it. The media
 * format declares ADTS input and carries a two-byte csd-0 built from profile, sample rate and
 * channel count.
 */
package com.telvobex.codec.aac;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Pair;

import com.telvobex.codec.DataDecoder;
import com.telvobex.util.ConcurrentRingBuffer;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class SyncAACDecoder extends DataDecoder {
    /**
     * Input entries pair the frame bytes with their presentation time in microseconds.
     */
    private final ConcurrentRingBuffer<Pair<byte[], Long>> mInputData = new ConcurrentRingBuffer<>(3);
    private final ConcurrentRingBuffer<byte[]> mOutputData = new ConcurrentRingBuffer<>(3);
    private final AtomicReference<Boolean> mStop = new AtomicReference<>(false);
    private final int mSampleRate;
    private final int mChannels;
    private final int mProfile;
    /**
     * Number of decode calls that gave up waiting; their outputs may still arrive, and later calls
     * skip them.
     */
    private int mLateOutputs = 0;

    public SyncAACDecoder(int profile, int sampleRate, int channels) {
        super(MediaFormat.MIMETYPE_AUDIO_AAC, false);
        mSampleRate = sampleRate;
        mChannels = channels;
        mProfile = profile;
        setCallback(new Callback() {
            @Override
            public void requestDataInput(ByteBuffer buffer, int[] offset, int[] size, long[] presentationTimeUs, int[] flags) {
                // Blocks the codec's input step for up to 500 ms; when nothing arrives, the
                // out-arrays are left as the caller passed them.
                Pair<byte[], Long> data = mInputData.waitElementForRead(500, TimeUnit.MILLISECONDS);
                if (data != null) {
                    buffer.put(data.first);
                    offset[0] = 0;
                    size[0] = data.first.length;
                    presentationTimeUs[0] = data.second;
                    flags[0] = 0;
                }
            }

            @Override
            public void onDataDecoded(ByteBuffer buffer, MediaCodec.BufferInfo info) {
                // Copies the bytes into a new array so the queued output does not share the codec
                // buffer.
                byte[] data = new byte[info.size];
                buffer.get(data);
                mOutputData.writeElement(data);
            }

            @Override
            public void onDecodeFinish() {

            }

            @Override
            public void onFormatChanged(MediaFormat format) {

            }

        });
    }

    /**
     * Decodes one AAC frame synchronously.
     *
     * @param input       encoded data
     * @param inputOffset offset of the frame in input
     * @param inputSize   size of the frame
     * @param output      receives the decoded data
     * @param outputSize  receives the decoded size
     * @param pts         presentation time in milliseconds
     * @return 0 on success, -1 otherwise
     */
    public int decode(byte[] input, int inputOffset, int inputSize, byte[] output, int[] outputSize, long pts) {
        if (input != null) {
            // Copies just the frame range, so the caller may reuse input once this returns; pts is
            // converted from milliseconds to microseconds.
            byte[] inputCopy = new byte[inputSize];
            System.arraycopy(input, inputOffset, inputCopy, 0, inputSize);
            mInputData.writeElement(new Pair<>(inputCopy, pts * 1000));
            byte[] data = mOutputData.waitElementForRead(500, TimeUnit.MILLISECONDS);
            // Example: if two earlier calls timed out (mLateOutputs 2), the first two outputs read
            // are dropped and the third is returned; a timeout inside this loop raises the counter
            // again.
            while (data != null && mLateOutputs > 0) {
                mLateOutputs--;
                data = mOutputData.waitElementForRead(500, TimeUnit.MILLISECONDS);
            }
            if (data == null) {
                mLateOutputs++;
                return -1;
            }
            // output must hold at least data.length bytes, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(data, 0, output, 0, data.length);
            outputSize[0] = data.length;
            return 0;
        }
        // A null input queues nothing and fails at once.
        return -1;
    }

    public void stop() {
        mStop.set(true);
    }

    @Override
    protected MediaFormat createMediaFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, mSampleRate, mChannels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, mProfile);
        // Declares that input frames carry ADTS headers.
        format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
        byte[] data = createCsd(mProfile, mSampleRate, mChannels);
        format.setByteBuffer("csd-0", ByteBuffer.wrap(data));

        return format;
    }

    @Override
    protected boolean checkStop() {
        return mStop.get();
    }


    /**
     * Packs 5 bits of audioProfile, a 4-bit sampling-frequency index and 4 bits of
     * channelCount. Example: profile 2, 44100 Hz, 2 channels gives 0x12 0x10.
     */
    private static byte[] createCsd(int audioProfile, int sampleRate, int channelCount) {
        // 15 stays for any rate not in the table, e.g. 44000 Hz.
        int samplingFreqIndex = 15;
        switch (sampleRate) {
            case 7350:
                samplingFreqIndex = 12;
                break;
            case 8000:
                samplingFreqIndex = 11;
                break;
            case 11025:
                samplingFreqIndex = 10;
                break;
            case 12000:
                samplingFreqIndex = 9;
                break;
            case 16000:
                samplingFreqIndex = 8;
                break;
            case 22050:
                samplingFreqIndex = 7;
                break;
            case 24000:
                samplingFreqIndex = 6;
                break;
            case 32000:
                samplingFreqIndex = 5;
                break;
            case 44100:
                samplingFreqIndex = 4;
                break;
            case 48000:
                samplingFreqIndex = 3;
                break;
            case 64000:
                samplingFreqIndex = 2;
                break;
            case 88200:
                samplingFreqIndex = 1;
                break;
            case 96000:
                samplingFreqIndex = 0;
                break;
        }
        byte[] csd = new byte[2];
        // The 4-bit index is split: its top three bits fill the low bits of the first byte, and
        // its lowest bit becomes the top bit of the second. Example: 48000 Hz gives index 3, so
        // byte 0 gets 1 in its low bits and byte 1 gets 0x80.
        csd[0] = (byte) (audioProfile << 3 | samplingFreqIndex >> 1);
        csd[1] = (byte) ((byte) ((samplingFreqIndex << 7) & 0x80) | channelCount << 3);
        return csd;
    }


}
