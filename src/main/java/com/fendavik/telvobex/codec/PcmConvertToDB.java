/*
 * Turns interleaved 16-bit stereo PCM into per-channel levels in dB. convertData copies each
 * incoming buffer and posts the work to one audio-priority handler thread that every instance
 * shares. There the copy is optionally made mono toward the selected channel, the mean absolute
 * sample of each channel is computed and converted to dB, and the pair goes to the delegate.
 * startCalcDB and setChannelType set fields that the posted task reads when it runs, not when it
 * is posted.
 */
package com.fendavik.telvobex.codec;

import android.os.Handler;
import android.os.HandlerThread;

import com.fendavik.telvobex.renderclass.AudioDecoderDelegate;

import java.nio.ByteBuffer;

public class PcmConvertToDB {

    private static final String TAG = "PcmConvertToDB";

    private final AudioDecoderDelegate delegate;

    private static final int MIN_DB = -60;

    boolean enableCalcDB = false;

    private Handler DBHandler;

    /**
     * Created lazily under the class lock by getSharedDBHandler and never quit in this class, so
     * its thread lives on after instances are dropped.
     */
    private static Handler sharedDBHandler;

    private static synchronized Handler getSharedDBHandler() {
        if (sharedDBHandler == null) {
            HandlerThread convertToDB = new HandlerThread("convertToDB", android.os.Process.THREAD_PRIORITY_AUDIO);
            convertToDB.start();
            sharedDBHandler = new Handler(convertToDB.getLooper());
        }
        return sharedDBHandler;
    }

    ChannelType channelType;

    /**
     * Checked in convertData; the processing branch resets it to 0 and only the other branch
     * increments it.
     */
    private int refreshFrequency = 0;


    public PcmConvertToDB(AudioDecoderDelegate delegate) {
        if (DBHandler == null) {
            // All instances share one audio-priority thread; all level work runs there, off
            // the caller's thread.
            DBHandler = getSharedDBHandler();
        }
        this.delegate = delegate;
    }

    public void startCalcDB(boolean isCalc) {
        this.enableCalcDB = isCalc;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public void convertData(ByteBuffer byteBuffer) {
        if (refreshFrequency % 5 == 0) {
            refreshFrequency = 0;
            // Copies on the caller's thread so the posted task owns its bytes while the caller
            // goes on using the ByteBuffer.
            byte[] bytes = convertByteBuffer(byteBuffer);
            DBHandler.post(() -> {
                //更改声道
                if (channelType == ChannelType.leftChannel || channelType == ChannelType.rightChannel) {
                    // Only the private copy is changed; the caller's buffer keeps its original
                    // samples.
                    changePcmSample(bytes, channelType);
                }

                if (enableCalcDB) {
                    if (bytes == null) {
                        return;
                    }

                    int[] sums = calcSampleAverage(bytes);
                    if (sums == null) return;
                    // Zeroing the other channel's mean makes calcSampleDB report MIN_DB (-60) for
                    // it, since after the mono copy both channels would otherwise show the same
                    // level.
                    if (channelType == ChannelType.leftChannel) {
                        sums[1] = 0;
                    }
                    if (channelType == ChannelType.rightChannel) {
                        sums[0] = 0;
                    }
                    if (this.delegate != null) {
                        // Runs on the shared handler thread, not the caller's; the arguments are
                        // left dB, then right dB.
                        this.delegate.getPcmDBChannelInfo((float) calcSampleDB(sums[0]), (float) calcSampleDB(sums[1]));
                    }
                }
            });
        } else {
            refreshFrequency++;
        }
    }

    /**
     * 改变pcmbyte数组: 把选中声道的采样复制到另一个声道 (16 bit 双声道)
     */
    private void changePcmSample(byte[] pcmBytes, ChannelType mCurrentChannel) {
        if (mCurrentChannel == ChannelType.stereo) return;
        int bytes = (16 / 8);
        int frameCount = 2;
        // Steps one 4-byte frame at a time, with bytes i..i+1 the left sample and i+2..i+3 the
        // right; leftChannel copies the left sample over the right one, rightChannel the reverse.
        for (int i = 0; i < pcmBytes.length; i += (bytes * frameCount)) {//frameCount 获取channelCount[左右声道]
            if (mCurrentChannel == ChannelType.leftChannel) {
                System.arraycopy(pcmBytes, i, pcmBytes, i + bytes, bytes);
            } else if (mCurrentChannel == ChannelType.rightChannel) {
                System.arraycopy(pcmBytes, i + bytes, pcmBytes, i, bytes);
            }
        }
    }


    private byte[] convertByteBuffer(ByteBuffer echoedBuffer) {
        byte[] bytes = new byte[echoedBuffer.remaining()];
        echoedBuffer.get(bytes);
        // After get() the position equals the old limit, so flip() sets position 0 and keeps the
        // limit: a buffer read from 0 to limit 100 ends at position 0, limit 100, ready to be read
        // again.
        echoedBuffer.flip();
        return bytes;
    }


    public enum ChannelType {
        stereo(0),
        leftChannel(1),
        rightChannel(2);

        private int currentChannel;

        ChannelType(int currentP) {
            this.currentChannel = currentP;
        }

        public int getCurrentChannel() {
            return currentChannel;
        }

    }

    private double calcSampleDB(long sample) {
        return calcSampleDB(sample, 16);
    }

    /**
     * DB=20*log10(|振幅|/满量程)+4, 振幅为0时返回MIN_DB
     */
    private double calcSampleDB(long sample, int bitDepth) {
        double base;
        if (bitDepth == 16) {
            base = 32768;
        } else if (bitDepth == 8) {
            base = 128;
            sample -= base;
        } else {
            return 0;
        }
        // For example, a 16-bit mean of 3277 gives 20*log10(3277/32768)+4 ≈ -20+4 = -16 dB, and
        // full scale 32768 gives +4. 8-bit samples are first shifted by 128 to centre on zero, and
        // other depths return 0.
        if (sample == 0) return MIN_DB;

        return 20 * Math.log10(Math.abs(sample) / base) + 4;
    }

    /**
     * 计算sample平均
     */
    private int[] calcSampleAverage(byte[] pcmBytes) {
        int bytes = (16 / 8);
        // One sample per channel in each 4-byte frame, so 4096 bytes give 1024 frames; under 4
        // bytes the result is null and the task reports nothing.
        int sampleCount = pcmBytes.length / (bytes * 2);
        if (sampleCount == 0) {
            return null;
        }
        long lSum = 0;
        long rSum = 0;
        short sample;
        for (int i = 0; i < pcmBytes.length; i += (bytes * 2)) {//frameCount 获取channelCount[左右声道]
            // Little-endian: bytes 0xE8, 0x03 give 1000. Math.abs widens to int, so -32768 adds
            // 32768. Two frames with left samples 1000 and -3000 give lSum 4000 and a mean of
            // 2000.
            sample = (short) ((pcmBytes[i] & 0xFF) | (pcmBytes[i + 1] & 0xFF) << 8);
            lSum += Math.abs(sample);
            sample = (short) ((pcmBytes[i + 2] & 0xFF) | (pcmBytes[i + 3] & 0xFF) << 8);
            rSum += Math.abs(sample);
        }
        return new int[]{(int) (lSum / sampleCount), (int) (rSum / sampleCount)};
    }
}
