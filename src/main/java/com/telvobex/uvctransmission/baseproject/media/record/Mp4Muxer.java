/*
 * Muxes an H.264 stream and AAC frames into MP4 files through MediaMuxer, and can split the output
 * into a new file when a size limit is reached. Callers open the data gate with startAutoRecording
 * and then feed raw buffers. The track formats come from the SPS/PPS and AudioSpecificConfig found
 * in the data, or from setVideoFormat; once both are known, startRecording opens a muxer, and if
 * only video is known a 5 s delayed task starts a video-only file. Every MediaMuxer call runs in
 * order on one HandlerThread, and listener callbacks are posted to the main looper. muxerState
 * goes Inited/Stopped, then Started when the muxer starts, Recording at the first key frame, and
 * Switching once the limit is passed, and the file rolls at the next key frame; stopAutoRecording
 * clears the formats and posts a stop that publishes or deletes the file.
 */
package com.telvobex.uvctransmission.baseproject.media.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.telvobex.uvctransmission.baseproject.media.video.NaluPacket;
import com.telvobex.uvctransmission.baseproject.media.video.NaluPacketParser;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.recoder.usbcameralivestreamvideo.packet.AccPacket;
import com.telvobex.recoder.usbcameralivestreamvideo.parser.AccPacketParser;
import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaFileInfo;
import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStorageUtil;
import com.cyronex.andybain.cineeyeversion1.RtmpPush.InputConfig;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 *  将 h264 视频与 aac 音频封装为 mp4 文件
 */
@SuppressWarnings("ConstantConditions")
public class Mp4Muxer {
    /**
     * Also used as the SharedPreferences file name in the constructor.
     */
    private static final String TAG = "Mp4Muxer";
    /**
     * -1 means no track has been added to the current muxer; doStart adds tracks only while both
     * are -1, and doStop and doFinish reset them for the next file.
     */
    int h264TrackIndex = -1,aacTrackIndex = -1 ;
    MediaFormat audioFormat = null;
    MediaFormat videoFormat = null;
    MediaMuxer mMuxer = null;
    /**
     * Runs every muxer operation on handleThread, so starting, writing, switching and stopping run
     * one at a time in the order they were posted.
     */
    Handler muxerHandler = null;
    /**
     * Main-looper handler used by postToMainThread for listener callbacks.
     */
    Handler uiHandler = null;
    HandlerThread handleThread = null;
    /**
     * Started means the muxer has started and is waiting for a key frame; Recording means samples
     * are being written; Switching means the size limit was passed and the next video key frame
     * opens a new file.
     */
    static class MuxerState{
        static   final int Stopped = 0, Inited = 1, Started = 4, Recording = 8  , Switching = 0x20, Error = 0x40;
    }
    /**
     * Initially Stopped; the constructor moves it to Inited through init.
     */
    int muxerState = MuxerState.Stopped;

    /**
     * Milliseconds of the first key frame's pts, subtracted in the progress callbacks; a pts of
     * 5,000,000 us gives 5000.
     */
    long startTimeMS = 0L;
    /**
     * Wall-clock time of the last free-space check; 0 means no check has been made yet in this
     * session.
     */
    long preTime = 0L;
    private WeakReference<Context> mCtxRef = null;
    /**
     * Bytes, set only through setFileLimitSize.
     */
    private long fileLimitSize = 0;
    /**
     * Sum of the sample sizes written to the current file, compared with fileLimitSize; container
     * overhead is not counted.
     */
    private long curFileSize = 0;
    /**
     * One-element out-parameter that MediaStorageUtil.createMp4NamedTimestamp fills with the entry
     * for the file being created.
     */
    MediaFileInfo[] fileInfo = new MediaFileInfo[1];
    /**
     * Preference key holding the name or URI of the file being written; it is removed when that
     * file is published or deleted.
     */
    static final  String FileNameKey = "FileName";
    /**
     * Minimum wall-clock gap, in seconds, between storage queries in writeH264toMuxer.
     */
    static final int CheckSpaceGapSec = 5;
    static final long WarningMinSpaceMB = 100;
    private SharedPreferences shareInfo;
    private SharedPreferences.Editor editor;

    /**
     * Except for onUpdateMediaFile, callbacks come through postToMainThread, so they run on the
     * main thread and only when a listener was set at post time.
     */
    public interface OnRecodingListener{
        void onStopMuxer(boolean success, Exception error);                                           //录制结果
        void onPerVideoDataCallback(long timeMs);                                                     //录制数据时间,单位ms
        void onPerAudioDataCallback(long timeMs);                                                     //录制数据时间,单位ms
        void onRecodingError(Exception e);
        void onUpdateMediaFile(Uri  uri);
        void onSpaceWarning(long left_mb);
    }

    private   OnRecodingListener onRecodingListener;

    /**
     * With a null context it returns before init, so no handler thread is started and
     * fileLimitSize stays 0.
     */
    public Mp4Muxer(long limitMB,Context ctx){
        if(ctx == null){
            doError(null);
            return;
        }
        shareInfo = ctx.getSharedPreferences(TAG,Context.MODE_PRIVATE);
        editor = shareInfo.edit();

        init(limitMB,ctx);
    }

    /**
     * Clamps to 2..4096 MB and converts to bytes in long arithmetic; 1 becomes 2 (2,097,152
     * bytes), and 5000 becomes 4096 (4,294,967,296 bytes).
     */
    public void setFileLimitSize(long sizeMB){
        if(sizeMB < 2){
            sizeMB = 2;
        }else{
            if(sizeMB > 4096){
                sizeMB = 4096;
            }
        }
        fileLimitSize = sizeMB*1024*1024;
    }

    /**
     * Delayed task that starts a video-only file when no audio format has arrived; it is built
     * once and rescheduled by tryStartRecordingOnlyVideoDelay.
     */
    Runnable onlyVideoBlock = null;
    /**
     * Gate for all incoming data; volatile because public methods write it on the caller's thread
     * and doFinish reads it on the muxer thread.
     */
    volatile boolean isAllowDataIn = false;
    /**
     * Starts the muxer thread and leaves the state at Inited with no muxer; a file is created only
     * when recording starts.
     */
    private void init(long limitMB,Context ctx){
        mCtxRef = new WeakReference<>(ctx);
        setFileLimitSize(limitMB);
        handleThread = new HandlerThread("Mp4Muxer thread");
        handleThread.start();
        muxerHandler = new Handler(handleThread.getLooper());
        uiHandler = new Handler(Looper.getMainLooper());

        this.mMuxer  = null;
        muxerState = MuxerState.Inited;
    }

    /**
     * Keeps only the first non-null video format and starts the 5 s video-only fallback timer at
     * that point.
     */
    private void addH264Format(MediaFormat vfmt){
        if(vfmt == null){
            return;
        }
        if(videoFormat == null){
            videoFormat = vfmt;
            tryStartRecordingOnlyVideoDelay(5000);
        }
    }
    /**
     * Overwrites any earlier audio format, including with null when createAudioFormat got no
     * config.
     */
    private void addAACFormat(MediaFormat fmt){
        audioFormat = fmt;
    }

    /**
     * Cancels the video-only fallback once audio is known, then posts the start to the muxer
     * thread. There, from Stopped or Inited, it creates a muxer if none is open and runs doStart;
     * the state becomes Started on success and Inited otherwise. In any other state the post does
     * nothing, because a file is already open.
     */
    private void startRecording()  {
        if(onlyVideoBlock != null){
            if(videoFormat == null || audioFormat != null){
                Log.d(TAG,"removeCallbacks " );
                muxerHandler.removeCallbacks(onlyVideoBlock);
            }
        }
        Log.d(TAG,"startRecording");
        muxerHandler.post(new Runnable() {
            @Override
            public void run() {
                if(muxerState == MuxerState.Stopped){
                    {
                        if(mMuxer == null){
                            mMuxer = createMediaMuxer();
                        }
                    }

                    muxerState = MuxerState.Inited;
                    boolean ret= doStart(  );
                    muxerState = ret ? MuxerState.Started:MuxerState.Inited;
                    Log.d(TAG,"doStart 1 return = "+ret);
                }else if(muxerState == MuxerState.Inited){

                    {
                        if(mMuxer == null){
                            mMuxer = createMediaMuxer();
                        }
                    }


                    boolean ret= doStart( );
                    Log.d(TAG,"doStart 2 return = "+ret);
                    muxerState = ret ? MuxerState.Started:MuxerState.Inited;
                }


            }
        });
    }

    //执行start创建writer
    private void doStartOnlyVideo()  {
        if(videoFormat != null && audioFormat == null && mMuxer != null){
            h264TrackIndex = mMuxer.addTrack(videoFormat);
        }else{
            return;
        }
        if (h264TrackIndex >= 0) {
            mMuxer.start();
            muxerState = MuxerState.Started;
            Log.d(TAG,"mp4muxer is start with only video");
        }
    }

    /**
     * Each call cancels any pending run and restarts the delay, so the fallback fires only after
     * delayMs with no further call. The task checks again when it runs, so audio arriving in the
     * meantime stops it from opening a video-only file.
     */
    private void tryStartRecordingOnlyVideoDelay(long delayMs){
        if(onlyVideoBlock == null){
            onlyVideoBlock = new Runnable() {
                @Override
                public void run() {
                    if(videoFormat == null || audioFormat != null){
                        return;
                    }
                    Log.d(TAG,"tryStartRecordingOnlyVideoDelay" );
                    if(muxerState == MuxerState.Stopped){
                        {
                            if(mMuxer == null){
                                mMuxer = createMediaMuxer();
                            }
                        }

                        muxerState = MuxerState.Inited;
                        doStartOnlyVideo();
                    }else if(muxerState == MuxerState.Inited){
                        {
                            if(mMuxer == null){
                                mMuxer = createMediaMuxer();
                            }
                        }


                        doStartOnlyVideo();
                    }
                }
            };
        }else{
            muxerHandler.removeCallbacks(onlyVideoBlock);
        }

        muxerHandler.postDelayed(onlyVideoBlock,delayMs);
    }

    /**
     * Recording or Switching means at least one key frame was written, so the file is finished and
     * published. Started means the muxer started but received no sample, so the file is finished
     * and deleted. Inited means no muxer was started, so the file is only deleted and the state
     * stays Inited.
     */
    private void dealStop(){
        if(muxerState == MuxerState.Recording || muxerState == MuxerState.Switching){
            Log.d(TAG,"stopRecordingRightNow 3");
            doFinish();
            updateMediaFile(fileInfo[0]);
            muxerState = MuxerState.Stopped;
        }else if(muxerState == MuxerState.Started){
            Log.d(TAG,"stopRecordingRightNow 4");
            doFinish();
            deleteMediaFile(fileInfo[0]);
            muxerState = MuxerState.Stopped;
        }else if(muxerState == MuxerState.Inited){
            Log.d(TAG,"stopRecordingRightNow 5 muxerState ="+muxerState);
            deleteMediaFile(fileInfo[0]);

        }
    }

    /**
     * Posting the stop, instead of running it here, lets samples queued before it on the muxer
     * thread be written first.
     */
    private void stopRecordingRightNow(){
        Log.d(TAG,"stopRecordingRightNow 1");
        if(onlyVideoBlock != null){
            muxerHandler.removeCallbacks(onlyVideoBlock);
        }
        Log.d(TAG,"stopRecordingRightNow 2");
        muxerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the muxer thread: a file switch there leaves mMuxer null for a moment.
                // Without a muxer nothing was opened, so there is nothing to finish.
                if(mMuxer == null) return;
                dealStop();
            }
        });
    }

    /**
     * Reports the data gate, not whether a file is open.
     */
    public boolean isWorking() {
        return isAllowDataIn;
    }

    /**
     * Cached codec config: asc is the AudioSpecificConfig taken from the first AAC frame, and
     * sps/pps are the first parameter sets seen.
     */
    byte[] asc , sei,pps,sps;

    /**
     * Only opens the gate; a file opens once both formats are known.
     */
    public void startAutoRecording(){
        if(!isAllowDataIn ){
            isAllowDataIn = true;
        }
    }

    /**
     * Lets the caller supply the video format directly; a non-null videoFormat makes
     * addH264DataAutoParseFormat ignore SPS/PPS. The start attempt and the fallback timer run only
     * while the gate is open.
     */
    public void setVideoFormat(MediaFormat format){
        videoFormat = format;
        if(isAllowDataIn){
            tryStartRecording();
            tryStartRecordingOnlyVideoDelay(5000);
        }
    }

    /**
     * Closing the gate first makes data arriving from here on be dropped before the config is
     * cleared and the stop is queued.
     */
    public void stopAutoRecording(){
        if(isAllowDataIn){
            isAllowDataIn = false;
            clearStreamConfig();
            stopRecordingRightNow();
        }
    }

    private void clearStreamConfig(){
        videoFormat = null;
        audioFormat = null;
        asc = null;
        sei = null;
        pps = null;
        sps = null;
    }

    /**
     * Called after each new SPS or PPS; the format is built only once both are cached, so SPS
     * alone does nothing, and the following PPS builds the format and tries to start.
     */
    private void tryConfigVideoFormatAndStart(){
        if(videoFormat != null){
            tryStartRecording();
        }else if(sps != null && pps != null){
            addH264Format(createVideoFormat(sps,pps));
            tryStartRecording();
        }
    }

    /**
     * Needs both formats; video-only files come solely from the delayed fallback.
     */
    private void tryStartRecording(){
        if(videoFormat != null && audioFormat != null ){
            startRecording();
        }
    }

    /**
     * Passes the whole input buffer, not just the matching NAL unit, as one sample typed by the
     * unit found. If one buffer yields two frame units, the second has the same pts and is dropped
     * by the timestamp check in addH264DataWithType.
     */
    public void addH264DataAutoParseFormat(byte[] data,long ptsUS){
        if(!isAllowDataIn){
            return;
        }

        for(NaluPacket packet:NaluPacketParser.parserMultiH264NaluSpsPpsSeiIDR(data)){
            // 包类型: 1 = IDR, 2 = P, 3 = SPS, 4 = PPS
            switch (packet.getType()){
                case NaluPacketParser.Type_IDR:
                    addH264DataWithType(data,ptsUS,NaluPacketParser.Type_IDR);
                    break;
                case NaluPacketParser.Type_PPS:
                    if(pps==null &&videoFormat == null){
                        Log.d(TAG,"MXRss find pps");
                        pps= packet.getData();
                        tryConfigVideoFormatAndStart();
                    }
                    break;
                case NaluPacketParser.Type_SPS:
                    if(sps==null&&videoFormat == null){
                        Log.d(TAG,"MXRss find sps");
                        sps= packet.getData();
                        tryConfigVideoFormatAndStart();
                    }
                    break;
                case NaluPacketParser.Type_NormalFrame:
                    addH264DataWithType(data,ptsUS,NaluPacketParser.Type_NormalFrame);
                    break;
                default:
                    break;
            }
        }
    }

    //AAC  vs ADTS
    public void addAACDataAutoParseFormat(byte[] data,long ptsUS){
        addAACDataAutoParseFormat(data,ptsUS,false);
    }
    /**
     * Never set back to false here, so the fixed-parameter audio format is built at most once per
     * instance.
     */
    private boolean hasResetAACFormat = false;
    /**
     * Buffers under 7 bytes are ignored. The frame that supplies the config (the first after asc
     * is cleared, or the first reset frame) is consumed to build the format and is not written.
     * Later frames are parsed, and only their esAcc payload is copied into a new buffer as the
     * sample.
     */
    public void addAACDataAutoParseFormat(byte[] data,long ptsUS,boolean resetFormat){
        if(!isAllowDataIn){
            return;
        }
        if(data == null||data.length < 7){
            return;
        }

        if(resetFormat && !hasResetAACFormat){
            asc = AccPacketParser.parseAudioSpecificConfig(data);
            addAACFormat(createAudioFormatByRecord(asc));
            tryStartRecording();
            hasResetAACFormat = true;
            return;
        }

        if(asc == null){
            asc = AccPacketParser.parseAudioSpecificConfig(data);
            addAACFormat(createAudioFormat(asc));
            tryStartRecording();
        }else{
            AccPacket packet = AccPacketParser.parseAcc(data);

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            bufferInfo.offset = 0;
            bufferInfo.presentationTimeUs = ptsUS;
            bufferInfo.size = packet.esAcc.length;
            ByteBuffer esAccByteBuffer = ByteBuffer.allocate(bufferInfo.size);
            esAccByteBuffer.put(packet.esAcc);
            addAACData(esAccByteBuffer,bufferInfo,false);
        }
    }
    /**
     * pts of the previous video buffer; it is updated even when that buffer was dropped.
     */
    private long mLastVideoTimeStamp = 0 ;
    /**
     * Drops any buffer whose pts is not greater than the previous one, so with the initial 0 a
     * first buffer at pts 0 is dropped. IDR buffers get the key-frame flag; others keep the 0
     * flags of a new BufferInfo.
     */
    private void addH264DataWithType(byte[] data,long ptsUS,int type) {
        if(ptsUS > mLastVideoTimeStamp){
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            bufferInfo.offset = 0;
            bufferInfo.presentationTimeUs = ptsUS;
            // IDR 帧标记为关键帧
            bufferInfo.flags = type==NaluPacketParser.Type_IDR ? MediaCodec.BUFFER_FLAG_KEY_FRAME : bufferInfo.flags;
            bufferInfo.size = data.length;

            ByteBuffer esAccByteBuffer = ByteBuffer.allocate(bufferInfo.size);
            esAccByteBuffer.put(data);
            addH264Data(esAccByteBuffer,bufferInfo, false);
        }
        mLastVideoTimeStamp = ptsUS;
    }

    /**
     * Drops data while Inited, because no muxer has started. With needCopy the buffer and info are
     * copied, and the source is rewound so the caller can reuse it. Callers here pass false with a
     * freshly allocated buffer, so ownership moves to the posted task. Stopped-state data is still
     * posted, and dealH264Data ignores it.
     */
    private void addH264Data(ByteBuffer frameBuffer, MediaCodec.BufferInfo frameInfo, boolean needCopy) throws IllegalStateException {
        if(muxerState == MuxerState.Inited || frameBuffer == null) {
            return;
        }

        MediaCodec.BufferInfo info ;
        if(needCopy){
            info = new MediaCodec.BufferInfo();
        }else{
            info = frameInfo;
        }
        if (needCopy){
            info.set(frameInfo.offset, frameInfo.size, frameInfo.presentationTimeUs, frameInfo.flags);
        }
        ByteBuffer buffer ;
        if(needCopy){
            buffer = ByteBuffer.allocate(info.size);
        }else{
            buffer =  frameBuffer ;
        }
        if(needCopy){
            buffer.put(frameBuffer);
            buffer.flip();
            frameBuffer.rewind();
        }
        final ByteBuffer data = buffer;
        final MediaCodec.BufferInfo vinfo = info;

        muxerHandler.post(new Runnable() {
            public void run() {
                dealH264Data(data,vinfo);
            }
        });
    }
    /**
     * Same hand-off as addH264Data, except that payloads of 7 bytes or fewer are dropped.
     */
    private void addAACData(ByteBuffer frameBuffer, MediaCodec.BufferInfo frameInfo, boolean needCopy) throws IllegalStateException {
        if(muxerState == MuxerState.Inited || frameBuffer == null) {
            return;
        }
        if(frameInfo.size <= 7){
            return;
        }
        MediaCodec.BufferInfo info ;
        if(needCopy){
            info = new MediaCodec.BufferInfo();
        }else{
            info = frameInfo;
        }
        if (needCopy){
            info.set(frameInfo.offset, frameInfo.size, frameInfo.presentationTimeUs, frameInfo.flags);
        }
        ByteBuffer buffer ;
        if(needCopy){
            buffer = ByteBuffer.allocate(info.size);
        }else{
            buffer =  frameBuffer ;
        }
        if(needCopy){
            buffer.put(frameBuffer);
            buffer.flip();
            frameBuffer.rewind();
        }
        final ByteBuffer data = buffer;
        final MediaCodec.BufferInfo ainfo = info;

        muxerHandler.post(new Runnable() {
            public void run() {
                dealAACData(data,ainfo);
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d(TAG,"finalize ");
        super.finalize();
    }

    /**
     * Returns null unless both parameter sets are present, and addH264Format ignores null. Width
     * and height come from the InputConfig singleton, SPS goes to csd-0 and PPS to csd-1; the
     * remaining keys are fixed values.
     */
    private MediaFormat createVideoFormat(byte[] sps,byte[] pps) {
        MediaFormat format = null;
        if(sps != null && pps != null){
            format = new MediaFormat();
            // basic settings
            format.setString(MediaFormat.KEY_MIME, "video/avc");
            format.setInteger(MediaFormat.KEY_WIDTH, InputConfig.getInstance().getVideoWidth());
            format.setInteger(MediaFormat.KEY_HEIGHT, InputConfig.getInstance().getVideoHeight());

            format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
            format.setLong(MediaFormat.KEY_DURATION, 1);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 0);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 5000);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,0x7F36A888);
            format.setInteger(MediaFormat.KEY_PROFILE,MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
        }
        return format;
    }

    /**
     * Two lowercase hex digits per byte, zero-padded; {0x12, 0x0A} gives "120a".
     */
    static public String toHex(byte[] data){
        StringBuilder sb = new StringBuilder();
        for (byte b : data){
            String byteString = Integer.toHexString(b & 0xFF);
            if (byteString.length() == 1) sb.append('0');
            sb.append(byteString);
        }
        return sb.toString();
    }
    /**
     * The 4-bit frequency index spans the low 3 bits of byte 0 and the top bit of byte 1. For
     * 0x12, 0x10: (2 << 1) | 0 = 4, which maps to 44100. Indexes 13 to 15 throw, and the exception
     * propagates out of createAudioFormat.
     */
    private static int getSampleRate(byte[] uaConfigArr) {
        int iUaSample = 0;
        iUaSample = (iUaSample | ((uaConfigArr[0]&0x07) << 1));
        iUaSample = (iUaSample | ((uaConfigArr[1]&0x80) >> 7));
        switch (iUaSample) {
            case 0:
                return 96000;
            case 1:
                return 88200;
            case 2:
                return 64000;
            case 3:
                return 48000;
            case 4:
                return 44100;
            case 5:
                return 32000;
            case 6:
                return 24000;
            case 7:
                return 22050;
            case 8:
                return 16000;
            case 9:
                return 12000;
            case 10:
                return 11025;
            case 11:
                return 8000;
            case 12:
                return 7350;
            default:
                throw new IllegalArgumentException("Invalid sample rate index: " + iUaSample);
        }
    }

    /**
     * Takes bits 3 to 6 of byte 1; 0x12, 0x10 gives 2.
     */
    private static int getChannelCount(byte[] uaConfigArr) {
        return (0x78 & uaConfigArr[1]) >> 3;
    }

    /**
     * Takes the top five bits of byte 0; 0x12 gives 2.
     */
    private static int getProfile(byte[] uaConfigArr) {
        // The result goes into KEY_AAC_PROFILE, where 2 equals
        // MediaCodecInfo.CodecProfileLevel.AACObjectLC.
        return (0xF8 & uaConfigArr[0]) >> 3;
    }

    /**
     * Takes sample rate, channel count and profile from the config bytes, flags the format as
     * ADTS, and uses the raw config as csd-0.
     */
    private MediaFormat createAudioFormat(byte[] asc  ) {
        MediaFormat format = null;
        if(asc != null){
            Log.d("ADTS",toHex(asc));
            Log.d("ADTS", "SampleRate-"+getSampleRate(asc)+", ChannelCount-"+getChannelCount(asc)+", Profile-"+getProfile(asc));
            format = new MediaFormat();
            // basic settings
            format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, getSampleRate(asc));
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, getChannelCount(asc));
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, getProfile(asc));
            format.setByteBuffer("csd-0", ByteBuffer.wrap(asc));
        }
        return format;
    }

    /**
     * Used for the reset path: only csd-0 comes from the data, and rate, channel count, mask and
     * profile are fixed.
     */
    private MediaFormat createAudioFormatByRecord(byte[] asc  ) {
        MediaFormat format = null;
        if(asc != null){
            format = new MediaFormat();
            // basic settings
            format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
            format.setInteger(MediaFormat.KEY_CHANNEL_MASK, 2);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(asc));
        }
        return format;
    }

    /**
     * Returns true at once when both tracks are already in place, and false without a muxer.
     * Tracks are added only when both formats exist and neither track was added. After a
     * video-only start (video 0, audio -1) it therefore returns false without adding audio.
     */
    private boolean doStart(  )  {
        if( this.h264TrackIndex >= 0 && this.aacTrackIndex >= 0){
            return true;
        }
        if(mMuxer == null){
            return false;
        }
        if( videoFormat != null && audioFormat!= null && this.h264TrackIndex == -1 && this.aacTrackIndex == -1)
        {
            h264TrackIndex = mMuxer.addTrack(videoFormat);
            aacTrackIndex = mMuxer.addTrack(audioFormat);

        }else{
            return false;
        }

        if (h264TrackIndex >= 0 && aacTrackIndex >= 0 && h264TrackIndex != aacTrackIndex) {
            mMuxer.start();
            Log.d(TAG,"mp4muxer is start with video audio");
            return true;
        }
        return false;
    }


    /**
     * In Started, non-key frames are dropped until the first key frame, which sets startTimeMS and
     * moves the state to Recording. In Switching, a key frame rolls to a new file before being
     * written, so each new file begins with a key frame; non-key frames still go to the old file.
     * In Stopped and Inited, data is dropped.
     */
    private void dealH264Data(ByteBuffer frameBuffer, MediaCodec.BufferInfo info) {
        if(muxerState == MuxerState.Started){
            if((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == 0){
                return;
            }
            startTimeMS = info.presentationTimeUs/1000 ;
            muxerState = MuxerState.Recording;
            Log.d(TAG,"MXRss addH264DataWithType IDR" );
            writeH264toMuxer(frameBuffer,info);
        }else if(muxerState == MuxerState.Switching) {
            if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                switchToNextFile();
                muxerState = MuxerState.Recording;
            }
            writeH264toMuxer(frameBuffer, info);
        }else if(muxerState == MuxerState.Recording) {
            writeH264toMuxer(frameBuffer,info);
        }
    }


    /**
     * Audio before the first key frame is dropped, so each session's first file starts with video.
     */
    private void dealAACData(ByteBuffer frameBuffer, MediaCodec.BufferInfo info) {

        if(muxerState == MuxerState.Started){
            return;
        }else if(muxerState == MuxerState.Switching) {
            writeAACToMuxer(frameBuffer, info);
        }else if(muxerState == MuxerState.Recording) {
            writeAACToMuxer(frameBuffer,info);
        }
    }

    /**
     * Used between files. Stop errors are reported, but the muxer is always released, the file
     * published and the per-file counters reset. startTimeMS, preTime and the formats are kept, so
     * progress times keep counting from the session's first key frame, and onStopMuxer is not
     * sent.
     */
    private void doStop(){
        try {
            mMuxer.stop();
        } catch (Exception e) {
            doError(e);
            postToMainThread(()->{
                onRecodingListener.onRecodingError(e);
            });
        }
        finally {
            mMuxer.release();
            updateMediaFile(fileInfo[0]);
            h264TrackIndex = -1 ;
            aacTrackIndex = -1 ;
            curFileSize = 0;
            mMuxer = null;
        }
    }

    /**
     * Unless a new session has already begun, clears the formats and parameter sets, as
     * stopAutoRecording does, so a new session needs startAutoRecording and fresh config data. The
     * listener always gets onStopMuxer, with success false if stop threw.
     */
    private void doFinish(){
        boolean success = true ;
        Exception err = null;
        try {
            mMuxer.stop();
        } catch (Exception e) {
            success = false;
            err=e;
            doError(e);
        }
        finally {
            // Releasing in its own try lets the reset and the onStopMuxer callback still happen if
            // release throws.
            try {
                mMuxer.release();
            } catch (Exception e) {
                LogUtil.e(TAG,"release muxer error:",e);
            }
            h264TrackIndex = -1 ;
            aacTrackIndex = -1 ;
            curFileSize = 0;
            startTimeMS = 0;
            preTime = 0;
            if(!isAllowDataIn){
                clearStreamConfig();
            }

            mMuxer = null;
            Log.d(TAG,"结束完成");
            boolean finalSuccess = success;
            Exception finalErr = err ;
            postToMainThread(()->{
                onRecodingListener.onStopMuxer(finalSuccess, finalErr);
            });
        }
    }

    /**
     * Only logs; a null argument logs "null".
     */
    private void doError(Exception e){
        Log.d(TAG,"MXRss err =  "+e);
    }

    /**
     * Without a video track the sample is dropped. After each write the size limit is checked, but
     * the state moves to Switching only from Recording. Progress is reported relative to
     * startTimeMS: a pts of 7,500,000 us with startTimeMS 5000 reports 2500. Free space is queried
     * at most once per CheckSpaceGapSec of wall-clock time and posted to onSpaceWarning with no
     * threshold test here. Only IllegalStateException is caught.
     */
    private void writeH264toMuxer(ByteBuffer frameBuffer, MediaCodec.BufferInfo info){
        if (h264TrackIndex < 0) return ;
        final long timestamp = info.presentationTimeUs/1000;
        try {
            mMuxer.writeSampleData(h264TrackIndex, frameBuffer, info);
            curFileSize += info.size;
            if( isFileOutLimit() && muxerState == MuxerState.Recording){
                muxerState = MuxerState.Switching ;
            }
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onRecodingListener.onPerVideoDataCallback(timestamp-startTimeMS);
                }
            });


            if(preTime == 0){
                preTime =  System.currentTimeMillis();

            }else{
                long curTime =  System.currentTimeMillis();
                long gap = curTime - preTime;
                if(gap > CheckSpaceGapSec *1000){
                    final long available = MediaStorageUtil.getAvailableMemorySizeMB();
                    Log.d(TAG,"视频文件大小(MB)= " + curFileSize/1024/1024 + "剩余空间(MB)= " +available);
                    preTime = curTime;
                    postToMainThread(()->{
                        onRecodingListener.onSpaceWarning(available);
                    });
                }
            }

        } catch (IllegalStateException e) {
            doError(e);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onRecodingListener.onRecodingError(e);
                }
            });
        }
    }

    /**
     * Audio writes also count toward the limit and can set Switching, but the file rolls only at
     * the next video key frame. No space check is made here.
     */
    private void writeAACToMuxer(ByteBuffer frameBuffer, MediaCodec.BufferInfo info){
        if (aacTrackIndex < 0) return ;
        final long timestamp = info.presentationTimeUs/1000;
        try {
            mMuxer.writeSampleData(aacTrackIndex, frameBuffer, info);

            curFileSize += info.size;
            if( isFileOutLimit() && muxerState == MuxerState.Recording){

                muxerState = MuxerState.Switching ;
            }
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onRecodingListener.onPerAudioDataCallback(timestamp-startTimeMS);
                }
            });
        } catch (IllegalStateException e) {
            doError(e);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onRecodingListener.onRecodingError(e);
                }
            });
        }
    }

    /**
     * doStop resets the track indexes but keeps videoFormat and audioFormat, so doStart, or
     * doStartOnlyVideo without audio, adds the same formats again to the new muxer.
     */
    private void switchToNextFile(){
        Log.d(TAG,"switchToNextFile:" + fileLimitSize );
        doStop();
        {
            if(mMuxer == null){
                mMuxer = createMediaMuxer( );
            }
        }


        // Picks the start routine by whether audio is known; the caller sets the state to
        // Recording afterwards.
        if(audioFormat == null){
            doStartOnlyVideo();
        }else{
            doStart();
        }
    }


    /**
     * With enableFileLimit false (the default) files are never split; with a 2 MB limit the switch
     * is set once 2,097,152 bytes have been written.
     */
    private boolean isFileOutLimit(){

        return curFileSize >= fileLimitSize && enableFileLimit;
    }

    private boolean enableFileLimit =false ;
    public void setFileLimit(boolean en){
        enableFileLimit = en;
    }

    /**
     * Path of the current file when the path fallback was used; null on the file-descriptor route.
     */
    private String filePath = null;

    /**
     * The field decides which route to publish, and the parameter is used only in the log line.
     * onUpdateMediaFile is called directly on the current thread, which for every caller here is
     * the muxer thread, not through the main looper. Neither fileInfo nor filePath is cleared
     * here, and the next createMediaMuxer overwrites them.
     */
    private void updateMediaFile(MediaFileInfo fileInfo){

        if(this.fileInfo[0]!=null ){
            Log.d(TAG, "updateMediaFile "+fileInfo.values+" uri = "+fileInfo.contentUri);
            MediaStorageUtil.updateMediaFile(mCtxRef.get(), this.fileInfo[0] );
            {
                if(this.onRecodingListener != null){
                    this.onRecodingListener.onUpdateMediaFile(this.fileInfo[0].contentUri);
                }
            }
        }else if(this.filePath != null){
            Log.d(TAG, "updateMediaFile: filePath = "+ filePath);

            MediaStorageUtil.updateVideoFile(mCtxRef.get(),filePath);
            {
                if(this.onRecodingListener != null){
                    Uri uri = Uri.fromFile(new File(filePath));
                    this.onRecodingListener.onUpdateMediaFile(uri);
                }
            }
        }
        if(editor != null){
            editor.remove(FileNameKey);
            editor.commit();
        }
    }

    /**
     * Handles both routes: it deletes the media entry and clears fileInfo, deletes the path file
     * if it exists, and drops the saved name.
     */
    private void deleteMediaFile(MediaFileInfo fileInfo){
        if(this.fileInfo[0]!=null ){
            Log.d(TAG, "deleteMediaFile "+fileInfo.values+" uri = "+fileInfo.contentUri);
            MediaStorageUtil.deleteMediaFile(mCtxRef.get(), this.fileInfo[0] );
            clearFileInfo();
        }

        if(this.filePath != null){
            File file = new File(filePath);
            if(file.exists() && file.isFile()){
                boolean succ = file.delete();
                if(succ){
                    Log.d(TAG, "file del success! path = "+ filePath);
                }
            }
            filePath = null;
        }
        if(editor != null){
            editor.remove(FileNameKey);
            editor.commit();
        }
    }

    /**
     * commit writes the preference synchronously on the calling thread.
     */
    private void saveFileName(String filename){
        if(editor != null){
            editor.putString(FileNameKey,filename);
            editor.commit();
        }
    }

    private String getSaveFileName(){
        if(shareInfo != null){
            return shareInfo.getString(FileNameKey,null);
        }
        return null;
    }


    //创建FileDescriptor或文件路径并生成MediaMuxer.
    private MediaMuxer createMediaMuxer(){
        MediaMuxer muxer = null;
        FileDescriptor fd = MediaStorageUtil.createMp4NamedTimestamp( mCtxRef.get(), fileInfo);
        if(fd != null){
            try {
                muxer = new MediaMuxer(fd ,   MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4) ;
                saveFileName(fileInfo[0].contentUri.toString());

            } catch (Exception e) {
                doError(e);
                Log.d(TAG,"new MediaMuxer error = "+e);
                muxer = null;
            }
        }else{
            String path[] = new String[1];
           String filePath =  MediaStorageUtil.createMp4NamedTimestampV1(mCtxRef.get(),path);
           if(filePath != null){
               try{
                   muxer = new MediaMuxer(filePath,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                   this.filePath = filePath;
                   saveFileName(path[0]);
               }catch (Exception e){
                   doError(e);
                   Log.d(TAG,"new MediaMuxer error = "+e);
                   muxer = null;
                   this.filePath = null ;
               }

           }
        }
        return muxer;
    }


    void clearFileInfo(){
        Arrays.fill(fileInfo,null);
    }

    /**
     * Drops the task when no listener is set at post time; the posted task reads the listener
     * again when it runs.
     */
    private void postToMainThread(Runnable task){
        if(uiHandler != null){
            if(onRecodingListener != null)
            {
                uiHandler.post(task);
            }
        }
    }


    public void setOnRecodingListener(OnRecodingListener onRecodingListener) {
        this.onRecodingListener = onRecodingListener;
    }
}
