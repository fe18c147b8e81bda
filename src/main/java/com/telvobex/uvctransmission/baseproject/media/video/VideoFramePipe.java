/*
 * Holds encoded video frames in arrival order in one shared queue, and a consumer pulls from it
 * with a one-second wait. Producers post through postFrameData, which limits the backlog in two
 * ways once 120 frames are queued. It drops discardable frames, and it empties the queue when an
 * IDR frame arrives, emitting the number of frames cleared.
 */
package com.telvobex.uvctransmission.baseproject.media.video;

import com.telvobex.bean.EncodedVideoFrame;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 视频数据资源管道，按照时间顺序存放编码后的视频帧数据，队列达到120帧后，可丢弃的新帧直接抛弃，否则在遇到新的关键帧头时清空队列后再入队
 */
public class VideoFramePipe {

    private static final int MAX_QUEUE_LENGTH = 120;
    private final LinkedBlockingQueue<EncodedVideoFrame> mQueue;
    private static volatile VideoFramePipe mInstance;

    /**
     * 队列被清空时发出被清除的帧数
     */
    private final PublishSubject<Integer> clearPendingFramesSubject = PublishSubject.create();

    private VideoFramePipe() {
        mQueue = new LinkedBlockingQueue<>();
    }

    public static VideoFramePipe getInstance(){
        // Double-checked locking; the volatile field makes the finished instance visible to other
        // threads.
        if (mInstance == null) {
            synchronized (VideoFramePipe.class) {
                if (mInstance == null) {
                    mInstance = new VideoFramePipe();
                }
            }
        }
        return mInstance;
    }

    public void postFrameData(EncodedVideoFrame frameData) {
        // Example with 120 frames queued: a discardable frame is dropped, and an IDR frame empties
        // the queue and is then queued alone. Any other frame is still appended, so the queue can
        // grow past 120.
        if (mQueue.size() >= MAX_QUEUE_LENGTH) {
            if (frameData.canDiscard) {
                return;
            } else {
                boolean []isNewGop = new boolean[1];
                int headType = NaluPacketParser.getH264NaluHeadType(frameData.payload, frameData.payloadLength, 0, isNewGop);
                if (headType == NaluPacketParser.Type_IDR) {
                    clearPendingFramesSubject.onNext(mQueue.size());
                    mQueue.clear();
                }
            }
        }
        mQueue.offer(frameData);
    }

    public EncodedVideoFrame pullFrameData() {
        // Returns null after one second with no frame, or when interrupted.
        try {
            return mQueue.poll(1, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            return null;
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        mQueue.clear();
    }

    public PublishSubject<Integer> onClearPendingVideoFrames() {
        return clearPendingFramesSubject;
    }
}
