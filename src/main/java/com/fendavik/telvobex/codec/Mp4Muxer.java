/*
 * Writes encoded H264 video and AAC audio into MP4 files with MediaMuxer, splitting the recording
 * into a new file whenever the bytes written pass a per-file limit. Public calls from any thread
 * post work to one HandlerThread, where a MuxerState machine decides whether each sample is
 * dropped, written, triggers a file switch or finishes the file. Formats come either from
 * MediaCodec output formats or, in auto-parse mode, from SPS/PPS units and an AAC config parsed
 * from raw streams. Both formats must be present before tracks are added and the muxer started.
 * The current file's name is kept in SharedPreferences while it is being written, so
 * checkNotCompletedFileIsExist can delete a file that was never finalized.
 */
package com.fendavik.telvobex.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.telvobex.recoder.usbcameralivestreamvideo.packet.NaluPacket;
import com.telvobex.recoder.usbcameralivestreamvideo.parser.AACPacketParser;
import com.telvobex.recoder.usbcameralivestreamvideo.parser.NaluPacketParser;
import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaFileInfo;
import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStorageUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class Mp4Muxer {

    private static final String FILE_KEY = "FileName";

    private static final String TAG = "Mp4Muxer";


    /**
     * Free space, in MB, at or below which onSpaceWarning is raised from the periodic disk check.
     */
    private static final int LOW_SPACE_WARNING_MEGA_BYTE_BASELINE = 100;
    /**
     * Minimum gap between disk-space checks; the check fires only when more than 5 seconds have
     * passed.
     */
    private static final int DISK_SPACE_CHECK_SEC_INTERVAL = 5;

    /**
     * Track indices from addTrack; -1 means no track is added, and doStop/doFinish reset both to
     * -1.
     */
    int mH264TrackIndex = -1;
    int mAACTrackIndex = -1;
    MediaFormat mAudioFormat = null;
    MediaFormat mVideoFormat = null;
    MediaMuxer mMuxer = null;

    private OnRecodingListener mOnRecodingListener;

    HandlerThread mHandleThread;
    Handler mMuxerHandler = null;
    MuxerState mMuxerState = MuxerState.Stopped;

    /**
     * Presentation time, in ms, of the first key frame written; callbacks report times relative to
     * it.
     */
    long mStartTimeMS = 0;
    /**
     * Wall-clock time of the last disk check; 0 means no sample has been written since the last
     * finish.
     */
    long mPreTime =0 ;


    private enum MuxerState {
        Inited, Started, Recording, Stopping, Stopped,
        Switching,
        Invalid
    }


    private Context mContext = null;

    /**
     * Byte limit per file, clamped in init; curFileSize counts sample bytes written to the current
     * file only.
     */
    private long mSizeLimitPerFile = 0;
    private long curFileSize = 0;  //in bytes
    /**
     * One-slot array so MediaStorageUtil can fill in the MediaStore entry of the file it creates.
     */
    private final MediaFileInfo[] mFileInfo = new MediaFileInfo[1];
    private String mFilePath = null;
    /**
     * Gate for the auto-parse entry points; doFinish clears it, so startAutoParseRecording must be
     * called again for each recording.
     */
    private boolean isAllowDataIn = false;
    private SharedPreferences.Editor mEditor;

    public interface OnRecodingListener {
        void onStopMuxer(boolean saveFile, Exception e);

        void onRecodingError(Exception e);

        void onPerVideoDataCallback(long relativeTimeMS);

        void onPerAudioDataCallback(long relativeTimeMS);

        void onSpaceWarning(long firstMsg);
    }


    /**
     * @param maxFileSizeMB limit of single MP4 file size (the range is 2M~4G)
     */
    public Mp4Muxer(long maxFileSizeMB, Context context) {
        // With a null context, init is not run, so no handler thread, size limit or Inited state
        // is set up.
        if (context != null) {
            mEditor = context.getSharedPreferences("Mp4Muxer", Context.MODE_PRIVATE).edit();
        } else {
            doError(null);
            return;
        }
        init(maxFileSizeMB, context);
    }



    /**
     * （APP重启时）检测上一个未写完的文件并删除
     *
     * @param context application context
     */
    public static void checkNotCompletedFileIsExist(Context context) {
        // Only the stored name of an unfinished file is used; the key is removed afterwards
        // whether or not anything matched.
        boolean isExist = false;
        SharedPreferences pref = context.getSharedPreferences("Mp4Muxer", Context.MODE_PRIVATE);
        String fileName = pref.getString(FILE_KEY, null);
        Log.d(TAG, "CheckNotCompletedFileIsExist lastFileName=" + fileName);
        if (fileName != null) {
            // The stored value is either a content URI string or a display name, depending on
            // which path createMuxer used.
            ArrayList<MediaFileInfo> fileList = MediaStorageUtil.findMediaFileByUri(context, MediaStorageUtil.MediaFileType.VideoMedia, false, fileName);
            if (fileList != null) {
                isExist = true;
                for (MediaFileInfo info : fileList) {
                    Log.d(TAG, "Delete file uri = " + info.contentUri);
                    MediaStorageUtil.deleteMediaFile(context, info);
                }
            }
            // The plain file on disk is removed only when MediaStore returned a list for that
            // name.
            if (isExist) {
                String filePath = MediaStorageUtil.getFilePathFromName(context, fileName);
                if (filePath != null && !filePath.isEmpty()) {
                    File file = new File(filePath);
                    if (file.exists() && file.isFile() && file.delete()) {
                        Log.d(TAG, "file delete success! path = " + filePath);
                    }
                }
            }

            SharedPreferences.Editor editor = pref.edit();
            editor.remove(FILE_KEY);
            editor.apply();

        }
    }

    public void setOnRecodingListener(OnRecodingListener mOnRecodingListener) {
        this.mOnRecodingListener = mOnRecodingListener;
    }

    /**
     * add MediaFormat of H264 Created by MediaCodec
     *
     * @param mediaFormat MediaFormat of H264 Created by MediaCodec
     */
    public void addH264Format(final MediaFormat mediaFormat) {
        if (mediaFormat == null) {
            return;
        }
        // Each call replaces the format, but the SPS and PPS are taken only once, from csd-0 and
        // csd-1, until doFinish clears them.
        mVideoFormat = mediaFormat;

        if (mPps == null) {
            mPps = mediaFormat.getByteBuffer("csd-1");
            mPps.rewind();
        }
        if (mSps == null) {
            mSps = mediaFormat.getByteBuffer("csd-0");
            mSps.rewind();
        }
    }

    /**
     * add MediaFormat of AAC Created by MediaCodec
     *
     * @param mediaFormat MediaFormat of AAC Created by MediaCodec
     */
    public void addAACFormat(final MediaFormat mediaFormat) {
        if (mediaFormat == null) {
            return;
        }
        mAudioFormat = mediaFormat;
    }


    /**
     * start Muxer recording
     * check the MediaFormat of H264 and AAC
     * {@link #addH264Format(MediaFormat)}
     * {@link #addAACFormat(MediaFormat)}
     */
    public void startRecording() {
        // Runs on the muxer thread. A muxer is created if there is none; if creation fails,
        // doStart returns false and the state stays Inited. States other than Inited and Stopped
        // are left untouched, so repeated calls during recording do nothing.
        mMuxerHandler.post(() -> {
            if (mMuxer == null) {
                mMuxer = createMuxer();
            }
            switch (mMuxerState) {
                case Inited:
                    final boolean started = doStart();
                    mMuxerState = started ? MuxerState.Started : MuxerState.Inited;
                    Log.d(TAG, "doStart from State.Inited return = " + started + " on " + Thread.currentThread());
                    break;
                case Stopped:
                    // Passing through Inited means a failed restart leaves the muxer in Inited
                    // rather than Stopped.
                    mMuxerState = MuxerState.Inited;

                    final boolean restarted = doStart();
                    mMuxerState = restarted ? MuxerState.Started : MuxerState.Inited;
                    Log.d(TAG, "doStart from State.Stopped return = " + restarted + " on " + Thread.currentThread());

                    break;
            }
        });

    }

    /**
     * stop Muxer recording.
     * Note: stop operation will not immediately complete coz it using async way to deal.
     */
    public void stopRecording() {
        stopRecordingRightNow();
    }

    /**
     * add encoded H264 Data
     *
     * @param byteBuf    ByteBuffer of H264 encoded by MediaCodec
     * @param bufferInfo H264 MediaCodec.BufferInfo
     */
    public void addH264Data(final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        addH264Data(byteBuf, bufferInfo, false);
    }

    /**
     * add encoded H264 Data
     *
     * @param byteBuf      ByteBuffer of H264 encoded by MediaCodec
     * @param bufferInfo   H264 MediaCodec.BufferInfo
     * @param instantProcess immediate processing or async processing
     */
    public void addH264Data(final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo, final boolean instantProcess) {
        // This check reads the state on the caller's thread, so samples already posted are still
        // judged again by dealH264Data.
        if (mMuxerState == MuxerState.Inited || byteBuf == null) {
            return;
        }

        // Deep copy of the data, coz the object of {@link MediaCodec.BufferInfo} is single-instance
        MediaCodec.BufferInfo cpInfo = (instantProcess) ? bufferInfo : new MediaCodec.BufferInfo();
        ByteBuffer cpByteBuf = (instantProcess) ? byteBuf : ByteBuffer.allocate(bufferInfo.size);
        if (!instantProcess) {
            cpInfo.set(0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
            // Copies the remaining bytes of the source; the flip then gives the source a limit at
            // the end of the copied data and a position of 0.
            cpByteBuf.put(byteBuf);
            cpByteBuf.flip();
            byteBuf.flip();
        }

        ByteBuffer finalCpByteBuf = cpByteBuf;
        MediaCodec.BufferInfo finalCpInfo = cpInfo;

        // handle data asynchronously
        mMuxerHandler.post(() -> dealH264Data(finalCpByteBuf, finalCpInfo));
    }

    /**
     * add AAC audio data
     *
     * @param byteBuf    ByteBuffer of AAC encoded by MediaCodec
     * @param bufferInfo AAC MediaCodec.BufferInfo
     */
    public void addAACData(final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        addAACData(byteBuf, bufferInfo, false);
    }

    /**
     * add AAC audio data
     *
     * @param byteBuf      ByteBuffer of AAC encoded by MediaCodec
     * @param bufferInfo   AAC MediaCodec.BufferInfo
     * @param instantProcess immediate processing or async processing
     */
    public void addAACData(final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo, final boolean instantProcess) {
        if (mMuxerState == MuxerState.Inited || byteBuf == null) {
            return;
        }
        // Frames of 7 bytes or fewer are dropped before any copy.
        if(bufferInfo.size <= 7){
            return;
        }

        // Deep copy of the data, coz the object of {@link MediaCodec.BufferInfo} is single-instance
        MediaCodec.BufferInfo cpInfo = (instantProcess) ? bufferInfo : new MediaCodec.BufferInfo();
        ByteBuffer cpByteBuf = (instantProcess) ? byteBuf : ByteBuffer.allocate(bufferInfo.size);
        if (!instantProcess) {
            cpInfo.set(0,bufferInfo.size,bufferInfo.presentationTimeUs,bufferInfo.flags);
            cpByteBuf.put(byteBuf);
            cpByteBuf.flip();
            // Unlike the H264 path, the source is rewound, so its limit is kept and its position
            // goes back to 0.
            byteBuf.rewind();
        }

        ByteBuffer finalCpByteBuf = cpByteBuf;
        MediaCodec.BufferInfo finalCpInfo = cpInfo;

        // handle data asynchronously
        mMuxerHandler.post(() -> dealAACData(finalCpByteBuf, finalCpInfo));
    }


    public void startAutoParseRecording() {
        isAllowDataIn = true;
    }

    /**
     * Stops only when auto-parse mode was on; the stop itself is posted to the muxer thread.
     */
    public void stopAutoParseRecording() {
        if (isAllowDataIn) {
            isAllowDataIn = false;
            stopRecordingRightNow();
        }
    }


    byte[] mAsc;
    ByteBuffer mSei;
    ByteBuffer mSps;
    ByteBuffer mPps;


    /**
     * @param h264ByteBuffer raw H264 data containing one or more NAL units
     * @param timestampMs presentation timestamp in microseconds
     */
    public void addH264DataAutoParseFormat(byte[] h264ByteBuffer, long timestampMs) {
        if (!isAllowDataIn) {
            return;
        }

        // The first SPS and the first PPS are kept. A format is built only once both exist,
        // because tryCreateVideoFormat returns null until then and addH264Format ignores null.
        // Types 1 and 2 go out as samples, and type 1 is flagged as a key frame. Other types are
        // skipped.
        for (NaluPacket item : NaluPacketParser.divideNaluDataSpsPpsSeiIDR(h264ByteBuffer)) {
            switch (item.type()) {
                case 3: // SPS
                    if (mSps == null) {
                        mSps = item.wrapByteBuffer();
                        addH264Format(tryCreateVideoFormat());
                        tryStartRecording();
                    }
                    break;
                case 4: // PPS
                    if (mPps == null) {
                        mPps = item.wrapByteBuffer();
                        addH264Format(tryCreateVideoFormat());
                        tryStartRecording();
                    }
                    break;
                case 1:
                case 2:
                    addH264DataWithType(item.data(), item.offset(), item.length(), timestampMs, item.type());
                    break;
            }
        }
    }

    /**
     * @param h264ByteBuffer H264 frame data
     * @param timestampMs presentation timestamp in microseconds
     * @param dataType NAL packet type, 1 marks a key frame
     */
    public void addH264DataWithType(byte[] h264ByteBuffer, long timestampMs, int dataType) {
        // The timestamp goes straight into presentationTimeUs; dealH264Data divides it by 1000 for
        // millisecond times.
        addH264DataWithType(h264ByteBuffer, 0, h264ByteBuffer.length, timestampMs, dataType);
    }

    public void addH264DataWithType(byte[] h264ByteBufferWithHeader, int offset, int length, long timestampMs, int dataType) {
        MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
        mInfo.offset = 0;
        mInfo.presentationTimeUs = timestampMs;
        // Only type 1 sets BUFFER_FLAG_KEY_FRAME; any other type leaves the flags at their
        // default.
        mInfo.flags = (dataType == 1) ? MediaCodec.BUFFER_FLAG_KEY_FRAME : mInfo.flags;
        mInfo.size = length;

        // The wrapped buffer spans only offset to offset+length and is passed in instant mode, so
        // the caller's array is used without a copy.
        ByteBuffer inputBuffer = ByteBuffer.wrap(h264ByteBufferWithHeader, offset, length);
        addH264Data(inputBuffer, mInfo, true);
    }

    public void addAACDataAutoParseFormat(byte[] aacData, long timestampMs) {
        if (!isAllowDataIn) {
            return;
        }

        if(aacData == null || aacData.length < 7){
            return;
        }
        // The first frame is used only to parse the audio config and is not written. Later frames
        // drop their first 7 bytes; for example, a 371-byte frame becomes a 364-byte sample
        // starting at index 7.
        if (mAsc == null) {
            mAsc = AACPacketParser.parseAudioSpecificConfig(aacData);
            addAACFormat(tryCreateAudioFormat());
            tryStartRecording();
        } else {
            MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
            mInfo.offset = 0;
            mInfo.presentationTimeUs = timestampMs;
            mInfo.size = aacData.length - 7;

            ByteBuffer inputBuffer = ByteBuffer.wrap(aacData, 7, mInfo.size);
            addAACData(inputBuffer, mInfo, true);
        }
    }

    private static final String FAKE_WIDTH = "1920";
    private static final String FAKE_HEIGHT = "1080";
    private static final String FAKE_FPS = "30";
    private static final String FAKE_BPS = "5000";

    /**
     * Width, height, frame rate and bit rate come from fixed constants, not from the SPS; for
     * example, "1920" parses to 1920. The stream data is described only by csd-0 (SPS) and csd-1
     * (PPS).
     */
    private MediaFormat tryCreateVideoFormat() {
        if (mSps != null && mPps != null) {
            MediaFormat mFormat = new MediaFormat();
            mFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
            mFormat.setInteger(MediaFormat.KEY_WIDTH, Integer.parseInt(FAKE_WIDTH));
            mFormat.setInteger(MediaFormat.KEY_HEIGHT, Integer.parseInt(FAKE_HEIGHT));
            mFormat.setByteBuffer("csd-0", mSps);
            mFormat.setByteBuffer("csd-1", mPps);
            mFormat.setLong(MediaFormat.KEY_DURATION, 1L);
            mFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 0);
            mFormat.setInteger(MediaFormat.KEY_FRAME_RATE, Integer.parseInt(FAKE_FPS));
            mFormat.setInteger(MediaFormat.KEY_BIT_RATE, Integer.parseInt(FAKE_BPS));
            mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            mFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);

            return mFormat;
        }

        return null;
    }

    private static final String FAKE_AAC_PROFILE = "2";
    private static final String FAKE_SAMPLE_RATE = "48000";
    private static final String FAKE_CHANNEL_COUNT = "2";

    /**
     * Sample rate 48000, 2 channels and AAC profile 2 are fixed. Only csd-0, which wraps the
     * parsed config bytes, comes from the stream.
     */
    private MediaFormat tryCreateAudioFormat() {
        if (mAsc != null) {
            MediaFormat mFormat = new MediaFormat();
            mFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            mFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            mFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, Integer.parseInt(FAKE_SAMPLE_RATE));
            mFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, Integer.parseInt(FAKE_CHANNEL_COUNT));
            mFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, 2);
            mFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, Integer.parseInt(FAKE_AAC_PROFILE));
            mFormat.setByteBuffer("csd-0", ByteBuffer.wrap(mAsc));

            return mFormat;
        }

        return null;
    }


    // region <Core functions>

    // region <Inited functions>
    private void init(long limitSizeInMB, Context context) {
        mContext = context;

        // Clamps the limit to 2..4096 MB before converting it to bytes. An input of 0 gives 2 MB,
        // which is 2097152 bytes; 5000 gives 4096 MB, which is 4294967296 bytes. The long
        // arithmetic keeps the 4 GB case from overflowing.
        long min = Math.min(limitSizeInMB, 4096);
        min = Math.max(2, min);
        mSizeLimitPerFile = min * 1024 * 1024;

        // 初始化异步处理线程
        mHandleThread = new HandlerThread("Mp4Muxer thread");
        mHandleThread.start();
        // Every add, start and stop call is posted to this looper, so muxer work runs in posting
        // order on one thread.
        mMuxerHandler = new Handler(mHandleThread.getLooper());

        clearMuxer();

        mMuxerState = MuxerState.Inited;
        Log.d(TAG, "Mp4Muxer inited");
    }
    // endregion


    private void clearMuxer() {
        mMuxer = null;
    }

    private MediaMuxer createMuxer() {
        // A MediaStore descriptor is tried first; when it is null, a file-path muxer is used
        // instead and its path is kept in mFilePath for later update or deletion.
        FileDescriptor fd = MediaStorageUtil.createMp4NamedTimestamp(mContext, mFileInfo);

        if (fd != null) {
            try {
                MediaMuxer muxer = new MediaMuxer(fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // The file name is stored only after the muxer opens, so
                // checkNotCompletedFileIsExist can find the file if the app dies before it is
                // finalized.
                saveFileName(mFileInfo[0].contentUri.toString());
                return muxer;
            } catch (Exception e) {
                doError(e);
                Log.d(TAG, "new MediaMuxer error = " + e);
            }
        } else {
            String[] display = new String[1];
            String filePath = MediaStorageUtil.createMp4NamedTimestampV1(mContext, display);
            if (filePath != null) {
                try {
                    MediaMuxer muxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    mFilePath = filePath;
                    saveFileName(display[0]);
                    return muxer;
                } catch (Exception e) {
                    doError(e);
                    Log.d(TAG, "new MediaMuxer error = " + e);
                }
                // A failed path muxer clears mFilePath, so later delete and update calls do not
                // touch that path.
                mFilePath = null;
            }
        }
        return null;
    }

    private void saveFileName(String fileUri) {
        if (mEditor != null) {
            mEditor.putString(FILE_KEY, fileUri);
            // commit writes synchronously, so the record is saved before any sample reaches the
            // file.
            mEditor.commit();
        }
    }

    private void tryStartRecording() {
        if (mVideoFormat != null && mAudioFormat != null) {
            startRecording();
        }
    }



    /**
     * stop recording right now
     */
    private void stopRecordingRightNow() {
        // Reads mMuxer on the caller's thread; with no muxer, no stop is posted at all.
        if (mMuxer == null) {
            return;
        }

        Log.d(TAG, "stop recording right now");
        mMuxerHandler.post(this::dealStop);
    }

    private void dealStop() {
        // Recording, Switching and Stopping keep the file. Started means tracks were added but no
        // key frame was written, so the file is finished and then deleted. Other states do
        // nothing.
        switch (mMuxerState) {
            case Recording:
            case Switching:
            case Stopping:
                Log.d(TAG, "stop recording from Recording/Switching/Stopping");
                doFinish();
                mMuxerState = MuxerState.Stopped;
                break;

            case Started:
                Log.d(TAG, "stop recording from Started");
                doFinish();
                deleteMediaFile(mFileInfo[0]);
                mMuxerState = MuxerState.Stopped;
                break;

            // The muxer was never started, so it is released and the file and its record are
            // removed. The state stays Inited.
            case Inited:
                Log.d(TAG, "stop recording from Inited");
                if (mMuxer != null) {
                    mMuxer.release();
                    clearMuxer();
                }
                deleteMediaFile(mFileInfo[0]);
                break;

        }
    }





    /**
     * Only Recording writes every frame. Started waits for the first key frame. Stopping finishes
     * at the next key frame, and that frame is not written. Switching moves to a new file at a key
     * frame.
     */
    private void dealH264Data(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        switch (mMuxerState) {
            case Recording:
                Log.w(TAG, "Recording.");
                writeH264toMuxer(byteBuf, bufferInfo);
                break;

            case Stopping:
                Log.w(TAG, "Stopping.");

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                    doFinish();
                    mMuxerState = MuxerState.Stopped;
                } else {
                    writeH264toMuxer(byteBuf, bufferInfo);
                }
                break;

            case Switching:
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                    switchToNextFile();
                    mMuxerState = MuxerState.Recording;
                }
                // Frames before the key frame go to the old file; the key frame itself is the
                // first sample in the new file, so every file starts at a key frame.
                writeH264toMuxer(byteBuf, bufferInfo);
                break;

            case Started:
                Log.w(TAG, "Started.");
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                    // Sets the time base for the callbacks. For example, a key frame at 5,000,000
                    // µs gives 5000 ms, and a later frame at 5,040,000 µs is reported as 40 ms.
                    mStartTimeMS = bufferInfo.presentationTimeUs/1000 ;
                    Log.d(TAG,"DBGss addH264DataWithType IDR");
                    writeH264toMuxer(byteBuf, bufferInfo);
                    mMuxerState = MuxerState.Recording;
                } else {
                    // ignore it
                }
                break;
        }
    }



    private void writeH264toMuxer(ByteBuffer outputBuf, MediaCodec.BufferInfo bufferInfo) {
        // Samples are dropped until doStart has added the tracks.
        if (mH264TrackIndex < 0) {
            return;
        }
        long realTime_MS = bufferInfo.presentationTimeUs/1000 ;
        try {
            mMuxer.writeSampleData(mH264TrackIndex, outputBuf, bufferInfo);
            curFileSize += bufferInfo.size;
            // Going over the limit only marks the state; the new file is opened at the next video
            // key frame, and only a Recording muxer is moved to Switching.
            if (fileSizeOverLimit()) {
                if (mMuxerState == MuxerState.Recording) {
                    Log.e(TAG,"need to switch");
                    mMuxerState = MuxerState.Switching;
                }
            }
            // The listener is called without a null check, so setOnRecodingListener must be called
            // before samples reach the muxer.
            mOnRecodingListener.onPerVideoDataCallback(realTime_MS - mStartTimeMS);
            //定期输出文件大小和剩余空间
            if( mPreTime == 0 ){
                mPreTime = System.currentTimeMillis();
            }else{
                long curTime = System.currentTimeMillis();
                if( curTime - mPreTime > DISK_SPACE_CHECK_SEC_INTERVAL * 1000  ){
                    long spaceLeft = MediaStorageUtil.getAvailableMemorySizeMB();
                    Log.d(TAG,"视频文件大小(MB)= "+(curFileSize/1024L/1024L) + "剩余空间(MB)= "+spaceLeft );
                    mPreTime = curTime;
                    if (spaceLeft <= LOW_SPACE_WARNING_MEGA_BYTE_BASELINE) {
                        mOnRecodingListener.onSpaceWarning(spaceLeft);
                    }
                }
            }

        } catch (IllegalStateException e) {
            doError(e);
            mOnRecodingListener.onRecodingError(e);
        }
    }


    private void dealAACData(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        // Audio is written only after the first video key frame has moved the state past Started.
        // During Switching, audio keeps going to the old file until the rotation.
        switch (mMuxerState) {
            case Recording:
            case Switching:
            case Stopping:
                writeAACData(byteBuf, bufferInfo);
                break;

            case Started:
            case Inited:
                // ignore it
                break;
        }
    }

    private void writeAACData(ByteBuffer outputBuf, MediaCodec.BufferInfo bufferInfo) {
        if (mAACTrackIndex < 0) {
            return;
        }
        long realTime_MS = bufferInfo.presentationTimeUs/1000 ;
        try {
            mMuxer.writeSampleData(mAACTrackIndex, outputBuf, bufferInfo);
            // Audio bytes count toward the same per-file limit as video.
            curFileSize += bufferInfo.size;

            if (fileSizeOverLimit()) {
                if (mMuxerState == MuxerState.Recording) {
                    mMuxerState = MuxerState.Switching;
                }
            }
            mOnRecodingListener.onPerAudioDataCallback(realTime_MS - mStartTimeMS);
        } catch (IllegalStateException e) {
            doError(e);
            mOnRecodingListener.onRecodingError(e);
        }

    }

    // endregion

    // region <FileSizeCheck>

    /**
     * to check Mp4 file size > Limit?
     *
     * @return whether file size > limit size
     */
    private boolean fileSizeOverLimit() {
        // The check is strict: with a 2 MB limit, 2097152 bytes is still within the limit and
        // 2097153 is over it.
        if (curFileSize > mSizeLimitPerFile) {
            return true;
        }
        return false;
    }

    private void switchToNextFile() {
        Log.d(TAG, "over single file size limit, switch a new file then continue recording");

        // doStop finalizes the old file but keeps the formats and parameter sets, so doStart can
        // add the same tracks to the new muxer. mStartTimeMS is kept, so callback times continue
        // across files.
        doStop();
        mMuxer = createMuxer();
        doStart();
    }
    // endregion

    /**
     * delete media_config file from MediaStore
     *
     * @param fileInfo media_config file info
     */
    private void deleteMediaFile(MediaFileInfo fileInfo) {
        // Deletes the entry in mFileInfo[0] rather than the argument; every call passes that same
        // slot.
        if (mFileInfo[0] != null) {
            Log.d(TAG, "delete media_config File " + fileInfo.values + " uri = " + fileInfo.contentUri);
            MediaStorageUtil.deleteMediaFile(mContext, mFileInfo[0]);
            clearFileInfo();
        }
        if (mFilePath != null) {
            File file = new File(mFilePath);
            if (file.exists() && file.isFile() && file.delete()) {
                Log.d(TAG, "file delete success! path = " + mFilePath);
            }
            mFilePath = null;
        }
        // Removing the stored name means checkNotCompletedFileIsExist will not look for this file
        // again.
        if (mEditor != null) {
            mEditor.remove(FILE_KEY);
            mEditor.commit();
        }
    }

    private void updateMediaFile(MediaFileInfo fileInfo){
        // The MediaStore entry is preferred; the file path is used only when there is no
        // MediaStore entry. Removing the key then marks the file as complete.
        if (mFileInfo[0] != null) {
            Log.d(TAG, "updateMediaFile " + fileInfo.values + " uri = " + fileInfo.contentUri);
            MediaStorageUtil.updateMediaFile(mContext, mFileInfo[0]);
        } else if(mFilePath != null){
            Log.d(TAG, "updateMediaFile: filePath = " + mFilePath);
            MediaStorageUtil.updateVideoFile(mContext, mFilePath);
        }
        if (mEditor != null) {
            mEditor.remove(FILE_KEY);
            mEditor.commit();
        }
    }

    void clearFileInfo() {
        Arrays.fill(mFileInfo, null);
    }



    // region<MediaMuxer related>

    /**
     * @return whether To start MediaMuxer successfully?
     */
    private boolean doStart() {
        // To avoid repetitive operations
        if (mH264TrackIndex >= 0 && mAACTrackIndex >= 0) {
            return true;
        }

        if (mMuxer == null) {
            return false;
        }

        if (mVideoFormat == null || mAudioFormat == null) {
            return false;
        }

        // If only one track index is set, the tracks are not added again, and the call fails.
        if (mH264TrackIndex != -1 || mAACTrackIndex != -1) {
            return false;
        }

        mH264TrackIndex = mMuxer.addTrack(mVideoFormat);
        mAACTrackIndex = mMuxer.addTrack(mAudioFormat);
        // Both addTrack calls must succeed and return different indices before start is called;
        // addTrack is not allowed after start.
        if (mH264TrackIndex < 0 || mAACTrackIndex < 0 || mH264TrackIndex == mAACTrackIndex) {
            return false;
        }

        mMuxer.start();
        Log.d(TAG, "Mp4Muxer started on " + Thread.currentThread());
        return true;
    }

    /**
     * Used for rotation. A failed stop or release deletes the file, and a successful one keeps it
     * as complete. Either way, the track indices, byte count and muxer are reset, and the state is
     * left for the caller to set.
     */
    private void doStop() {
        boolean failed = false;
        try {
            mMuxer.stop();
            mMuxer.release();
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            mOnRecodingListener.onRecodingError(e);
        } finally {
            if (failed) {
                deleteMediaFile(mFileInfo[0]);
            } else {
                updateMediaFile(mFileInfo[0]);
            }
            mH264TrackIndex = -1;
            mAACTrackIndex = -1;
            curFileSize = 0;
            clearMuxer();
            Log.d(TAG, "Mp4Muxer stopped");
        }
    }

    /**
     * Ends a whole recording. The file is kept even if stop or release threw. All formats,
     * parameter sets, timers and the auto-parse flag are cleared, so a new recording must supply
     * its formats again. The listener gets true as its first argument only when an exception was
     * caught.
     */
    private void doFinish() {
        Exception error = null;
        try {
            mMuxer.stop();
            mMuxer.release();
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        } finally {
            updateMediaFile(mFileInfo[0]);
            mH264TrackIndex = -1;
            mAACTrackIndex = -1;
            curFileSize = 0;

            // 更新内置变量
            mVideoFormat = null;
            mAudioFormat = null;

            mStartTimeMS = 0;
            mPreTime = 0;
            isAllowDataIn = false;

            mSei = null ;
            mPps = null ;
            mSps = null ;
            mAsc = null ;
            clearMuxer();
            Log.d(TAG, "Mp4Muxer finished");
            mOnRecodingListener.onStopMuxer(error != null, error);
        }
    }
    // endregion

    private void doError(Exception e) {
        // Errors are only logged here; listener reporting happens at the call sites that need it.
        Log.d(TAG, "DBGss err =  " + e);
    }
}
