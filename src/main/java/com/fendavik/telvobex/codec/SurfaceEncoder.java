/*
 * Configures a MediaCodec video encoder that takes its frames from an input Surface and hands
 * encoded output to a listener as raw buffers, as byte arrays, or both. createMediaFormat and
 * createMediaCodec supply the format and codec to the base Encoder, which calls back through
 * mDefaultListener. onFormatChanged keeps the codec's csd-0 and csd-1 buffers, and onDataOutput
 * uses them to prefix key frames. Each frame drawn to the surface must be matched by a
 * frameAvailable call, because output buffers take their presentation times from that queue in
 * order and are dropped when it is empty.
 */
package com.fendavik.telvobex.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.telvobex.recoder.usbcameralivestreamvideo.parser.NaluPacketParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SurfaceEncoder extends Encoder {
    private static final String TAG = "SurfaceEncoder";

    /**
     * With IDR_INTERNAL in seconds, as KEY_I_FRAME_INTERVAL defines it, a key frame is requested
     * about every 120 frames.
     */
    private static final int FRAME_RATE = 60;

    private static final int IDR_INTERNAL = 2;

    /**
     * Static and mutable: setGlobalBitRate changes it for every instance whose format is created
     * afterwards.
     */
    private static int BIT_RATE = 2000000;   //2000Kbps = 2Mbps

    private final MediaCodecParams mParams;

    /**
     * Hold csd-0 and csd-1 from the last format change; fillNaluDataInOutputBuffer reads each one
     * whole and then rewinds it so it can be used again.
     */
    private ByteBuffer mSPS, mPPS;

    private boolean mDataEnable = false, mStreamEnable = false;

    /**
     * Wall-clock capture times in microseconds, added by frameAvailable and polled once per output
     * buffer; a ConcurrentLinkedQueue, so the producer and the output callback can run on
     * different threads.
     */
    private Queue<Long> list = new ConcurrentLinkedQueue<>();



    /**
     * Opens a throwaway AVC encoder only to query its capabilities and releases it in finally
     * whatever the query returns. It checks AVC no matter what MIME type an instance uses, and an
     * IOException during creation reports false.
     */
    private static boolean isCBRSupported() {
        try {
            MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            try {
                return codec.getCodecInfo()
                        .getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getEncoderCapabilities()
                        .isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            } finally {
                codec.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否支持cbr,支持返回true不支持返回false
     * 如果传入true 不一定能切换到纯cbr模式
     * @param enable 传入是否启用cbr模式
     * @return 传入true且支持cbr模式时返回true
     */
    public static boolean isBitRateModeSwitchable(boolean enable) {
        return enable ? SurfaceEncoder.isCBRSupported() : false;
    }

    /**
     * 判断是否支持cbr模式
     * @return 是否支持cbr模式
     */
    public static boolean checkCBRSupported() {
        return SurfaceEncoder.isCBRSupported();
    }

    /**
     * Takes effect the next time createMediaFormat runs; formats already built keep their old
     * rate.
     */
    public static void setGlobalBitRate(int bitRate) {
        BIT_RATE = bitRate;
    }

    /**
     * Separate from Encoder.EncoderListener: mDefaultListener receives the base callbacks and
     * forwards them here with this SurfaceEncoder as the source.
     */
    public interface EncoderListener {
        void onPrepared(SurfaceEncoder encoder);

        void onRelease(SurfaceEncoder encoder);

        void onVideoFormatChanged(MediaFormat format);

        void onNALUData(byte[] data, boolean iFrame, long pts);


        void onDataOutput(ByteBuffer buffer, MediaCodec.BufferInfo info);
    }

    private EncoderListener mListener;

    private Encoder.EncoderListener mDefaultListener = new Encoder.EncoderListener() {
        @Override
        public void onPrepared(Encoder encoder) {
            if (mListener != null) {
                mListener.onPrepared(SurfaceEncoder.this);
            }

        }

        @Override
        public void onRelease(Encoder encoder) {
            if (mListener != null) {
                mListener.onRelease(SurfaceEncoder.this);
            }
        }

        @Override
        public void onFormatChanged(MediaFormat format) {
            Log.d(TAG, "Surface Encoder Format changed");

            // For AVC, MediaCodec reports the SPS in csd-0 and the PPS in csd-1; both fields are
            // null until this callback runs.
            mSPS = format.getByteBuffer("csd-0");
            mPPS = format.getByteBuffer("csd-1");
            Log.d(TAG, "Surface Encoder get sps&pps");
            if (mListener != null) {
                mListener.onVideoFormatChanged(format);
            }
        }

        @Override
        public void onInputDataRequested(ByteBuffer buffer, int[] index, int[] offset, long[] timeStamp, int[] flags) {

        }

        @Override
        public void onDataOutput(ByteBuffer buffer, MediaCodec.BufferInfo info) {
            /** filter nalu data **/
            if (list.isEmpty()) {
                // Output that arrives with no queued timestamp is dropped without reaching the
                // listener.
                return;
            } else {
                // Replaces the codec's own timestamp with the oldest queued wall-clock time, so
                // times match frames only if frameAvailable is called once per frame, in order.
                info.presentationTimeUs = list.poll();
                if (mListener != null) {
                    if (mDataEnable) {
                        // The listener gets the codec's own buffer, and the byte-array path below
                        // reads the same buffer afterwards.
                        mListener.onDataOutput(buffer, info);
                    }
                    if (mStreamEnable) {
                        boolean iFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME;
                        ByteBuffer data = fillNaluDataInOutputBuffer(buffer, info);
                        // array() returns the whole backing array, and its length matches the data
                        // because fillNaluDataInOutputBuffer allocates exactly the bytes it
                        // writes.
                        mListener.onNALUData(data.array(), iFrame, info.presentationTimeUs);
                    }
                }
            }

        }

        @Override
        public void onError(String error) {
            Log.e(TAG, "Error: " + error);
        }
    };

    /**
     * 向队列插入当前时间
     */
    public void frameAvailable() {
        // Millisecond wall-clock time scaled to microseconds, the unit of presentationTimeUs.
        list.add(System.currentTimeMillis() * 1000);
    }

    public SurfaceEncoder() {
        this(MediaCodecParams.h264Sample());
    }

    public void setEncoderListener(EncoderListener listener) {
        mListener = listener;
    }

    public SurfaceEncoder(MediaCodecParams params) {
        // The argument is an Encoder.EncoderListener, so this resolves to the inherited setter and
        // registers the adapter with the base Encoder; mListener stays null until a caller sets
        // it.
        setEncoderListener(mDefaultListener);
        mParams = params;
    }

    /**
     * true Enable Encoder data flow listener when you need ByteBuffer.
     */
    public void enableByteBufferOutput(boolean enableData) {
        mDataEnable = enableData;
    }

    /**
     * true Enable Encoder data finally is nalu bitstream byte[].
     */
    public void enableByteArrayOutput(boolean enableData) {
        mStreamEnable = enableData;
    }

    /**
     * true Enable Encoder all data listener.
     */
    public void enableAllOutput(boolean enable) {
        mStreamEnable = enable;
        mDataEnable = enable;
    }




    @Override
    protected MediaFormat createMediaFormat() {
        MediaFormat format
                = MediaFormat.createVideoFormat(mParams.getMIME(),
                mParams.getMaxWidth(),
                mParams.getMaxHeight());
        /** set video color format **/
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        /** set video frame-rate 60 fps **/
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        /** set video bit-rate **/
        format.setInteger(MediaFormat.KEY_BIT_RATE,
                BIT_RATE);
        /**Disable B-frame encode option.**/
        if (Build.VERSION.SDK_INT >=29) {
            // KEY_MAX_B_FRAMES is only set from API 29; on older levels the encoder keeps its own
            // default.
            format.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);
        }
        /** Idr frame interval. **/
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IDR_INTERNAL);
        return format;
    }

    @Override
    protected MediaCodec createMediaCodec() {
        MediaCodec mediaCodec = null;
        try {
            // Prefers CBR when this encoder supports it for the configured MIME type, and VBR
            // otherwise. The mode is written into the base's current format, so that format must
            // already exist when the codec is created; on IOException the method returns null.
            mediaCodec = MediaCodec.createEncoderByType(mParams.getMIME());
            if(checkEncoderBitRateModeSupport(mediaCodec, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)) {
                getCurrentFormat().setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            } else {
                getCurrentFormat().setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaCodec;
    }

    public Surface getInputSurface() {
        // Creates a new input surface on the base Encoder's codec at each call; MediaCodec allows
        // this only after configure and before start.
        return getCurrentEncoder().createInputSurface();
    }

    @Override
    protected boolean inputBySurface() {
        return true;
    }

    private boolean checkEncoderBitRateModeSupport(MediaCodec encoder, int bitrateMode) {
        MediaCodecInfo.EncoderCapabilities capabilities = encoder.getCodecInfo()
                .getCapabilitiesForType(mParams.getMIME()).getEncoderCapabilities();
        // getEncoderCapabilities gives null for a codec that is not an encoder, and that counts as
        // unsupported.
        if(capabilities == null) {
            return false;
        }
        return capabilities.isBitrateModeSupported(bitrateMode);
    }

    private ByteBuffer fillNaluDataInOutputBuffer(ByteBuffer data, MediaCodec.BufferInfo outputInfo) {
        /** Process Nalu Data **/
        ByteBuffer dataBuffer;
        boolean iFrame = (outputInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME)
                == MediaCodec.BUFFER_FLAG_KEY_FRAME;
        if (iFrame) {
            // Reads the 4-byte start code plus the NAL header byte, then rewinds so the full frame
            // is still copied below.
            byte[] nlu = new byte[5];//{0x00, 0x00, 0x00, 0x01, 0x21}  nlu
            data.get(nlu, 0, nlu.length);
            data.rewind();
            int headType = NaluPacketParser.getH264NaluHeadType(nlu, nlu.length, 0);
            // A frame that already starts with parameter sets is copied as is; other key frames
            // get the stored SPS and PPS in front.
            if (headType == 0x00000003) {//H264_NAL_TYPE_SEQUENCE_PARAM  SPS/PPS
                dataBuffer = ByteBuffer.allocate(data.remaining());
                dataBuffer.put(data);
            } else {
                // For example, a 19-byte SPS, a 4-byte PPS and a 5000-byte frame give a 5023-byte
                // buffer laid out as SPS, PPS, frame.
                dataBuffer = ByteBuffer.allocate(data.remaining()
                        + mSPS.remaining()
                        + mPPS.remaining());
                /** sps pps  只有关键帧的时候才会有，普通帧没有 **/
                dataBuffer.put(mSPS);//Sample sps 27 00 29 AC 72 50 1E 00 C9 3F 2E FF FE F8 F8 00 28 E0 49
                dataBuffer.put(mPPS);//Sample pps 28 E3 8D CB
                dataBuffer.put(data);
                // After put() each position equals its limit, so flip() moves it back to position
                // 0 with the same limit, ready for the next key frame.
                mSPS.flip();
                mPPS.flip();
            }
        } else {
            dataBuffer = ByteBuffer.allocate(data.remaining());
            dataBuffer.put(data);
        }
        // dataBuffer becomes readable from 0; data.flip() leaves the codec buffer at position 0
        // with its limit at the end of what was read.
        dataBuffer.flip();
        data.flip();
        return dataBuffer;
    }

}
