/*
 * A singleton that captures mono 16-bit microphone PCM with AudioRecord and passes each read
 * buffer to a PCMEncoderAAC on a dedicated thread. The status gates each call: initMetaData moves
 * Invalid to Initialized, setListener works only in Initialized, start works from Initialized or
 * Stopped and sets Starting, and stop joins the thread and sets Stopped. release tears everything
 * down from any status except Invalid. A call in the wrong status throws CustomException with code
 * 258.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.telvobex.uvctransmission.baseproject.error.CustomException;

/**
 * <p/>
 * 主要功能：采集音频，并且编码 成为aac
 * <p>
 */

public class AudioRecordHolder {

    private static final String TAG = "AudioRecordHolder";
    private static final int DEFAULT_SAMPLE_RATE = 44100;
    /**
     * Always mono for AudioRecord; the channelCount given to initMetaData reaches only the
     * encoder.
     */
    private final static int CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_MONO;

    private AudioRecord audioRecord;
    /**
     * Taken from getMinBufferSize; it is also the size of each read and of the record thread's
     * buffer.
     */
    private int bufferSizeInBytes = 0;

    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private Thread recordThread;

    private static final AudioRecordHolder instance = new AudioRecordHolder();

    private PCMEncoderAAC pcmEncoderAAC;

    private enum Status {
        Invalid, Initialized, Starting, Stopped
    }

    private static final int CHANNEL_COUNT = 1;
    private static final int DEFAULT_BITRATE = 256000;

    private AudioRecordHolder() {
    }

    private Status mStatus = Status.Invalid;

    /**
     * Volatile because the record thread polls it to decide when to exit.
     */
    private volatile boolean isRecording = false;

    public boolean isRecording() {
        return isRecording;
    }

    public static AudioRecordHolder getInstance() {
        return instance;
    }

    public void initMetaData() throws CustomException {
        initMetaData(DEFAULT_SAMPLE_RATE, CHANNEL_COUNT, DEFAULT_BITRATE);
    }

    /**
     * @param sampleRate   采样率
     * @param channelCount 通道数
     * @param bitrate      比特率
     * @throws CustomException
     */
    public void initMetaData(int sampleRate, int channelCount, int bitrate) throws CustomException {
        Log.d(TAG, "initMetaData: ");
        if (mStatus != Status.Invalid) {
            // Code 258 marks a call made in the wrong status.
            throw new CustomException(258, "initMetaData 当前状态：" + mStatus.name());
        }
        // The encoder is built first and released again when the AudioRecord cannot be created;
        // status then stays Invalid.
        pcmEncoderAAC = new PCMEncoderAAC(sampleRate, channelCount, bitrate);

        /// Get the minimum buffer size required for the successful creation of an AudioRecord object.
        try {
            bufferSizeInBytes = AudioRecord
                    .getMinBufferSize(sampleRate, CHANNEL_CONFIGURATION, AUDIO_FORMAT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    CHANNEL_CONFIGURATION, AUDIO_FORMAT, bufferSizeInBytes);
        } catch (IllegalArgumentException e) {
            // A failure here is only logged; the second attempt below decides the outcome.
            Log.e(TAG, "initMetaData: 初始化AudioRecord失败！(" + sampleRate + ", 16BIT)" + e.getMessage());
        }

        // This second attempt releases and replaces whatever the first attempt built, and is the
        // one whose failure throws.
        if (audioRecord != null) {
            audioRecord.release();
        }
        try {
            bufferSizeInBytes = AudioRecord
                    .getMinBufferSize(sampleRate, CHANNEL_CONFIGURATION, AUDIO_FORMAT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    CHANNEL_CONFIGURATION, AUDIO_FORMAT, bufferSizeInBytes);
        } catch (IllegalArgumentException e) {
            pcmEncoderAAC.release();
            pcmEncoderAAC = null;
            throw new CustomException(256, "initMetaData 初始化AudioRecord失败！(44.1HKZ, 16BIT)");
        }
        // A constructed AudioRecord can still be unusable; on that path both objects are released,
        // the status stays Invalid, and init can be retried.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            pcmEncoderAAC.release();
            pcmEncoderAAC = null;
            throw new CustomException(256, "初始化AudioRecord失败！");
        }

        mStatus = Status.Initialized;
    }

    public void start() throws CustomException {
        Log.d(TAG, "start: ");
        if (mStatus != Status.Initialized && mStatus != Status.Stopped) {
            throw new CustomException(258, "start 当前状态：" + mStatus.name());
        }
        // Set before the thread starts so its loop doesn't exit on the first check.
        isRecording = true;
        audioRecord.startRecording();
        recordThread = new Thread(new RecordThread(), "RecordThread");
        recordThread.start();
        mStatus = Status.Starting;
    }

    public void stop() throws CustomException {
        Log.d(TAG, "stop: ");
        if (mStatus != Status.Starting) {
            throw new CustomException(258, "stop 当前状态：" + mStatus.name());
        }
        // Clearing the flag lets the loop end after its current read, and the join waits for that,
        // so no encode call runs after stop returns.
        isRecording = false;
        try {
            recordThread.join();
            // Set only after a successful join; on interrupt the status stays Starting and code
            // 259 is thrown.
            mStatus = Status.Stopped;
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new CustomException(259, "recordThread join error", e);
        }
    }

    /**
     * Works from Initialized, Starting or Stopped: it ends the record thread the same way stop
     * does, then releases the recorder and the encoder and returns to Invalid.
     */
    public void release() {
        Log.d(TAG, "release: ");
        if (mStatus == Status.Invalid) {
            return;
        }
        isRecording = false;
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of throwing, and release goes on.
                Thread.currentThread().interrupt();
            }
        }
        audioRecord.release();
        audioRecord = null;
        recordThread = null;
        pcmEncoderAAC.setListener(null);
        pcmEncoderAAC.release();
        pcmEncoderAAC = null;
        mStatus = Status.Invalid;
    }

    /**
     * Allowed only in Initialized, that is after init and before the first start.
     */
    public void setListener(AudioRecordListener listener) throws CustomException {
        if (mStatus != Status.Initialized) {
            throw new CustomException(258, "setListener 当前状态：" + mStatus.name());
        }
        pcmEncoderAAC.setListener(listener);
    }

    class RecordThread implements Runnable {

        @Override
        public void run() {

            // Allocated once per run and reused for every read; its size is fixed at init.
            byte[] tempBuffer = new byte[bufferSizeInBytes];
            while (isRecording) {
                int bufferReadResult = getAudioRecordBuffer(bufferSizeInBytes, tempBuffer);
                // AudioRecord returns a byte count or a negative error code; zero and errors are
                // skipped.
                if (bufferReadResult > 0) {
                    pcmEncoderAAC.encodeData(tempBuffer);
                }
            }
        }
    }

    /**
     * @param bufferSizeInBytes 缓冲区大小
     * @param tempBuffer        返回的数据
     * @return 读取的字节数，AudioRecord为空时返回0
     */
    protected int getAudioRecordBuffer(int bufferSizeInBytes, byte[] tempBuffer) {
        if (audioRecord != null) {
            return audioRecord.read(tempBuffer, 0, bufferSizeInBytes);
        }

        return 0;
    }

    /**
     * Set on the encoder through setListener, so it receives frames after encoding.
     */
    public interface AudioRecordListener {
        /**
         * 收到音频数据
         *
         * @param encodedAudioFrame 数据
         * @param timestamp         时间戳
         */
        void onReceiveAudioFrame(byte[] encodedAudioFrame, long timestamp);
    }

}
