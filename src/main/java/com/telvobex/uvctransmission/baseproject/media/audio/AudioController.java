/*
 * Takes codec parameters and encoded audio frames, then drives decoding and playback through the
 * decoder and track holders. start() uses the stored parameters if it has them; otherwise it
 * subscribes to the parameter subject and waits until putAudioCodecParams supplies a value. Each
 * decoded PCM buffer then passes through three steps: optional channel duplication done in place,
 * optional volume metering published as StereoVolume, and a write to the track holder. stop()
 * disposes any pending subscription, then stops the decoder and then the track.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.EncodedAudioFrame;
import com.telvobex.uvctransmission.common.LogUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class AudioController {
    private static final String TAG = "AudioController";
    /**
     * Level reported for a zero average, so log10 is never called on zero.
     */
    private static final int MIN_DB = -60;
    private AudioCodecParams mAudioCodecParams;
    private CompositeDisposable mCompositeDisposable;
    private ChannelType mChannelType = ChannelType.STEREO;
    private boolean mShowVolume = false;
    private final AudioDecoderHolder mAudioDecoderHolder = new AudioDecoderHolder();
    private final AudioTrackHolder mAudioTrackHolder = new AudioTrackHolder();
    /**
     * Emits each value given to putAudioCodecParams; start() subscribes here when no parameters
     * are stored yet.
     */
    private final PublishSubject<AudioCodecParams> mAudioCodecParamsSubject = PublishSubject.create();
    /**
     * Fed from the decode callback; callers see it read-only through getStereoVolumeObserver.
     */
    private final PublishSubject<StereoVolume> mStereoVolumeSubject = PublishSubject.create();

    public void create() {

    }

    public void destroy() {

    }

    public void putAudioCodecParams(AudioCodecParams audioCodecParams) {
        mAudioCodecParams = audioCodecParams;
        mAudioCodecParamsSubject.onNext(audioCodecParams);
    }

    public void putEncodedAudioFrame(EncodedAudioFrame encodedAudioFrame) {
        // The holder drops the frame when no decoder is running.
        mAudioDecoderHolder.inputFrameDate(encodedAudioFrame);
    }

    public void start() {
        LogUtil.d(TAG, "start: ");
        if (mAudioCodecParams == null) {
            // While this subscription lives, every later parameter emission runs start(params);
            // stop() disposes it.
            Disposable disposable = mAudioCodecParamsSubject
                    .subscribe(this::start,
                            throwable -> LogUtil.e(TAG, "start error:" + throwable.getMessage()));
            // A fresh container is needed because adding to a disposed CompositeDisposable
            // disposes the added item at once.
            if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
                mCompositeDisposable = new CompositeDisposable();
            }
            mCompositeDisposable.add(disposable);
        } else {
            start(mAudioCodecParams);
        }
    }

    private void start(AudioCodecParams audioCodecParams) {
        mAudioTrackHolder.start(audioCodecParams);
        // The callback runs on the decoder's work thread, so conversion, metering and the track
        // write all happen there, in that order.
        mAudioDecoderHolder.start(audioCodecParams, data -> {
            // Edits pmcData.data in place, so the meter and the track both get the converted
            // samples.
            channelConversion(data);
            if (mShowVolume) {
                showVolume(data);
            }
            mAudioTrackHolder.write(data);
        });
    }

    public void stop() {
        LogUtil.d(TAG, "stop: ");
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mAudioDecoderHolder.stop();
        mAudioTrackHolder.stop();
    }

    public void setChannelType(ChannelType channelType) {
        mChannelType = channelType;
    }

    public Observable<StereoVolume> getStereoVolumeObserver() {
        return mStereoVolumeSubject.hide();
    }

    public void setShowVolume(boolean showVolume) {
        mShowVolume = showVolume;
    }

    /**
     * Returns early for STEREO or mono input; otherwise it treats frames as interleaved left then
     * right. For 16-bit, byteCount is 2 and frameBlock is 4, so LEFT_CHANNEL copies bytes 0-1 over
     * bytes 2-3 of each frame, and RIGHT_CHANNEL copies bytes 2-3 over bytes 0-1.
     */
    private void channelConversion(PmcData pmcData) {
        if (mChannelType == ChannelType.STEREO
                || mAudioCodecParams.channelCount == 1) {
            return;
        }
        int byteCount = getByteCount();
        int frameBlock = byteCount * 2;

        for (int index = 0; index < pmcData.data.length; index += frameBlock) {
            if (mChannelType == ChannelType.LEFT_CHANNEL) {
                System.arraycopy(pmcData.data, index, pmcData.data, index + byteCount, byteCount);
            } else if (mChannelType == ChannelType.RIGHT_CHANNEL) {
                System.arraycopy(pmcData.data, index + byteCount, pmcData.data, index, byteCount);
            }
        }
    }

    private void showVolume(PmcData pmcData) {
        int[] audioVolume = calcSampleAverage(pmcData);

        StereoVolume stereoVolume = new StereoVolume();
        // The side muted by the channel setting reports 0 instead of a dB value.
        stereoVolume.left = mChannelType == ChannelType.RIGHT_CHANNEL ? 0 : (float) calcSampleDB(audioVolume[0]);
        stereoVolume.right = mChannelType == ChannelType.LEFT_CHANNEL ? 0 : (float) calcSampleDB(audioVolume[1]);

        mStereoVolumeSubject.onNext(stereoVolume);
    }

    /**
     * Mean absolute amplitude per channel. 16-bit samples are read as signed little-endian; 8-bit
     * ones are unsigned, so their 128 offset is removed before taking the absolute value. For mono,
     * right mirrors left.
     * Example: 16-bit stereo has 4-byte frames, so 4096 bytes are averaged over 1024 frames.
     */
    private int[] calcSampleAverage(PmcData pmcData) {
        byte channelCount = mAudioCodecParams.channelCount;
        int byteCount = getByteCount();
        int dataLen = pmcData.data.length;
        long leftTotal = 0;
        long rightTotal = 0;
        int index4SingleFrame = channelCount * byteCount;
        // Number of frames in the buffer; a buffer shorter than one frame gives 0 here, and that
        // value is the divisor below.
        int sampleCount = dataLen / index4SingleFrame;
        for (int index = 0; index < dataLen; index += index4SingleFrame) {
            short leftSample;
            short rightSample;
            if (byteCount == 2) { // 16
                // Little-endian, with the high byte at index+1; for example, the bytes 0x00 then
                // 0x80 give 0x8000, which is -32768, and its absolute value 32768 is added as an
                // int.
                leftSample = (short) (((pmcData.data[index + 1] & 0xFF) << 8)
                        | (pmcData.data[index] & 0xFF));
                rightSample = channelCount == 2 ? (short) (((pmcData.data[index + 3] & 0xFF) << 8)
                        | (pmcData.data[index + 2] & 0xFF)) : leftSample;
                leftTotal += Math.abs(leftSample);
                rightTotal += Math.abs(rightSample);
            } else if (byteCount == 1) { // 8
                leftSample = (short) (pmcData.data[index] & 0xFF);
                rightSample = channelCount == 2 ? (short) (pmcData.data[index + 1] & 0xFF) : leftSample;
                leftTotal += Math.abs(leftSample - 128);
                rightTotal += Math.abs(rightSample - 128);
            }
        }
        // Integer division, so any fractional part of the mean is dropped.
        return new int[]{(int) (leftTotal / sampleCount), (int) (rightTotal / sampleCount)};
    }

    /**
     * Converts a mean amplitude to a level relative to full scale and adds 4. For 16-bit, a mean
     * of 16384 gives 20*log10(16384/32768)+4, about -6.02+4 = -2.02. Bit depths other than 8 and
     * 16 return 0.
     */
    private double calcSampleDB(int sample) {
        double maxVal;
        byte bitDepth = mAudioCodecParams.bitDepth;
        if (bitDepth == 16) { // 16
            maxVal = 0x7fff + 1;
        } else if (bitDepth == 8) { // 8
            // 128 matches the range of 8-bit samples once their 128 offset is removed.
            maxVal = 0x7f + 1;
        } else {
            return 0;
        }
        if (sample == 0) { // 防止log10(0)
            return MIN_DB;
        } else {
            return 20 * Math.log10(Math.abs(sample) / maxVal) + 4;
        }
    }

    /**
     * Bytes per sample: 16-bit gives 2 and 8-bit gives 1.
     */
    private int getByteCount() {
        int bitDepth = mAudioCodecParams.bitDepth;
        return bitDepth / 8;
    }

    /**
     * STEREO leaves the data untouched; each of the other two values copies the named channel over
     * the opposite one.
     */
    public enum ChannelType {
        STEREO, LEFT_CHANNEL, RIGHT_CHANNEL
    }
}
