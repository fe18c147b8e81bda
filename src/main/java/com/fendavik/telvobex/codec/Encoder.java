/*
 * Wraps an Android MediaCodec encoder in a small state machine driven by one background thread. A
 * subclass supplies the format, the codec, and whether input comes from a Surface. prepare()
 * creates and configures the codec, startEncoding() starts it and spawns the loop, and
 * stopEncoding() asks the loop to send end-of-stream. The loop feeds buffer input from the
 * listener and hands encoded output to it until the codec emits end-of-stream. It then stops and
 * releases the codec and returns to Invalid, so prepare() must run again before the next start.
 */
package com.fendavik.telvobex.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;

public abstract class Encoder {

    /**
     * onPrepared and the configure-failure onError run on the thread calling prepare(), while it
     * holds the state lock; the other callbacks run on the encoding thread.
     */
    public interface EncoderListener{

        void onPrepared(Encoder encoder);

        void onFormatChanged(MediaFormat newFormat);

        /**
         * Encode into ByteBuffer.
         *
         * @param inputData              The input ByteBuffer to be filled with data to encode.
         * @param outOffset              The start position of video data in inputData
         * @param outSize                The size of video data in inputData
         * @param outPresentationTimeUs  The timestamp of video data in inputData
         * @param outFlag                Provide buffer flags. Check {@link MediaCodec.BufferInfo#flags}, donot set any flag to generate a NORMAL-FRAME.
         * */
        void onInputDataRequested(ByteBuffer inputData, int[] outOffset, int[] outSize, long[] outPresentationTimeUs, int[] outFlag);

        /**
         * The buffer is released back to the codec right after this returns, so its contents must
         * be copied if they are needed later.
         */
        void onDataOutput(ByteBuffer outputData, MediaCodec.BufferInfo info);

        void onError(String errMsg);

        void onRelease(Encoder encoder);
    }

    private MediaCodec mMediaCodec;
    private MediaFormat mFormat;
    private EncoderListener mListener;

    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();

    /**
     * Moves from Invalid to Initialized in prepare(), Initialized to Working in startEncoding(),
     * Working to Stopping in stopEncoding(), and back to Invalid once the output end-of-stream has
     * been handled.
     */
    private State mState = State.Invalid;

    private final Object mSyncObj = new Object();

    private boolean mRequestStop = false;

    /**
     * Set once the end-of-stream input buffer is queued, so no more input is dequeued while the
     * last output drains; startEncoding() resets it.
     */
    private boolean mInputEOSQueued = false;

    protected abstract MediaFormat createMediaFormat();

    protected abstract MediaCodec createMediaCodec();

    protected abstract boolean inputBySurface();

    protected Encoder(){}

    protected void setEncoderListener(EncoderListener listener){
        mListener = listener;
    }

    /**
     * Works only from Initialized; in any other state it returns false and starts nothing. The
     * codec is started before the thread, so the loop never dequeues from a codec that has not
     * started.
     */
    public boolean startEncoding(){
        synchronized (mSyncObj){
            if(mState == State.Initialized){
                mMediaCodec.start();
                mInputEOSQueued = false;
                new Thread(this::encodeLoop).start();
                mState = State.Working;
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Only flags the state. On its next pass the loop sees Stopping, signals end-of-stream and
     * drains, so the codec is released later on the encoding thread.
     */
    public void stopEncoding(){
        synchronized (mSyncObj){
            if(mState == State.Working){
                mState = State.Stopping;
            }
        }
    }

    public enum State{
        Initialized, Working, Stopping, Invalid
    }

    public static MediaCodecInfo selectCodec(String mimeType){
        return selectCodec(mimeType, true);
    }

    /**
     * Returns the first encoder capable of encoding the specified MIME type whose hardware support matches isHardware, or null if no match was found.
     * */
    public static MediaCodecInfo selectCodec(String mimeType, boolean isHardware) {

        // REGULAR_CODECS lists codecs fit for normal use, and the list order decides which match
        // is returned first.
        MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = list.getCodecInfos();

        for(MediaCodecInfo codecInfo : codecInfos){

            if(!codecInfo.isEncoder()){
                continue;
            }

            if(checkCodecHardwareSupport(codecInfo) != isHardware){
                // check is hw codec
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();//查看是否支持该类型

            for(String type : types){
                if(type.equalsIgnoreCase(mimeType)){
                    return codecInfo;
                }
            }
        }

        return null;
    }

    /**
     * From Android Q on, the platform flag is used. Before that, names starting with c2.android or
     * OMX.google count as software and all other names as hardware.
     */
    private static boolean checkCodecHardwareSupport(MediaCodecInfo info){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return info.isHardwareAccelerated();
        else
            return !info.getName().startsWith("c2.android") && !info.getName().startsWith("OMX.google");
    }

    public State getState(){
        synchronized (mSyncObj){
            return mState;
        }
    }

    /**
     * Reads the state under the lock on each pass but calls the codec outside the lock, so
     * stopEncoding() never waits on codec calls. Any state other than Working means end-of-stream
     * must be sent. The loop exits only once the state is Invalid, which is set after the final
     * output.
     */
    protected void encodeLoop(){
        boolean signalEOS = false;
        boolean bStop = false;
        boolean surfaceEOSSignalled = false;

        do {
            synchronized (mSyncObj){
                signalEOS = (mState != State.Working);
                bStop = (mState == State.Invalid);
            }

            if(bStop){
                break;
            }

            // Surface input has no input buffers, so end-of-stream is signalled on the codec
            // instead, once, as tracked by the local flag.
            if(signalEOS && inputBySurface() && !surfaceEOSSignalled){
                // 告诉编码器，Surface 输入已经结束了
                mMediaCodec.signalEndOfInputStream();
                surfaceEOSSignalled = true;
            }

            drain(signalEOS);
        }while (true);
    }

    private void drain(boolean signalEOS){
        if(!inputBySurface()){
            prepareDataForEncode(signalEOS);
        }

        handleEncodedData();
    }

    private void prepareDataForEncode(boolean signalEOS){
        // End-of-stream is queued once; after it no more input is taken.
        if(mInputEOSQueued){
            return;
        }
        // A timeout of -1 blocks until an input buffer is free, which keeps the loop from spinning
        // while the codec is busy.
        int inputBuffIndex = mMediaCodec.dequeueInputBuffer(-1);
        if(inputBuffIndex >= 0){

            if(signalEOS){
                // 告诉编码器，数据输入已经结束了
                mMediaCodec.queueInputBuffer(inputBuffIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                mInputEOSQueued = true;

            }else {
                // 请求视频数据
                if(mListener != null){
                    ByteBuffer encodeInputBuffer = mMediaCodec.getInputBuffer(inputBuffIndex);
                    int[] offset = new int[1];
                    int[] size = new int[1];
                    long[] timestampUs = new long[1];
                    int[] flags = new int[1];

                    // The listener writes offset, size, timestamp and flags into the one-element
                    // arrays. Any value it leaves untouched stays 0, so a listener that writes
                    // nothing queues an empty normal buffer.
                    mListener.onInputDataRequested(encodeInputBuffer, offset, size, timestampUs, flags);
                    mMediaCodec.queueInputBuffer(inputBuffIndex, offset[0], size[0], timestampUs[0], flags[0]);
                }
            }
        }
    }

    private void handleEncodedData(){
        // A timeout of 0 polls without waiting; the loop keeps taking ready output until the codec
        // reports none, so one pass can deliver several buffers.
        int outBuffIndex = mMediaCodec.dequeueOutputBuffer(mInfo, 0);
        while (true){
            if(mMediaCodec == null || outBuffIndex == MediaCodec.INFO_TRY_AGAIN_LATER){
                return;

            }else if(outBuffIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
                // 通知输出格式变化

                MediaFormat newFormat = mMediaCodec.getOutputFormat();

                mFormat = newFormat;

                if(mListener != null){
                    mListener.onFormatChanged(newFormat);
                }
            }else if(outBuffIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED){
                // 输出缓冲区已更改
                Log.d("Encoder", "Output buffer changed.");
            }else {
                // 编码后的数据
                ByteBuffer buffer = mMediaCodec.getOutputBuffer(outBuffIndex);

                if(mListener != null){
                    mListener.onDataOutput(buffer, mInfo);
                }

                mMediaCodec.releaseOutputBuffer(outBuffIndex, false);

                // The end-of-stream flag is checked after the listener has the buffer, so the
                // final buffer is still delivered before the codec is stopped and released.
                if((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0){
                    // 输出结束，释放编码器
                    try {
                        mMediaCodec.stop();
                        mMediaCodec.release();
                        mMediaCodec = null;
                    }catch (Exception e){
                        e.printStackTrace();

                        if(mListener != null){
                            mListener.onError("release encoder error after output EOS Data.");
                        }
                    }finally {

                        // The state goes to Invalid even when stop or release threw, so the loop
                        // exits on its next check and prepare() can run again; onRelease follows
                        // in every case.
                        synchronized (mSyncObj){
                            mState = State.Invalid;
                        }

                        if(mListener != null){
                            mListener.onRelease(this);
                        }
                    }
                    return;
                }
            }

            outBuffIndex = mMediaCodec.dequeueOutputBuffer(mInfo, 0);
        }
    }

    protected MediaCodec getCurrentEncoder(){
        return mMediaCodec;
    }

    protected MediaFormat getCurrentFormat(){
        return mFormat;
    }

    /**
     * Does nothing unless the state is Invalid, so repeat calls while a codec exists are ignored.
     * The subclass factories run under the lock, and a null from either one leaves the state
     * Invalid.
     */
    public void prepare() {
        synchronized (mSyncObj){
            if(mState != State.Invalid){
                return;
            }

            mFormat = createMediaFormat();
            mMediaCodec = createMediaCodec();

            if(mMediaCodec != null && mFormat != null){
                try {
                    mMediaCodec.configure(mFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                    mState = State.Initialized;

                    if(mListener != null){
                        mListener.onPrepared(this);
                    }
                }catch (Exception e){
                    e.printStackTrace();

                    // The state is still Invalid only when configure() itself threw, and only then
                    // is the codec released. If onPrepared threw instead, the state is already
                    // Initialized and the configured codec is kept.
                    if(mState == State.Invalid){
                        mMediaCodec.release();
                        mMediaCodec = null;
                    }

                    if(mListener != null){
                        mListener.onError("MediaCodec configure() failed.");
                    }
                }

            }else {
                Log.e(this.getClass().getSimpleName(), "prepare() failed, null format or codec.");
                mState = State.Invalid;
            }
        }
    }
}
