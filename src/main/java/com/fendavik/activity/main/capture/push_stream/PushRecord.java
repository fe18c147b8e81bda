/*
 * Appends audio frames to one file in the app's private storage, writing on a dedicated background
 * thread. A lazily created singleton fixes the file name from its creation time, so every frame
 * written in the process goes to the same ".aac" file. Each writeFrame posts a task that opens the
 * file in append mode, writes the first size bytes and closes it. All tasks run in post order on
 * one looper thread, so the frames stay in order.
 */
package com.fendavik.activity.main.capture.push_stream;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PushRecord {
  private static PushRecord mInstance;

  private String fileName;
  private Handler workHandler;

  private PushRecord() {
    // Formatted once, at singleton creation, so the name does not change for the life of the
    // process.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddd_hh:mm::ss");
    this.fileName = simpleDateFormat.format(new Date());

    HandlerThread thread = new HandlerThread("pushRecord");
    thread.start();
    workHandler = new Handler(thread.getLooper());
  }

  public static PushRecord getInstance() {
    if (mInstance == null) {
      synchronized (PushRecord.class) {
        if (mInstance == null) {
          mInstance = new PushRecord();
        }
      }
    }

    return mInstance;
  }

  public void writeFrame(Context context, byte[] frame, int size) {
    // The frame array is read when the task runs, not when it is posted, so its bytes must stay
    // unchanged until then.
    workHandler.post(() -> {
      try (FileOutputStream fileOutputStream = context.openFileOutput(this.fileName + ".aac",
            Context.MODE_APPEND)) {
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
        bufferedOutputStream.write(frame, 0, size);
        bufferedOutputStream.flush();
        bufferedOutputStream.close();
        fileOutputStream.close();
      } catch (Exception e) {
        // A failed write is printed and dropped; that frame is lost and later frames still append.
        e.printStackTrace();
      }
    });
  }
}
