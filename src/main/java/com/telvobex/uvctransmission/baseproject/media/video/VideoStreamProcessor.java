/*
 * Runs a second, filtered video stream alongside the client's native encoded stream.
 * activateFilterStream sizes the output from the client's codec limits and the rotation, creates a
 * VideoEncoder, and attaches a LUT or plain render coordinator that draws into the encoder's input
 * surface. Encoded bytes are copied and emitted through a subject. deactivateFilterStream tears
 * the pair down, and bitrate changes reach the encoder only while it exists.
 */
package com.telvobex.uvctransmission.baseproject.media.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.telvobex.bean.VideoCodecParams;
import com.telvobex.rtmsclient.IRtmsClient;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelper;
import com.telvobex.uvctransmission.baseproject.renderextension.EGLShareRenderCoordinator;
import com.telvobex.uvctransmission.baseproject.renderextension.IRotatable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.function.Consumer;

public class VideoStreamProcessor {
    private final static String TAG = VideoStreamProcessor.class.getSimpleName();

    private VideoEncoder mVideoEncoder;
    private EGLShareRenderCoordinator mRenderCoordinator;

    private final CineEyeProRenderHelper mCineEyeProRenderHelper;

    private final PublishSubject<byte[]> mFilterVideStreamSubject = PublishSubject.create();
    private final IRtmsClient mClient;

    public VideoStreamProcessor(CineEyeProRenderHelper cineEyeProRenderHelper, IRtmsClient client) {
        mCineEyeProRenderHelper = cineEyeProRenderHelper;
        mClient = client;
    }

    /**
     * The encoder is initialized before the coordinator is built, because its input surface only
     * exists after initialize. The coordinator then starts ahead of the encoder.
     */
    public void activateFilterStream(boolean isHighQuality, int videoBitrate, boolean isPreviewUsesLut, IRotatable.RotationAngle orientation, Consumer<MediaFormat> formatCallback) throws IOException {
        Log.d(TAG, "activateFilterStream: ");
        mVideoEncoder = new VideoEncoder();
        VideoCodecParams codeParams = mClient.getVideoCodecParams();
        int lowFrameWidth, lowFrameHeight;
        // Quarter-turn rotations swap width and height; for example, limits of 3840x2160 at 90
        // degrees give 2160x3840.
        switch (orientation) {
            case DEGREE_90:
            case DEGREE_270:
                lowFrameWidth = codeParams.maxHei;
                lowFrameHeight = codeParams.maxWid;
                break;
            default:
                lowFrameWidth = codeParams.maxWid;
                lowFrameHeight = codeParams.maxHei;
                break;
        }
        if (!isHighQuality) {
            // 非高画质时分辨率减半
            if (codeParams.maxWid > 1920) {
                lowFrameWidth /= 2;
                lowFrameHeight /= 2;
            }
        }
        Log.d(TAG, String.format(Locale.getDefault(), "activateFilterStream %dx%d", lowFrameWidth, lowFrameHeight));
        mVideoEncoder.initialize(lowFrameWidth, lowFrameHeight, videoBitrate, new VideoEncoder.EncoderCallback() {
            @Override
            public void onOutputFormatChanged(MediaFormat format) {
                Log.d(TAG, "onOutputFormatChanged: " + format.toString());
                formatCallback.accept(format);
            }

            @Override
            public void onEncodedDataAvailable(ByteBuffer data, MediaCodec.BufferInfo bufferInfo) {
                // The bytes are copied out because VideoEncoder hands the codec buffer back right
                // after this callback returns.
                byte[] videoPayload = new byte[bufferInfo.size];
                data.get(videoPayload);
                ((Buffer) data).flip();
                mFilterVideStreamSubject.onNext(videoPayload);
            }
        });
        if (isPreviewUsesLut) {
            mRenderCoordinator = mCineEyeProRenderHelper.createLutRenderCoordinator(mVideoEncoder.getInputSurface(), lowFrameWidth, lowFrameHeight, orientation);
        } else {
            mRenderCoordinator = mCineEyeProRenderHelper.createNativeRenderCoordinator(mVideoEncoder.getInputSurface(), lowFrameWidth, lowFrameHeight, orientation);
        }
        mRenderCoordinator.start();
        mVideoEncoder.start();
    }

    public void deactivateFilterStream() {
        Log.d(TAG, "deactivateFilterStream: ");
        // The coordinator draws into the encoder's input surface, so it stops first.
        mRenderCoordinator.stop();
        mRenderCoordinator = null;
        mVideoEncoder.stop();
        mVideoEncoder.release();
        mVideoEncoder = null;
    }

    public Observable<byte[]> filterVideStreamObservable() {
        // hide exposes only the Observable side, so subscribers cannot push values into the
        // subject.
        return mFilterVideStreamSubject.hide();
    }

    public Observable<byte[]> nativeVideStreamObservable() {
        // Maps each frame of the client's own encoded stream to its payload bytes, independent of
        // the filter encoder.
        return mClient.getVideoEncodeDataObservable().map(frame -> frame.payload);
    }

    public boolean isActiveFilterStream() {
        // Both parts exist only between a completed activateFilterStream and
        // deactivateFilterStream.
        return null != mVideoEncoder && null != mRenderCoordinator;
    }

    public void adjustFilterStreamBitrate(int videoBitrate) {
        // Without an active encoder the request is ignored, not stored for a later activation.
        if (null == mVideoEncoder) {
            return;
        }
        mVideoEncoder.adjustVideoBitrate(videoBitrate);
    }

}
