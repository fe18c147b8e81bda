package com.serenegiant.usb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the UVCCamera library's UVCCamera, a USB video-class camera (the library drives it
 * in native code). A USB camera is a device, so this one opens over the USB connection it is given
 * and plays what a run names:
 * <ul>
 * <li>system property "uvccamera.video": a YUV4MPEG2 file (4:2:0). Its size is the one preview
 * size the camera offers and its frame rate the preview's. Without it the camera offers 1920x1080
 * at 30 frames a second, all black.</li>
 * <li>system property "uvccamera.audio": raw PCM, 48000 Hz, 2 channels, 16-bit little-endian.
 * Without it the camera has no microphone.</li>
 * </ul>
 * While the preview runs, each video frame is drawn into the preview display and the capture
 * surface and handed to the frame callback (I420, whatever pixel format was asked), stamped with
 * the callback's clock; audio goes to it in chunks of 1024 sample frames. Both files play in a
 * loop. A played file has no status interrupts or button presses.
 */
public class UVCCamera {
    private static final String TAG = "UVCCamera";
    private static final int DEFAULT_WIDTH = 1920, DEFAULT_HEIGHT = 1080;
    private static final double DEFAULT_FRAME_RATE = 30;
    private static final int AUDIO_CHUNK_BYTES = 1024 * 4;
    private static final int AUDIO_BYTES_PER_SECOND = 48000 * 4;

    private USBMonitor.UsbControlBlock mCtrlBlock;
    private File mVideoFile;
    private long mVideoDataOffset;
    private int mWidth, mHeight;
    private double mFrameRate;
    private final List<Size> mSupportedSizes = new ArrayList<>();
    private volatile Surface mPreviewSurface, mCaptureSurface;
    private volatile IFrameCallback mFrameCallback;
    private IStatusCallback mStatusCallback;
    private IButtonCallback mButtonCallback;
    private volatile boolean mPreviewing;
    private Thread mVideoThread, mAudioThread;

    /**
     * @throws UnsupportedOperationException when the device is not open or the video file can't
     *                                       be played
     */
    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (ctrlBlock == null || ctrlBlock.getConnection() == null) {
            throw new UnsupportedOperationException("USB device is not open");
        }
        String video = System.getProperty("uvccamera.video");
        if (video != null) {
            readVideoHeader(new File(video));
        } else {
            mVideoFile = null;
            mWidth = DEFAULT_WIDTH;
            mHeight = DEFAULT_HEIGHT;
            mFrameRate = DEFAULT_FRAME_RATE;
        }
        mSupportedSizes.clear();
        mSupportedSizes.add(new Size(mWidth, mHeight));
        mCtrlBlock = ctrlBlock;
    }

    /** Reads the YUV4MPEG2 stream header: "YUV4MPEG2 W.. H.. [F n:d] [C 420...] ...". */
    private void readVideoHeader(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            String[] tokens = readLine(in).split(" ");
            if (!"YUV4MPEG2".equals(tokens[0])) {
                throw new UnsupportedOperationException(file + " is not a YUV4MPEG2 file");
            }
            int width = 0, height = 0;
            double frameRate = DEFAULT_FRAME_RATE;
            for (String token : tokens) {
                if (token.startsWith("W")) {
                    width = Integer.parseInt(token.substring(1));
                } else if (token.startsWith("H")) {
                    height = Integer.parseInt(token.substring(1));
                } else if (token.startsWith("F")) {
                    String[] ratio = token.substring(1).split(":");
                    frameRate = Double.parseDouble(ratio[0]) / Double.parseDouble(ratio[1]);
                } else if (token.startsWith("C") && !token.startsWith("C420")) {
                    throw new UnsupportedOperationException(file + ": only 4:2:0 is played, not " + token);
                }
            }
            if (width <= 0 || height <= 0 || frameRate <= 0) {
                throw new UnsupportedOperationException(file + ": no size or frame rate");
            }
            mVideoFile = file;
            mVideoDataOffset = in.getFilePointer();
            mWidth = width;
            mHeight = height;
            mFrameRate = frameRate;
        } catch (UnsupportedOperationException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new UnsupportedOperationException("can't read " + file, e);
        }
    }

    private static String readLine(RandomAccessFile in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return line.length() == 0 ? null : line.toString();
            }
            line.append((char) c);
        }
        return line.toString();
    }

    public synchronized String getDeviceName() {
        return mCtrlBlock != null ? mCtrlBlock.getDeviceName() : null;
    }

    public synchronized List<Size> getSupportedSizeList() {
        return new ArrayList<>(mSupportedSizes);
    }

    /**
     * @throws IllegalArgumentException when the camera doesn't offer width x height
     */
    public synchronized void setPreviewSize(int width, int height, int frameFormat) {
        for (Size size : mSupportedSizes) {
            if (size.width == width && size.height == height) {
                return;
            }
        }
        throw new IllegalArgumentException("unsupported preview size " + width + "x" + height);
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        mFrameCallback = callback;
    }

    public synchronized void setStatusCallback(IStatusCallback callback) {
        mStatusCallback = callback;
    }

    public synchronized void setButtonCallback(IButtonCallback callback) {
        mButtonCallback = callback;
    }

    public void setPreviewDisplay(Surface surface) {
        mPreviewSurface = surface;
    }

    /** Frames are drawn into surface as well (an encoder's input) while the preview runs. */
    public void startCapture(Surface surface) {
        mCaptureSurface = surface;
    }

    public synchronized void startPreview() {
        if (mCtrlBlock == null || mPreviewing) {
            return;
        }
        mPreviewing = true;
        mVideoThread = new Thread(this::playVideo, TAG + "-video");
        mVideoThread.start();
        String audio = System.getProperty("uvccamera.audio");
        if (audio != null) {
            mAudioThread = new Thread(() -> playAudio(new File(audio)), TAG + "-audio");
            mAudioThread.start();
        }
    }

    /** Waits (at most a second each) for the players to stop, outside the camera's lock. */
    public void stopPreview() {
        Thread[] threads;
        synchronized (this) {
            mPreviewing = false;
            threads = new Thread[]{mVideoThread, mAudioThread};
            mVideoThread = null;
            mAudioThread = null;
        }
        for (Thread thread : threads) {
            if (thread != null) {
                thread.interrupt();
                try {
                    thread.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void close() {
        stopPreview();
        synchronized (this) {
            mCaptureSurface = null;
            mSupportedSizes.clear();
            mCtrlBlock = null;
        }
    }

    public void destroy() {
        close();
        synchronized (this) {
            mFrameCallback = null;
            mStatusCallback = null;
            mButtonCallback = null;
            mPreviewSurface = null;
        }
    }

    private void playVideo() {
        final int width = mWidth, height = mHeight;
        final File file = mVideoFile;
        final byte[] frame = new byte[width * height * 3 / 2];
        final ByteBuffer buffer = ByteBuffer.allocateDirect(frame.length);
        final long periodNanos = (long) (1_000_000_000L / mFrameRate);
        Bitmap bitmap = null;
        int[] argb = null;
        RandomAccessFile in = null;
        try {
            if (file != null) {
                in = new RandomAccessFile(file, "r");
                in.seek(mVideoDataOffset);
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                argb = new int[width * height];
            } else {
                // black: Y 0, U and V 128
                Arrays.fill(frame, width * height, frame.length, (byte) 128);
            }
            long next = System.nanoTime();
            while (mPreviewing) {
                if (in != null) {
                    if (!readFrame(in, frame)) {
                        Log.e(TAG, file + " holds no frame");
                        return;
                    }
                    i420ToArgb(frame, width, height, argb);
                    bitmap.setPixels(argb, 0, width, 0, 0, width, height);
                }
                draw(mPreviewSurface, bitmap);
                draw(mCaptureSurface, bitmap);
                IFrameCallback callback = mFrameCallback;
                if (callback != null) {
                    buffer.clear();
                    buffer.put(frame).flip();
                    callback.onVideoFrame(buffer, callback.getSystemTimestampMills() * 1_000_000L);
                }
                next += periodNanos;
                sleepUntil(next);
            }
        } catch (IOException e) {
            Log.e(TAG, "playVideo: " + file, e);
        } catch (InterruptedException e) {
            // stopPreview
        } finally {
            closeQuietly(in);
        }
    }

    /** The next frame, from the first one again after the last. */
    private boolean readFrame(RandomAccessFile in, byte[] frame) throws IOException {
        String line = readLine(in);
        if (line == null) {
            in.seek(mVideoDataOffset);
            line = readLine(in);
            if (line == null) {
                return false;
            }
        }
        if (!line.startsWith("FRAME")) {
            throw new IOException("no FRAME header: " + line);
        }
        in.readFully(frame);
        return true;
    }

    /** Full-range BT.601, as YUV4MPEG2's 420jpeg. */
    private static void i420ToArgb(byte[] i420, int width, int height, int[] argb) {
        int uPlane = width * height;
        int vPlane = uPlane + uPlane / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = i420[y * width + x] & 0xff;
                int chroma = (y / 2) * (width / 2) + x / 2;
                int u = (i420[uPlane + chroma] & 0xff) - 128;
                int v = (i420[vPlane + chroma] & 0xff) - 128;
                int r = clamp(luma + ((91881 * v) >> 16));
                int g = clamp(luma - ((22554 * u + 46802 * v) >> 16));
                int b = clamp(luma + ((116130 * u) >> 16));
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    /** Draws bitmap over the whole surface (black when bitmap is null). */
    private static void draw(Surface surface, Bitmap bitmap) {
        if (surface == null || !surface.isValid()) {
            return;
        }
        try {
            Canvas canvas = surface.lockCanvas(null);
            try {
                if (bitmap == null) {
                    canvas.drawColor(Color.BLACK);
                } else {
                    canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                }
            } finally {
                surface.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            // the owner may release its surface at any time
            Log.w(TAG, "draw: " + e);
        }
    }

    private void playAudio(File file) {
        final byte[] chunk = new byte[AUDIO_CHUNK_BYTES];
        final ByteBuffer buffer = ByteBuffer.allocateDirect(AUDIO_CHUNK_BYTES);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long next = System.nanoTime();
            while (mPreviewing) {
                int read = in.read(chunk);
                if (read <= 0) {
                    in.seek(0);
                    read = in.read(chunk);
                    if (read <= 0) {
                        Log.e(TAG, file + " holds no audio");
                        return;
                    }
                }
                IFrameCallback callback = mFrameCallback;
                if (callback != null) {
                    buffer.clear();
                    buffer.put(chunk, 0, read).flip();
                    callback.onAudioFrame(buffer);
                }
                next += read * 1_000_000_000L / AUDIO_BYTES_PER_SECOND;
                sleepUntil(next);
            }
        } catch (IOException e) {
            Log.e(TAG, "playAudio: " + file, e);
        } catch (InterruptedException e) {
            // stopPreview
        }
    }

    private static void sleepUntil(long nanoTime) throws InterruptedException {
        long wait = nanoTime - System.nanoTime();
        if (wait > 0) {
            Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    private static void closeQuietly(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
        }
    }
}
