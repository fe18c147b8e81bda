/*
 * Wraps an RtmpMuxer to push audio and video packets to a URL, and reports each stage through an
 * optional status callback. prepare must run first because it creates the muxer that the other
 * calls use. The configuration calls store SPS, PPS and ADTS bytes and create each muxer stream
 * once its data is present. onConfigured fires when the second of the two streams succeeds. Flags
 * make stream creation and metadata sending one-shot, and a last-timestamp check per stream drops
 * packets that do not move forward.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush;

import android.util.Log;

import com.telvobex.livepush.RtmpMuxer;

public class RtmpClient {

    private IRtmpClientStatusCallback mCallback;

    private String mUrl;

    private RtmpMuxer mMuxer;

    private byte[] mSPS;
    private byte[] mPPS;
    private byte[] mAdts;

    /**
     * Each flag is set once its step succeeds, and nothing in this class clears them, including
     * disconnect and release. Stream creation and metadata therefore happen at most once per
     * client.
     */
    private boolean mVideoStreamCreated = false;
    private boolean mAudioStreamCreated = false;
    private boolean mConfigured = false;
    private boolean mMetaDataSent = false;

    /**
     * Last accepted timestamps. A value of 0 means no packet has been accepted yet, so the first
     * packet passes whatever its value.
     */
    private long mLastAudioTimeStamp = 0;
    private long mLastVideoTimeStamp = 0;


    //设置回调
    public void setStatusCallback(IRtmpClientStatusCallback callback) {
        this.mCallback = callback;
    }

    //准备
    public void prepare(String url) {
        Log.d("TEST_RtmpClient","prepare: ");
        mUrl = url;

        mMuxer = new RtmpMuxer(mUrl);
        if (!mMuxer.valid()) {
            if (mCallback != null) {
                // A zero error code is reported as "Unknown Error" instead of the muxer's message;
                // connect uses the same rule.
                mCallback.onPrepareFailed(mMuxer.getErrorCode() == 0 ? "Unknown Error" : mMuxer.getErrorMsg(), mMuxer.getErrorCode());
            }
            return;
        }

        if (mCallback != null) {
            mCallback.onPrepared();
        }
    }


    //连接
    public boolean connect() {
        Log.d("TEST_RtmpClient","connect: ");

        if (mMuxer.connect()) {
            if (mCallback != null) {

                mCallback.onConnected();
            }
            return true;
        } else {
            if (mCallback != null) {
                mCallback.onConnectFailed(mMuxer.getErrorCode() == 0 ? "Unknown Error" : mMuxer.getErrorMsg(), mMuxer.getErrorCode());
            }

            return false;
        }
    }

    //断开
    public void disconnect() {
        Log.d("TEST_RtmpClient","disconnect: ");

        if (mMuxer == null)
            return;

        // onDisConnected is reported without checking the muxer's result. The muxer object is
        // kept, so release is still needed to free it.
        mMuxer.disconnect();

        if (mCallback != null)
            mCallback.onDisConnected();
    }


    //Sps
    public void configSps(byte[] sps, boolean hasPrefix) {
        Log.d("TEST_RtmpClient","configSps: ");

        // Without a prefix, one zero byte is prepended. For example, a 4-byte SPS becomes 5 bytes,
        // with 0 at index 0 and the input at indexes 1 to 4.
        if (!hasPrefix) {
            byte[] temp = new byte[sps.length + 1];
            temp[0] = 0;
            System.arraycopy(sps, 0, temp, 1, sps.length);
            mSPS = temp;
        } else {
            mSPS = sps;
        }

        // The video stream is created only once both SPS and PPS are stored, so the two can arrive
        // in either order.
        if (mPPS != null) {
            createVideoStream();
        }


        // Also tries the audio stream here. ADTS data set through configAdts before this call
        // therefore gets its stream created now.
        if (mAdts != null) {
            createAudioStream();
        }
    }


    //Pps
    public void configPps(byte[] pps, boolean hasPrefix) {
        Log.d("TEST_RtmpClient","configPps: ");
        if (!hasPrefix) {
            byte[] temp = new byte[pps.length + 1];
            temp[0] = 0;
            System.arraycopy(pps, 0, temp, 1, pps.length);
            mPPS = temp;
        } else {
            mPPS = pps;
        }

        if (mSPS != null) {
            createVideoStream();
        }


        // Same audio attempt as in configSps, so whichever of SPS or PPS arrives after the ADTS
        // data triggers it.
        if (mAdts != null) {
            createAudioStream();
        }
    }


    //Adts
    public void configAdts(byte[] adts) {
        Log.d("TEST_RtmpClient","configAdts: ");
        // Only stores the bytes. The audio stream is created by configSps, configPps or a direct
        // createAudioStream call.
        mAdts = adts;
    }

    //MetaData
    public boolean sendMetaData() {
        Log.d("TEST_RtmpClient","sendMetaData: ");
        if (mMuxer == null || !mMuxer.connected()) {
            if (mCallback != null)
                mCallback.onSendDataFailed("RtmpMuxer is not connected", 0);
            return false;
        }

        // Returns false with no callback once metadata has been sent, so metadata goes out at most
        // once.
        if(mMetaDataSent)
            return false;

        if (!mMuxer.sendMetaData()) {
            if (mCallback != null)
                mCallback.onSendDataFailed("Send MetaData failed: " + mMuxer.getErrorMsg(), mMuxer.getErrorCode());
            return false;
        } else {
            mMetaDataSent = true;
            return true;
        }
    }



    //创建AudioStream
    public boolean createAudioStream() {
        Log.d("TEST_RtmpClient","createAudioStream: ");
        if (mMuxer == null || !mMuxer.valid()) {
            if (mCallback != null)
                mCallback.onConfigFailed("RtmpMuxer is not valid", 0);

            return false;
        }

        // A repeat call returns false silently even though the stream exists, so the return value
        // alone does not show the stream's state; isAudioConfigured does.
        if(mAudioStreamCreated)
            return false;

        // create audio stream
        if (!mMuxer.createAudioStream(InputConfig.getInstance().getAudioSampleRate(), InputConfig.getInstance().getAudioChannels(), InputConfig.getInstance().getAudioSampleLength())) {
            if (mCallback != null) {
                mCallback.onConfigFailed("Create AudioStream failed: " + mMuxer.getErrorMsg(), mMuxer.getErrorCode());
            }

            return false;
        } else {

            // The ADTS bytes are handed over as extra data only after the muxer stream exists.
            if (!mMuxer.configAudioEncoderExtraData(mAdts)) {
                if (mCallback != null) {
                    mCallback.onConfigFailed("Config AudioEncoder failed: " + mMuxer.getErrorMsg(), mMuxer.getErrorCode());
                }

                return false;
            } else {
                Log.d("FFmpeg","create audio stream success, with extra data: " + bytesToHex(mAdts));
                mAudioStreamCreated = true;
                // onConfigured fires from whichever stream is created second. Because of the
                // one-shot flags, it is reported once.
                if (mVideoStreamCreated) {
                    if (mCallback != null)
                        mCallback.onConfigured();
                }
                return true;
            }
        }
    }


    //创建VideoStream
    private boolean createVideoStream() {
        Log.d("TEST_RtmpClient","createVideoStream: ");
        if (mMuxer == null || !mMuxer.valid()) {
            if (mCallback != null) {
                mCallback.onConfigFailed("RtmpMuxer is not valid", 0);
            }

            return false;
        }

        // Like the audio path, a repeat call returns false silently, and isVideoConfigured reports
        // the real state.
        if(mVideoStreamCreated)
            return false;

        // create video stream: frame rate, bit rate, then a GOP of one second (frameRate frames)
        if (!mMuxer.createVideoStream(InputConfig.getInstance().getVideoWidth(), InputConfig.getInstance().getVideoHeight(), InputConfig.getInstance().getVideoFrameRate(), InputConfig.getInstance().getVideoBitRate(), InputConfig.getInstance().getVideoFrameRate(), false)) {
            if (mCallback != null)
                mCallback.onConfigFailed("Create VideoStream failed: " + mMuxer.getErrorMsg(), mMuxer.getErrorCode());

            return false;
        } else if (mSPS == null || mPPS == null) {
            if (mCallback != null)
                mCallback.onConfigFailed("Create VideoStream failed: SPS or PPS is null", mMuxer.getErrorCode());

            return false;
        } else {
            // The extra data is SPS followed by PPS. For example, a 10-byte SPS and a 5-byte PPS
            // give 15 bytes, with the PPS starting at index 10.
            byte[] sps_pps = new byte[mSPS.length + mPPS.length];
            System.arraycopy(mSPS, 0, sps_pps, 0, mSPS.length);
            System.arraycopy(mPPS, 0, sps_pps, mSPS.length, mPPS.length);


            if (!mMuxer.configVideoEncoderExtraData(sps_pps)) {
                if (mCallback != null) {
                    mCallback.onConfigFailed("Config VideoEncoder failed: " + mMuxer.getErrorMsg(), mMuxer.getErrorCode());
                }

                return false;
            } else {
                Log.d("FFmpeg","create video stream success, with extra data: " + bytesToHex(sps_pps));
                mVideoStreamCreated = true;
                if (mAudioStreamCreated) {
                    if (mCallback != null) {
                        mCallback.onConfigured();
                    }
                }
                return true;
            }
        }
    }

    //发送Audio
    public boolean sendAudioPacket(byte[] data, long timestamp) {
        Log.d("TEST_RtmpClient","sendAudioPacket: ");
        // Returns false with no callback when not connected, unlike sendMetaData, which reports
        // the failure.
        if (mMuxer == null || !mMuxer.connected()) {
            return false;
        }

        // Drops any timestamp that is not strictly above the last accepted one; after 1000, both
        // 1000 and 990 are rejected. The timestamp is stored before the send, so a failed send
        // still advances it.
        if(mLastAudioTimeStamp != 0 && mLastAudioTimeStamp >= timestamp)
            return false;
        mLastAudioTimeStamp = timestamp;

        if (!mMuxer.sendAudioPacket(data, timestamp)) {
            if (mCallback != null)
                mCallback.onSendDataFailed("Send Audio Packet failed: " + mMuxer.getErrorMsg(), mMuxer.getErrorCode());

            return false;
        } else {
            return true;
        }
    }


    //发送Video
    public boolean sendVideoNaluPacket(byte[] data, boolean keyFrame, boolean hasPrefix,long timestamp) {
        Log.d("TEST_RtmpClient","sendVideoNaluPacket: ");
        if (mMuxer == null || !mMuxer.connected()) {
            return false;
        }

        // Same ordering rule as audio, tracked in a separate field, so audio and video timestamps
        // do not affect each other.
        if(mLastVideoTimeStamp != 0 && mLastVideoTimeStamp >= timestamp)
            return false;
        mLastVideoTimeStamp = timestamp;

        if (hasPrefix) {
            if (!mMuxer.sendVideoPacket(data, keyFrame, timestamp)) {
                if (mCallback != null)
                    mCallback.onSendDataFailed("Send Video Nalu Packet failed: " + mMuxer.getErrorMsg(), mMuxer.getErrorCode());

                return false;
            } else {
                return true;
            }
        } else {
            // add nalu prefix
            byte[] temp = new byte[data.length + 1];
            // Prepends the same single zero byte as configSps does, into a new array, so the
            // caller's array is left unchanged.
            temp[0] = 0;
            System.arraycopy(data, 0, temp, 1, data.length);

            if (!mMuxer.sendVideoPacket(temp, keyFrame, timestamp)) {
                if (mCallback != null)
                    mCallback.onSendDataFailed("Send Video Nalu Packet failed: " + mMuxer.getErrorMsg(), mMuxer.getErrorCode());

                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * True only when the muxer is valid and both streams are created. Connection state is checked
     * separately by connected().
     */
    public boolean prepared() {
        return mMuxer != null && mMuxer.valid() && mAudioStreamCreated && mVideoStreamCreated;
    }

    public boolean connected() {
        return mMuxer != null && mMuxer.connected();
    }

    public boolean isVideoConfigured() {
        return mVideoStreamCreated;
    }

    public boolean isAudioConfigured() {
        return mAudioStreamCreated;
    }

    public boolean isMetaDataValid() {
        return mMetaDataSent;
    }


    public String getUrl() {
        return mUrl;
    }

    /**
     * Formats each byte as 0xNN followed by a space, so {1, -1} gives "0x01 0xFF ". It is used
     * only in log lines and returns null for null input.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return null;

        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("0x%02X ", b));
        }
        return builder.toString();
    }

    //Release
    public void release() {
        // Nulls the muxer after releasing it. Afterwards the send methods return false, disconnect
        // does nothing, and stream creation reports onConfigFailed.
        if (mMuxer != null) {
            mMuxer.release();
            mMuxer = null;
        }
    }





}
