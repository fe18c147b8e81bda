/*
 * Receives PushStreamDelegate's RTMP connection events, each also reported as a number, and
 * supplies the Context for local recording.
 */
package com.fendavik.activity.main.capture.push_stream;

import android.content.Context;

public interface IPushStreamDelegateCallback {

  void onConnected();

  void onPushing();

  void onDisConnected();

  void onPushStopping();

  void onPushStopped();

  void onErrorOccurred(String info);

  Context contextInject();

  void onPushStateChanged(int state);
}
