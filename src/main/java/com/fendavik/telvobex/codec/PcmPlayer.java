/*
 * Plays raw PCM through an AudioTrack set up for media playback, with the smallest buffer the
 * platform reports for the given format. The constructor creates the track, starts a handler
 * thread, sets the volume to 0.5 and starts playback; a failure leaves the track null, and writes
 * are then ignored. The play methods write synchronously on the calling thread with a blocking
 * write. The handler is only checked for non-null as a sign that the player is live, and release
 * clears it so later calls return at once.
 */
package com.fendavik.telvobex.codec;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 *
 * 用于播放原始pcm音频数据
 */
public class PcmPlayer {
    private final static String TAG = "PcmPlayer";

    private final static float DEFAULT_VOLUME = 0.5f;

    private AudioTrack mAudioTrack;

    private float mVolume = 0f;

    /**
     * Playback thread; PCM data is only played once its handler exists.
     */
    private final HandlerThread mPlayThread = new HandlerThread(getClass().getSimpleName());

    private Handler mPlayHandler;

    public PcmPlayer(AudioFormat audioFormat) {
        // Any failure here, including the UnsupportedOperationException from
        // getMinBufferSizeForAudioTrack, lands in the catch; if it happens before the handler is
        // created, mPlayHandler stays null and every play call returns without writing.
        try {

            final AudioAttributes audioAttr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build();
            mAudioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(audioAttr)
                    .setAudioFormat(audioFormat)
                    .setBufferSizeInBytes(getMinBufferSizeForAudioTrack(audioFormat))
                    .build();
            mPlayThread.start();
            mPlayHandler = new Handler(mPlayThread.getLooper());
            setVolumeGain(DEFAULT_VOLUME);
            mAudioTrack.play();
        } catch (Exception e) {
            mAudioTrack = null;
            e.printStackTrace();
            Log.e(TAG, "AudioTrack create failed.");
        }
    }

    public PcmPlayer(int sampleRate, int audioChannel, int audioFormat) {
        // Wraps the three values in an AudioCodecParams and builds the track through that class's
        // AudioFormat builder.
        this(new AudioCodecParams(sampleRate, audioChannel, audioFormat));
    }

    public PcmPlayer(AudioCodecParams params) {
        this(params.convertToAudioFormat_Builder().build());
    }

    /**
     * Set playing volume gain.
     *
     * @param gain gain value, clamped to the AudioTrack volume range.
     */
    public void setVolumeGain(float gain) {
        if (mAudioTrack != null) {
            // Stores and applies the clamped gain, e.g. 0.5 stays 0.5 within AudioTrack's range;
            // with no track the stored value stays 0.
            mVolume = Math.min(Math.max(gain, AudioTrack.getMinVolume()), AudioTrack.getMaxVolume());
            mAudioTrack.setVolume(mVolume);
        }
    }

    public float getMaxVolumeGain() {
        return AudioTrack.getMaxVolume();
    }

    public float getVolumeGain() {
        return mVolume;
    }

    public void asyncPlayPcmByteBuffer(ByteBuffer buffer) {
        // Copies the remaining bytes so the caller can reuse the buffer; the flip() then leaves
        // position 0 with the limit unchanged, e.g. 0..512 is still 0..512 after 512 bytes are
        // copied.
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data, 0, buffer.remaining());
        buffer.flip();
        playPcmByteData(data, 0, data.length);
    }

    public void playPcmByteData(byte[] data, int offsetInBytes, int size) {
        if (mPlayHandler != null) {
            playPCMData(data, offsetInBytes, size);
        }
    }

    private void playPCMData(byte[] data, int offsetInBytes, int writeSizeInBytes) {
        // Null or zero-length input returns before the track is touched.
        if (data == null || writeSizeInBytes == 0) {
            return;
        }
        if (mAudioTrack != null) {
            // Blocking, so the call waits until all requested bytes are written.
            int written = mAudioTrack.write(data, offsetInBytes, writeSizeInBytes,
                    AudioTrack.WRITE_BLOCKING /**API LEVEL 21*/);
            // Error codes are only logged; a return of 0 written bytes flushes the track's pending
            // data, and positive counts need no handling.
            switch (written) {
                case AudioTrack.ERROR_INVALID_OPERATION:
                    Log.e(TAG, "Be invalid to write pcm data to AudioTrack");
                    break;
                case AudioTrack.ERROR_BAD_VALUE:
                    Log.e(TAG, "Bad Arguments input");
                    break;
                case 0:
                    mAudioTrack.flush();
                    break;
            }
            // Called after every write, so a track that was paused or stopped elsewhere starts
            // again; on a track that is already playing it changes nothing.
            mAudioTrack.play();
        }
    }

    /**
     * Releases the track and ends the playback thread; later play calls do nothing.
     */
    public void release() {
        mPlayHandler = null;
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
        // quitSafely lets messages that are already due run before the looper stops; this class
        // posts nothing to the handler.
        mPlayThread.quitSafely();
    }

    private static int getMinBufferSizeForAudioTrack(AudioFormat audioFormat) throws UnsupportedOperationException {
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(
                audioFormat.getSampleRate(),
                audioFormat.getChannelMask(),
                audioFormat.getEncoding()
        );
        // Only AudioTrack.ERROR becomes an exception; the constructor catches it and leaves the
        // player without a track.
        if (bufferSizeInBytes == AudioTrack.ERROR) {
            throw new UnsupportedOperationException("Calculate buffer size failed.");
        }
        return bufferSizeInBytes;
    }
}
