package com.fendavik.activity.main.capture.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Receives encoded output from EncoderDelegate. Buffer and array forms are switched on separately
 * through EncoderDelegate's enable methods, so either, both or none may arrive.
 */
public interface IEncoderDelegateDataCallback {

    /**
     * Encoded video data as a byte buffer.
     *
     * @param byteBuffer see {@code MediaCodec}.
     * @param bufferInfo see {@code MediaCodec}.
     */
    void onVideoByteBufferOutput(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    /**
     * Encoded audio data as a byte buffer.
     *
     * @param byteBuffer see {@code MediaCodec}.
     * @param bufferInfo see {@code MediaCodec}.
     */
    void onAudioByteBufferOutput(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    /**
     * Encoded video data as a byte array.
     */
    void onVideoByteArrayOutput(byte[] naluDatas, boolean isIDR, long timestamp);

    /**
     * Encoded audio data as a byte array.
     */
    void onAudioByteArrayOutput(byte[] adtsDatas, long timestamp);
}
