/*
 * Plays raw PCM chunks through a streaming AudioTrack. start builds the track from the stream's
 * sample rate, channel count and bit depth, then begins playback. write pushes each PmcData
 * buffer, and stop releases the track and clears the field so start can build a new one. Calls to
 * write before start, or after a failed build, are logged and dropped.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.uvctransmission.common.LogUtil;

public class AudioTrackHolder {
    private static final String TAG = "AudioTrackHolder";
    private AudioTrack mAudioTrack = null;

    /**
     * 初始化音频播放器
     * @param audioCodecParams 音频流参数
     */
    public void start(AudioCodecParams audioCodecParams) {
        Log.d(TAG,"start: ");
        // A second start while a track exists is ignored, so the caller must call stop first to
        // apply new parameters.
        if (mAudioTrack != null) {
            //已经初始化过，先走stop()
            return;
        }

        //channelCount == 1,单声道；channelCount == 2,立体声
        int channelConfig  = AudioFormat.CHANNEL_INVALID;
        // Channel counts other than 1 or 2 leave the mask as CHANNEL_INVALID, and any bit depth
        // other than 16 selects 8-bit PCM.
        switch (audioCodecParams.channelCount) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                channelConfig  = AudioFormat.CHANNEL_OUT_STEREO;
                break;
        }

        //bitDepth = 16,是16位深度；其余按8位处理
        int audioFormat = audioCodecParams.bitDepth == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;

        //获取最小Buffer大小
        int minBufferSize = AudioTrack.getMinBufferSize(audioCodecParams.smpRate, channelConfig, audioFormat);

        //按最小Buffer大小创建AudioTrack
        int bufferSize = minBufferSize;
        //创建AudioAttributes
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build();
        //创建AudioFormat
        AudioFormat format = new AudioFormat.Builder()
                .setEncoding(audioFormat)
                .setSampleRate(audioCodecParams.smpRate)
                .setChannelMask(channelConfig)
                .build();
        // The track's buffer is the platform minimum for these parameters, which keeps the amount
        // of queued audio small.
        try {
            //创建AudioTrack
            mAudioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setAudioFormat(format)
                    .setBufferSizeInBytes(bufferSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
        } catch (IllegalArgumentException e) {
            // When the format is rejected the field stays null, so later write calls become
            // no-ops.
            LogUtil.e(TAG, "audioTrack create crash", e);
            return;
        }

        //音量调为：1；
        mAudioTrack.setVolume(1.0f);
        //开始播放
        mAudioTrack.play();
    }

    /**
     * 写入数据
     * @param pmcData 音频数据
     */
    public void write(PmcData pmcData){
        if (mAudioTrack == null) {
            LogUtil.v(TAG, "audio track is not init.");
            return;
        }
        // Writes the first length bytes of data. In stream mode this call blocks until the bytes
        // are queued.
        mAudioTrack.write(pmcData.data,0,pmcData.length);
        // play is called after every write so output continues even if the track has left the
        // playing state.
        mAudioTrack.play();
    }

    public void stop() {
        Log.d(TAG,"stop: ");
        if (mAudioTrack == null) {
            LogUtil.e(TAG, "audio track is not init.");
            return;
        }
        // The track is stopped before release, and nulling the field lets the next start create a
        // fresh track.
        mAudioTrack.stop();
        mAudioTrack.release();
        mAudioTrack = null;
    }
}
