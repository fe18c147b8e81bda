/*
 * Wraps one Sobel edge filter in its own "SobelFilter" offscreen queue, writing to a texture of
 * that name. It reads the origin input by default, can be pointed at another texture, and draws
 * lines only. Enabling sets color and threshold before switching it on; the setters adjust it
 * afterwards. Output name and type are fixed whether or not the filter runs.
 */
package com.telvobex.renderextension.GELS2;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.ui.offscreen.GLES2.UISobelFilter;
import com.telvobex.renderextension.DisplayConfig;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class VideoProcessingSobelFilter {

    private static final String SOBEL_OFFSCREEN_RENDER_QUEUE = "SobelFilter";
    private static final String CAPTURE_TEXTURE_NAME = "SobelFilter-Capture";

    private final WeakReference<VideoProcessingWindow> mWindowRef;

    private final UISobelFilter mSobelFilter;

    public VideoProcessingSobelFilter(VideoProcessingWindow window) {
        mWindowRef = new WeakReference<>(window);

        mSobelFilter = new UISobelFilter((GuiRenderCompatible) window.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        // Default input is the origin texture with type 0; setInputTexture can redirect it, e.g.
        // to a filter's type-1 output.
        mSobelFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        mSobelFilter.setOutputFrameBuffer(SOBEL_OFFSCREEN_RENDER_QUEUE + "-fb", SOBEL_OFFSCREEN_RENDER_QUEUE);
        mSobelFilter.drawLineOnly(true);
        mSobelFilter.enable(false);

        // Registered once with the single filter; enable and disable only toggle its flag, leaving
        // queue membership unchanged.
        window.getRender().addOffscreenQueue(SOBEL_OFFSCREEN_RENDER_QUEUE, Arrays.asList(new UIOffscreen[]{mSobelFilter}));
    }

    private GuiRenderCompatible getRender() {
        return (GuiRenderCompatible) mWindowRef.get().getRender();
    }

    public void setInputTexture(String textureName, int textureType) {
        mSobelFilter.setInputTexture(textureName, textureType);
    }

    /**
     * Color and threshold are applied before enabling, so the first frame uses them.
     */
    public void enableSobel(int color, float threshold) {
        mSobelFilter.setColor(color);
        mSobelFilter.setThreshold(threshold);
        mSobelFilter.enable(true);
    }

    public void changeSobelColor(int color) {
        mSobelFilter.setColor(color);
    }

    public void changeSobelThreshold(float threshold) {
        mSobelFilter.setThreshold(threshold);
    }

    public void disableSobel() {
        mSobelFilter.enable(false);
    }

    /**
     * Returns the queue name, which is also the framebuffer texture name, even while the filter is
     * disabled.
     */
    public String getOutputTexture() {
        return SOBEL_OFFSCREEN_RENDER_QUEUE;
    }

    /**
     * Always 1, the type used for framebuffer output textures.
     */
    public int getOutputTextureType() {
        return 1;
    }
}
