/*
 * Turns each frame of a named input texture into image statistics: per-channel and gray
 * histograms, per-channel waveform images and a hue/saturation vector scope, each switched on by a
 * bit in mFlag. On every draw the texture id is looked up by name if needed, then its RGBA pixels
 * are read back. Devices whose manufacturer contains "samsung" use ScreenshotUtils with a private
 * HandlerThread; all others use an asynchronous TextureAccessProxy callback. Both paths feed
 * calculate() and then the return* methods, which copy the shared result arrays and queue their
 * delivery through the render. stopCapture() tears down whichever reader is active, so the next
 * draw rebuilds it.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES31;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.ui.widget.GLES2.UIHistogramChart;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.ScreenshotUtils;
import com.telvobex.guiframework.utils.TextureAccessProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class UIPixelAnalysis extends UIOffscreen {
    /**
     * Bit masks that can be combined with | and passed to config, addConfig or cleanConfig; each
     * one enables a single output.
     */
    public static final int GRAY_HISTOGRAM  = 0x01;
    public static final int RED_HISTOGRAM   = 0x02;
    public static final int GREEN_HISTOGRAM = 0x04;
    public static final int BLUE_HISTOGRAM  = 0x08;
    public static final int GRAY_WAVE       = 0x10;
    public static final int RED_WAVE        = 0x20;
    public static final int GREEN_WAVE      = 0x40;
    public static final int BLUE_WAVE       = 0x80;
    public static final int VECTOR_SCOPE    = 0x100;

    private String mInputTexName;
    /**
     * Zero means the texture name has not yet been resolved to a GL id; draw() retries the lookup
     * while it stays zero.
     */
    private int mInputTexId = 0;
    private int mFlag = 0;

    private HandlerThread calculateThread;
    private Handler handler;

    private UIHistogramChart mGrayHistogramTarget;
    private UIHistogramChart mRedHistogramTarget;
    private UIHistogramChart mGreenHistogramTarget;
    private UIHistogramChart mBlueHistogramTarget;

    private String mGrayWaveName;
    private String mRedWaveName;
    private String mGreenWaveName;
    private String mBlueWaveName;
    private String mVectorScopeName;

    /**
     * Counts indexed by a channel or gray value from 0 to 255, refilled by calculate() on each
     * frame.
     */
    private final int[] grayCount = new int[256];
    private final int[] redCount = new int[256];
    private final int[] greenCount = new int[256];
    private final int[] blueCount = new int[256];

    /**
     * Each array holds 256 rows of width entries; calculate() marks row 255 - value in the column
     * of every pixel.
     */
    private final int[] grayWavePixel;
    private final int[] redWavePixel;
    private final int[] greenWavePixel;
    private final int[] blueWavePixel;

    /**
     * Square of height by height pixels into which calculate() plots the vector scope.
     */
    private final int[] vectorPixel;

    private TextureAccessProxy proxy;
    /**
     * On the proxy path this is the reusable readback frame. On the Samsung path it is non-null
     * only while a frame is being computed, and it blocks any new readback until then.
     */
    private byte[] buffer;
    private ScreenshotUtils utils;

    public UIPixelAnalysis(GuiRenderCompatible render, float width, float height) {
        super(render, width, height);

        grayWavePixel = new int[(int)width * 256];
        redWavePixel = new int[(int)width * 256];
        greenWavePixel = new int[(int)width * 256];
        blueWavePixel = new int[(int)width * 256];

        vectorPixel = new int[(int)height * (int)height];
    }

    public void setInputTexture(String inputTexName) {
        this.mInputTexName = inputTexName;
        // Resetting the id forces draw() to look the new name up again, and stopping capture drops
        // a reader and buffer sized for the old texture.
        this.mInputTexId = 0;
        stopCapture();
    }

    @Override
    public void enable(boolean enable) {
        super.enable(enable);

        if (!enable) {
            // Disabling releases the reader; the next enabled draw creates it again.
            stopCapture();
        }
    }

    public void config(int flag) {
        this.mFlag = flag;
    }

    public void addConfig(int flag) {
        this.mFlag |= flag;
    }

    public void cleanConfig(int flag) {
        // Because mFlag & flag contains only bits already set in mFlag, subtracting it clears them
        // with no borrow. For example, 0x13 - (0x13 & 0x11) = 0x02.
        this.mFlag -= this.mFlag & flag;
    }

    protected boolean isHistogramEnable() {
        return (mFlag & (GRAY_HISTOGRAM | RED_HISTOGRAM | GREEN_HISTOGRAM | BLUE_HISTOGRAM)) != 0;
    }

    protected boolean isWaveEnable() {
        return (mFlag & (GRAY_WAVE | RED_WAVE | GREEN_WAVE | BLUE_WAVE)) != 0;
    }

    protected boolean isVectorScopeEnable() {
        return (mFlag & VECTOR_SCOPE) != 0;
    }

    public void setOutputGrayHistogramChart(UIHistogramChart mGrayHistogramTarget) {
        this.mGrayHistogramTarget = mGrayHistogramTarget;
    }

    public void setOutputRedHistogramChart(UIHistogramChart mRedHistogramTarget) {
        this.mRedHistogramTarget = mRedHistogramTarget;
    }

    public void setOutputGreenHistogramChart(UIHistogramChart mGreenHistogramTarget) {
        this.mGreenHistogramTarget = mGreenHistogramTarget;
    }

    public void setOutputBlueHistogramChart(UIHistogramChart mBlueHistogramTarget) {
        this.mBlueHistogramTarget = mBlueHistogramTarget;
    }

    public void setOutputGrayWaveTexture(String mGrayWaveName) {
        this.mGrayWaveName = mGrayWaveName;
    }

    public void setOutputRedWaveTexture(String mRedWaveName) {
        this.mRedWaveName = mRedWaveName;
    }

    public void setOutputGreenWaveTexture(String mGreenWaveName) {
        this.mGreenWaveName = mGreenWaveName;
    }

    public void setOutputBlueWaveTexture(String mBlueWaveName) {
        this.mBlueWaveName = mBlueWaveName;
    }

    public void setOutputVectorScopeTexture(String mVectorScopeName) {
        this.mVectorScopeName = mVectorScopeName;
    }

    @Override
    public void loadOpenGLRes() {

    }

    @Override
    public void unloadOpenGLRes() {
        // The GL id is invalid once resources are unloaded, so it is cleared and looked up again
        // on a later draw.
        mInputTexId = 0;
        stopCapture();
    }

    @Override
    public void draw() {
        // A failed lookup returns 0, which leaves the id unresolved so the next draw tries again.
        if (!validInputTexture()) {
            mInputTexId = getRender().findTexture(mInputTexName);

            if (mInputTexId == 0) {
                Log.e(getClass().getSimpleName(), "Not find target input texture, skip drawing.");
                return;
            }
        }

        if (!isOnSamsung()) {
            drawOnCompatibleDevice();
        } else {
            drawOnSamsungDevice();
        }
    }

    protected boolean validInputTexture() {
        return mInputTexId != 0;
    }

    @Override
    public boolean valid() {
        return validInputTexture();
    }

    private void drawOnCompatibleDevice() {
        // Setup happens once per capture session. stopCapture() nulls proxy and buffer, which
        // makes this block run again with the current texture size.
        if (validInputTexture() && proxy == null && buffer == null) {
            Size size = getRender().getTargetTextureSize(mInputTexName);

            proxy = new TextureAccessProxy(GLES31.GL_TEXTURE_2D, mInputTexId, size.getWidth(), size.getHeight());
            // Four bytes per pixel, RGBA, to match the indexing in calculate().
            buffer = new byte[size.getWidth() * size.getHeight() * 4];

            proxy.bindCallback(buffer -> {
                long time = System.currentTimeMillis();
                // The lambda parameter shadows the field, so this.buffer names the reused byte
                // array that the read data is copied into.
                buffer.get(this.buffer);
                calculate(this.buffer, size.getWidth(), size.getHeight());

                if (isHistogramEnable()) {
                    returnHistogramResult();
                }

                if (isWaveEnable()) {
                    returnWaveResult(size.getWidth());
                }

                if (isVectorScopeEnable()) {
                    returnVectorResult(size.getHeight());
                }

                Log.d(getClass().getSimpleName(), "calculate use " + (System.currentTimeMillis() - time) + " ms");
            });
            proxy.startAsyncRead();
        }

        // Asks the proxy for a new read on every draw; the results arrive through the callback
        // bound above.
        if (proxy != null && buffer != null) {
            proxy.capture();
        }
    }

    private void drawOnSamsungDevice() {
        // Creates the worker thread and screenshot helper only once. stopCaptureOnSamsung() nulls
        // all three so a later draw can build them again.
        if (validInputTexture() && utils == null && calculateThread == null && handler == null) {
            Size size = getRender().getTargetTextureSize(mInputTexName);

            calculateThread = new HandlerThread("ui-pixel-analysis");
            calculateThread.start();
            handler = new Handler(calculateThread.getLooper());
            utils = new ScreenshotUtils(getRender(), mInputTexName, GLES31.GL_TEXTURE_2D);
        }


        if (utils != null && calculateThread != null && handler != null) {
            Size size = getRender().getTargetTextureSize(mInputTexName);

            // A non-null buffer means the previous frame is still being computed, so this draw is
            // skipped. Frames are dropped rather than queued while the worker is busy.
            if (buffer == null) {
                byte[] frame = new byte[size.getWidth() * size.getHeight() * 4];
                buffer = frame;
                // The texture is read here, on the drawing thread, and only the copy and the
                // analysis are posted to the worker.
                ByteBuffer byteBuffer = utils.loadTexture();
                handler.post(() -> {
                    long time = System.currentTimeMillis();
                    byteBuffer.get(frame);
                    ((Buffer) byteBuffer).clear();
                    calculate(frame, size.getWidth(), size.getHeight());

                    if (isHistogramEnable()) {
                        returnHistogramResult();
                    }

                    if (isWaveEnable()) {
                        returnWaveResult(size.getWidth());
                    }

                    if (isVectorScopeEnable()) {
                        returnVectorResult(size.getHeight());
                    }

                    Log.d(getClass().getSimpleName(), "calculate use " + (System.currentTimeMillis() - time) + " ms");

                    // Clearing the marker lets the next draw read a new frame.
                    this.buffer = null;
                });
            }
        }
    }

    /**
     * Clears only the outputs that are enabled, then walks every pixel once, column by column, and
     * updates each enabled output. Disabled arrays keep their old contents, but the return methods
     * skip them.
     */
    private void calculate(byte[] buffer, int width, int height) {
        if (isHistogramEnable()) {
            Arrays.fill(grayCount, 0);
            Arrays.fill(redCount, 0);
            Arrays.fill(greenCount, 0);
            Arrays.fill(blueCount, 0);
        }

        if (isWaveEnable()) {
            Arrays.fill(grayWavePixel, 0);
            Arrays.fill(redWavePixel, 0);
            Arrays.fill(greenWavePixel, 0);
            Arrays.fill(blueWavePixel, 0);
        }

        if (isVectorScopeEnable()) {
            Arrays.fill(vectorPixel, 0);
        }

        // Columns form the outer loop, so w is the waveform column for every pixel in it.
        for (int w = 0; w < width; ++w) {
            for (int h = 0; h < height; ++h) {
                // Rows are stored one after another with 4 bytes per pixel. For example, at width
                // 640, pixel (w=3, h=2) starts at (2*640+3)*4 = 5132.
                int index = (h * width + w) * 4;
                // The & 0xff turns the signed Java byte into 0..255, so values such as (byte)0x80
                // index as 128 instead of -128.
                int r = buffer[index] & 0xff;
                int g = buffer[index + 1] & 0xff;
                int b = buffer[index + 2] & 0xff;
                int a = buffer[index + 3] & 0xff;

                // rgb2gray returns at most 255 because 255*(0.299+0.587+0.114)+0.5 = 255.5
                // truncates to 255. The mask keeps the index within the count array.
                int gray = rgb2gray(r, g, b) & 0xff;

                if ((mFlag & GRAY_HISTOGRAM) == GRAY_HISTOGRAM) {
                    grayCount[gray] += 1;
                }

                if ((mFlag & RED_HISTOGRAM) == RED_HISTOGRAM) {
                    redCount[r] += 1;
                }

                if ((mFlag & GREEN_HISTOGRAM) == GREEN_HISTOGRAM) {
                    greenCount[g] += 1;
                }

                if ((mFlag & BLUE_HISTOGRAM) == BLUE_HISTOGRAM) {
                    blueCount[b] += 1;
                }

                if ((mFlag & GRAY_WAVE) == GRAY_WAVE) {
                    // Higher values land nearer the top row. For example, at width 640, gray 255
                    // in column 10 sets index 10, while gray 0 sets 640*255+10. Pixels that share
                    // a column and value just set the same entry again.
                    grayWavePixel[(width * (255 - gray) + w)] = 0xFFFFFFFF;
                }

                if ((mFlag & RED_WAVE) == RED_WAVE) {
                    redWavePixel[(width * (255 - r) + w)] = 0xFFFFFFFF;
                }

                if ((mFlag & GREEN_WAVE) == GREEN_WAVE) {
                    greenWavePixel[(width * (255 - g) + w)] = 0xFFFFFFFF;
                }

                if ((mFlag & BLUE_WAVE) == BLUE_WAVE) {
                    blueWavePixel[(width * (255 - b) + w)] = 0xFFFFFFFF;
                }

                if ((mFlag & VECTOR_SCOPE) == VECTOR_SCOPE) {
                    float hsv[] = rgb2hsv(r, g, b);

                    // hue gives the angle, saturation the distance from the centre
                    int[] xy = new int[2];
                    // Hue sets the angle, with an offset of rotation plus a quarter turn, and
                    // saturation scales the radius up to half the height. For example, at height
                    // 256, pure red (hue 0, saturation 1) gives an angle of 155 degrees, so x =
                    // (int)(128 - 116.0) = 11 and y = (int)(128 - 54.1) = 73. Saturation 0 always
                    // maps to the centre (128, 128).
                    xy[0] = (int) ((Math.cos((1 - hsv[0] - rotation - 0.25f) * 2.0 * pi) * hsv[1] * 0.5d * height + height * 0.5f));
                    xy[1] = (int) ((height * 0.5F - Math.sin((1 - hsv[0] - rotation - 0.25f) * 2.0 * pi) * hsv[1] * 0.5d * height));

                    // With saturation at most 1, x stays between 0 and height. It reaches height
                    // only at full saturation with a cosine of 1, and that point is skipped here
                    // instead of overrunning the array.
                    if (xy[0] * height + xy[1] >= height * height) {
                        continue;
                    }

                    // The pixel keeps the alpha and colour of its source pixel. The last pixel
                    // that maps to a point wins.
                    vectorPixel[xy[0] * height + xy[1]] = Color.argb(a, b, g, r);
                }
            }
        }
    }

    private void returnHistogramResult() {
        if ((mFlag & GRAY_HISTOGRAM) == GRAY_HISTOGRAM && mGrayHistogramTarget != null) {
            // Copies are handed to the queued tasks so that the next calculate() can reset and
            // refill the shared arrays without changing data the charts are still waiting to
            // receive.
            int[] grayHistogram = Arrays.copyOf(grayCount, 256);
            getRender().queueEvent(() -> mGrayHistogramTarget.setDisplayArray(grayHistogram));
        }

        if ((mFlag & RED_HISTOGRAM) == RED_HISTOGRAM && mRedHistogramTarget != null) {
            int[] redHistogram = Arrays.copyOf(redCount, 256);
            getRender().queueEvent(() -> mRedHistogramTarget.setDisplayArray(redHistogram));
        }

        if ((mFlag & GREEN_HISTOGRAM) == GREEN_HISTOGRAM && mGreenHistogramTarget != null) {
            int[] greenHistogram = Arrays.copyOf(greenCount, 256);
            getRender().queueEvent(() -> mGreenHistogramTarget.setDisplayArray(greenHistogram));
        }

        if ((mFlag & BLUE_HISTOGRAM) == BLUE_HISTOGRAM && mBlueHistogramTarget != null) {
            int[] blueHistogram = Arrays.copyOf(blueCount, 256);
            getRender().queueEvent(() -> mBlueHistogramTarget.setDisplayArray(blueHistogram));
        }
    }

    private void returnWaveResult(int width) {
        if ((mFlag & GRAY_WAVE) == GRAY_WAVE && mGrayWaveName != null && !mGrayWaveName.isEmpty()) {
            // Outputs with a null or empty texture name are skipped. The copy covers 256 rows of
            // the texture width, and the queued task builds a width-by-256 bitmap from it.
            int[] grayWave = Arrays.copyOf(grayWavePixel, 256 * width);
            getRender().queueEvent(() -> {
                Bitmap bitmap = Bitmap.createBitmap(width, 256, Bitmap.Config.ARGB_8888);
                // A stride of width takes each row straight from the row-major array.
                bitmap.setPixels(grayWave, 0, width, 0,0, width, 256);
                getRender().postFrameData(mGrayWaveName, bitmap);
            });
        }

        if ((mFlag & RED_WAVE) == RED_WAVE && mRedWaveName != null && !mRedWaveName.isEmpty()) {
            int[] redWave = Arrays.copyOf(redWavePixel, 256 * width);
            getRender().queueEvent(() -> {
                Bitmap bitmap = Bitmap.createBitmap(width, 256, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(redWave, 0, width, 0,0, width, 256);
                getRender().postFrameData(mRedWaveName, bitmap);
            });
        }

        if ((mFlag & GREEN_WAVE) == GREEN_WAVE && mGreenWaveName != null && !mGreenWaveName.isEmpty()) {
            int[] greenWave = Arrays.copyOf(greenWavePixel, 256 * width);
            getRender().queueEvent(() -> {
                Bitmap bitmap = Bitmap.createBitmap(width, 256, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(greenWave, 0, width, 0,0, width, 256);
                getRender().postFrameData(mGreenWaveName, bitmap);
            });
        }

        if ((mFlag & BLUE_WAVE) == BLUE_WAVE && mBlueWaveName != null && !mBlueWaveName.isEmpty()) {
            int[] blueWave = Arrays.copyOf(blueWavePixel, 256 * width);
            getRender().queueEvent(() -> {
                Bitmap bitmap = Bitmap.createBitmap(width, 256, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(blueWave, 0, width, 0,0, width, 256);
                getRender().postFrameData(mBlueWaveName, bitmap);
            });
        }
    }

    private void returnVectorResult(int height) {
        if ((mFlag & VECTOR_SCOPE) == VECTOR_SCOPE && mVectorScopeName != null && !mVectorScopeName.isEmpty()) {
            // Vector scope points are copied before queuing and delivered as a square bitmap of
            // the texture height, as a named frame.
            int[] vectorScopePixel = Arrays.copyOf(this.vectorPixel, height * height);
            getRender().queueEvent(() -> {
                Bitmap bitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
                // The int pixels are put into a buffer and copied into the bitmap as raw bytes.
                bitmap.copyPixelsFromBuffer(BufferUtils.allocate(vectorScopePixel));
                getRender().postFrameData(mVectorScopeName, bitmap);
            });
        }
    }

    private static final float pi = (float) Math.PI;
    /**
     * Fraction of a turn, about 0.319, added to hue by the vector scope to rotate the whole plot.
     */
    private static final float rotation = 115F / 360F;
    /**
     * Sorts the three channels so the maximum ends up in array[0] and the minimum in array[2],
     * while sign collects the hue offset of that ordering. Hue and saturation come out in 0..1,
     * but value stays the raw maximum from 0 to 255. Only hue and saturation are used by
     * calculate().
     */
    private float[] rgb2hsv(int r, int g, int b) {
        float hsv[] = new float[] {0, 0, 0};

        float array[] = new float[3];
        array[0] = r;
        array[1] = g;
        array[2] = b;

        // Examples: red (255,0,0) needs no swaps and gets hue 0; green gets one swap and -1/3, so
        // hue is |-1/3| = 1/3; blue gets two swaps, -1 then -1/3 - (-1) = 2/3, so hue is 2/3.
        float sign = 0;
        if (array[1] < array[2]) {
            sign = -1;
            float tmp = array[2];
            array[2] = array[1];
            array[1] = tmp;
        }

        if (array[0] < array[1]) {
            sign = -1F / 3F - sign;
            float tmp = array[0];
            array[0] = array[1];
            array[1] = tmp;
        }
        if (array[1] < array[2]) {
            sign = -sign;
            float tmp = array[1];
            array[1] = array[2];
            array[2] = tmp;
        }

        float delta = array[0] - array[2];
        // The 1e-20 term keeps gray pixels, where delta is 0, from dividing by zero, so they get
        // hue 0. abs and the clamp then hold hue within 0..1.
        float h = Math.abs(sign + (array[1] - array[2]) / (6F * delta + 1e-20F));
        hsv[0] = Math.min(1, Math.max(h, 0));
        // For black the maximum is 0, and the small term makes saturation 0 instead of NaN.
        hsv[1] = Math.min(1, Math.max(delta / (array[0] + 1e-20F), 0));
        hsv[2] = array[0];

        return hsv;
    }

    private int rgb2gray(int r, int g, int b) {
        // Luma weights with +0.5 for rounding. For example, (255,0,0) gives 76.245+0.5, which
        // truncates to 76.
        return (int) (r * 0.299f + g * 0.587f + b * 0.114f + 0.5F);
    }

    private void stopCapture() {
        if (!isOnSamsung()) {
            stopCaptureOnCompatibleDevice();
        } else {
            stopCaptureOnSamsung();
        }
    }

    private void stopCaptureOnCompatibleDevice() {
        if (proxy != null) {
            proxy.stopAsyncRead();
        }

        // Nulling both makes the next draw create a new proxy and buffer for the current texture.
        proxy = null;
        buffer = null;
    }

    private void stopCaptureOnSamsung() {
        if (utils != null && calculateThread != null && handler != null) {
            handler = null;
            // quit() lets a task that is already running finish, but drops posted tasks that have
            // not started yet.
            calculateThread.quit();
            calculateThread = null;
            buffer = null;
            utils = null;
        }
    }

    private static boolean isOnSamsung() {
        // The manufacturer string is checked again on every call, so setup, drawing and teardown
        // all choose the same path.
        return Build.MANUFACTURER.toLowerCase().contains("samsung");
    }
}
