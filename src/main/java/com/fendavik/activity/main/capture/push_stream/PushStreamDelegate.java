/*
 * Manages one RTMP connection through RtmpH264Muxer and forwards H.264 and AAC data to it while a
 * pushable flag is set. createConn opens a connection only when none is active, and maps the
 * muxer's numeric states to callback events plus onPushStateChanged with the same number. The
 * callback is held weakly, so events are dropped once it has been collected. Audio that is pushed
 * is also appended to a local file through PushRecord. closeConn stops and drops the muxer, so a
 * later createConn builds a new one.
 */
package com.fendavik.activity.main.capture.push_stream;

import android.content.Context;
import android.util.Log;

import com.cyronex.andybain.cineeyeversion1.RtmpPush.RtmpH264Muxer;

import java.lang.ref.WeakReference;

public class PushStreamDelegate {

  /**
   * Held weakly so that this delegate does not keep the callback object alive.
   */
  private final WeakReference<IPushStreamDelegateCallback> mCallbackRef;

  private static final String TAG = "PushStreamDelegate";

  private RtmpH264Muxer rtmpH264Helper;
  /**
   * Set to true when a connection is created and cleared only by states 3 and 6; closeConn leaves
   * it as it is.
   */
  private boolean pushable;

  public PushStreamDelegate(IPushStreamDelegateCallback callback) {
    this.pushable = false;
    this.mCallbackRef = new WeakReference<>(callback);
  }

  public boolean isConnClosed() {
    // Counts as closed when no muxer exists or when the muxer reports that it is not working.
    return rtmpH264Helper == null || !rtmpH264Helper.isWork();
  }

  public boolean isPushable() {
    return this.pushable;
  }

  public void createConn(Context context, String rtmpURL) {
    Log.d(TAG, "startPush: 3" + this.isConnClosed());
    // While a connection is working, another call is ignored, including its URL.
    if (this.isConnClosed()) {
      rtmpH264Helper = new RtmpH264Muxer();
      // Set before any state arrives, so data pushed before state 1 is still handed to the muxer.
      this.pushable = true;
      // The numbers are the connection states reported by RtmpH264Muxer.
      rtmpH264Helper.startWork(rtmpURL, (state, desc) -> {
        switch (state) {
          case 1:
            Log.d(TAG, "Rtmp connected.");
            // Example: state 1 calls onConnected and then onPushStateChanged(1); each case calls
            // its event method before the numeric report.
            if (mCallbackRef.get() != null) {
              mCallbackRef.get().onConnected();
              mCallbackRef.get().onPushStateChanged(1);
            }
            break;
          case 2:
            Log.d(TAG, "Rtmp connect failed.");
            if (mCallbackRef.get() != null) {
              // Only state 2 passes the muxer's own description; states 6 to 9 send fixed texts.
              mCallbackRef.get().onErrorOccurred(desc);
              mCallbackRef.get().onPushStateChanged(2);
            }
            break;
          case 3:
            Log.d(TAG, "Rtmp is stopping pushing.");
            // Clearing pushable here and in state 6 turns later push calls into no-ops, although
            // the muxer is kept until closeConn.
            this.pushable = false;
            if (mCallbackRef.get() != null) {
              mCallbackRef.get().onPushStopping();
              mCallbackRef.get().onPushStateChanged(3);
            }
            break;
          case 4:
            Log.d(TAG, "Rtmp push stopped.");
            if (mCallbackRef.get() != null) {
              mCallbackRef.get().onPushStopped();
              mCallbackRef.get().onPushStateChanged(4);
            }
            break;
          case 5:
            Log.d(TAG, "Rtmp is able to push data.");
            if (mCallbackRef.get() != null) {
              mCallbackRef.get().onPushing();
              mCallbackRef.get().onPushStateChanged(5);
            }
            break;
          case 6:
            this.pushable = false;
            Log.w(TAG, "Rtmp error occurred during data push.");
            if (mCallbackRef.get() != null) {
              mCallbackRef.get().onErrorOccurred("push data error");
              mCallbackRef.get().onPushStateChanged(6);
            }
            break;
          case 7:
            Log.w(TAG, "No rtmp url.");
            if (mCallbackRef.get() != null) {
              mCallbackRef.get().onErrorOccurred("No rtmp url.");
              mCallbackRef.get().onPushStateChanged(7);
            }
            break;
          case 8:
            Log.w(TAG, "No rtmp roomID.");
            if (mCallbackRef.get() != null) {
              mCallbackRef.get().onErrorOccurred("No rtmp roomID.");
              mCallbackRef.get().onPushStateChanged(8);
            }
            break;
          case 9:
            Log.w(TAG, "rtmp Network error.");
            if (mCallbackRef.get() != null) {
              mCallbackRef.get().onErrorOccurred("rtmp Network error.");
              mCallbackRef.get().onPushStateChanged(9);
            }
            break;
          // Other state numbers are ignored without any callback.
          default:
            break;
        }
      });
    }
  }

  public void pushVideoData(byte[] nalData, boolean isIDR, int len, long timeStamp) {
    Log.d(TAG, "pushVideoData: " + isPushable() + "-----" + rtmpH264Helper);
    // When the stream is not pushable or has no muxer, the data is dropped silently; isIDR is used
    // only for logging.
    if (this.isPushable() && rtmpH264Helper != null) {
      Log.d(TAG, "rtmp try to push video data, "
          + "is IDR: " + isIDR + ", size: " + len + ", timestamp: " + timeStamp);
      rtmpH264Helper.pushH264(nalData, len, timeStamp);
    }
  }

  public void pushAudioData(byte[] adtsData, int len, long timeStamp) {
    if (this.isPushable() && rtmpH264Helper != null) {
      Log.d(TAG, "rtmp try to push audio data, "
          + "size: " + len + ", timestamp: " + timeStamp);
      rtmpH264Helper.pushAACData(adtsData, len, timeStamp);
      // The local copy is written only after a push, using the callback's Context; if the callback
      // has been collected, the frame is not recorded.
      IPushStreamDelegateCallback callback = mCallbackRef.get();
      if (callback != null) {
        PushRecord.getInstance()
            .writeFrame(callback.contextInject(), adtsData, len);
      }
    }
  }

  public void closeConn() {
    // Repeated calls do nothing once the muxer has been dropped.
    if (rtmpH264Helper != null) {
      rtmpH264Helper.stopWorkBySpecifyState();
      rtmpH264Helper = null;
    }
  }
}
