/*
 * Wraps a single Sobel edge filter in its own offscreen queue, so edge lines can be drawn from a
 * chosen input texture. The constructor registers it disabled. enableSobel sets colour and
 * threshold and switches it on, and the filter's output is always the "SobelFilter" 2D texture.
 */
package com.telvobex.renderextension.GELS3;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.offscreen.GLES3.UISobelFilter;
import com.telvobex.renderextension.DisplayConfig;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Sobel 滤镜扩展
 */
public class VideoProcessingSobelFilterExtension {
    private static final String CAPTURE_TEXTURE_NAME = "SobelFilter-Capture";
    private static final String SOBEL_OFFSCREEN_RENDER_QUEUE = "SobelFilter";
    /**
     * Weak reference; getRender() dereferences it each time it is called.
     */
    private final WeakReference<VideoProcessingWindowExtension> mWindowRef;

    private final UISobelFilter mSobelFilter;

    public VideoProcessingSobelFilterExtension(VideoProcessingWindowExtension win) {
        this.mWindowRef = new WeakReference<>(win);

        // By default the filter reads the origin input as OES (mode 0) and draws edge lines only. It
        // starts disabled in its own "SobelFilter" queue.
        this.mSobelFilter = new UISobelFilter(this.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        this.mSobelFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        this.mSobelFilter.setOutputFrameBuffer("SobelFilter-fb", "SobelFilter");
        this.mSobelFilter.drawLineOnly(true);
        this.mSobelFilter.enable(false);
        // The queue is registered through the window's getRender(), while the filter itself was
        // built with the extension render.
        win.getRender().addOffscreenQueue(SOBEL_OFFSCREEN_RENDER_QUEUE,
                Arrays.asList(this.mSobelFilter));
    }

    private GuiRenderES3Extensions getRender() {
        return this.mWindowRef.get().getExtensionRender();
    }

    /**
     * Lets callers feed the filter another texture, such as an input-chain output in mode 1
     * instead of the OES origin.
     */
    public void setInputTexture(String inputTexName, int mode) {
        this.mSobelFilter.setInputTexture(inputTexName, mode);
    }

    /**
     * Colour and threshold are applied before enabling, so the first enabled pass uses the new
     * values.
     */
    public void enableSobel(int color, float threshold) {
        this.mSobelFilter.setColor(color);
        this.mSobelFilter.setThreshold(threshold);
        this.mSobelFilter.enable(true);
    }

    public void changeSobelColor(int color) {
        this.mSobelFilter.setColor(color);
    }

    public void changeSobelThreshold(float threshold) {
        this.mSobelFilter.setThreshold(threshold);
    }

    public void disableSobel() {
        this.mSobelFilter.enable(false);
    }

    /**
     * Fixed name that matches the output texture set in the constructor, reported as 2D (type 1).
     */
    public String getOutputTexture() {
        return "SobelFilter";
    }

    public int getOutputTextureType() {
        return 1;
    }

}
