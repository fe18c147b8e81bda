/*
 * Manages four mutually layered display effects (gray scale, single-plane capture, zebra mapping,
 * gray gradient) on the window's render, all writing to one shared framebuffer whose texture is
 * named "DisplayFilter". An empty offscreen queue of that name is registered on construction. Each
 * enable method enables its effect and appends it to that queue, and each disable method removes
 * it and frees its GL resources. checkDisplayType derives the current mode from queue membership
 * plus the enabled flag. After every change the listener receives the resulting output texture
 * name and type.
 */
package com.telvobex.renderextension.GELS2;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.ui.offscreen.GLES2.UIGrayGradient;
import com.telvobex.guiframework.ui.offscreen.GLES2.UIGrayScale;
import com.telvobex.guiframework.ui.offscreen.GLES2.UITextureCapture;
import com.telvobex.guiframework.ui.offscreen.GLES2.UIZebraMapping;
import com.telvobex.renderextension.DisplayConfig;
import com.telvobex.renderextension.DisplayType;
import com.telvobex.renderextension.OnOutputTextureChangedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoProcessingDisplay  {

    /**
     * Used both as the offscreen queue name and as the output texture name of every effect; each
     * effect's framebuffer is this name plus "-fb".
     */
    private static final String DISPLAY_OFFSCREEN_RENDER_QUEUE = "DisplayFilter";

    /**
     * The window is held weakly, and getRender dereferences it on every call to reach the live
     * render.
     */
    private final WeakReference<VideoProcessingWindow> mWindowRef;
    /**
     * Strong reference kept for finalize, which removes the queue without going through the weak
     * window reference.
     */
    private final GuiRenderCompatible mRender;
    private final OnOutputTextureChangedListener mListener;

    /**
     * Last input texture and its type, forwarded to every effect and reported unchanged while no
     * effect is active.
     */
    private String mInputTexture = null;
    /**
     * Type 1 is also the type reported for the effects' own output in getOutputTextureType.
     */
    private int mMode = 1;

    /**
     * All four effects target the same framebuffer, so whichever are queued, there is one result
     * texture named "DisplayFilter".
     */
    private final UIGrayScale mGray;
    private final UITextureCapture mCapture;
    private final UIZebraMapping mZebraMapping;
    private final UIGrayGradient mGradient;

    public VideoProcessingDisplay(VideoProcessingWindow window,OnOutputTextureChangedListener listener) {
        mWindowRef = new WeakReference<>(window);
        mRender = (GuiRenderCompatible) window.getRender();
        mListener = listener;

        // Each effect is sized to the expected input dimensions and starts disabled; it does not
        // run until an enable method adds it to the queue.
        mGray = new UIGrayScale((GuiRenderCompatible) window.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        mGray.setOutputFrameBuffer(DISPLAY_OFFSCREEN_RENDER_QUEUE + "-fb", DISPLAY_OFFSCREEN_RENDER_QUEUE);
        mGray.enable(false);

        mCapture = new UITextureCapture((GuiRenderCompatible) window.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        mCapture.setOutputFrameBuffer(DISPLAY_OFFSCREEN_RENDER_QUEUE + "-fb", DISPLAY_OFFSCREEN_RENDER_QUEUE);
        mCapture.enable(false);
        mZebraMapping = new UIZebraMapping((GuiRenderCompatible) window.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        mZebraMapping.setOutputFrameBuffer(DISPLAY_OFFSCREEN_RENDER_QUEUE + "-fb", DISPLAY_OFFSCREEN_RENDER_QUEUE);
        mZebraMapping.enable(false);

        mGradient = new UIGrayGradient((GuiRenderCompatible) window.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        mGradient.setOutputFrameBuffer(DISPLAY_OFFSCREEN_RENDER_QUEUE + "-fb", DISPLAY_OFFSCREEN_RENDER_QUEUE);
        mGradient.enable(false);

        // Registered empty as an ArrayList so the enable and disable methods can add and remove
        // effects in the list this queue name resolves to.
        window.getRender().addOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE, new ArrayList<>());
    }

    private GuiRenderCompatible getRender() {
        return (GuiRenderCompatible) mWindowRef.get().getRender();
    }

    /**
     * An effect counts only if it is both queued and enabled, and the checks run in a fixed
     * priority: with zebra and gradient both active this reports Zebra, and with none it reports
     * Normal.
     */
    public DisplayType checkDisplayType() {
        List<UIOffscreen> queue = getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE);

        if (queue.contains(mGray) && mGray.isEnable()) return DisplayType.Gray;
        if (queue.contains(mCapture) && mCapture.isEnable()) return DisplayType.SinglePlane;
        if (queue.contains(mZebraMapping) && mZebraMapping.isEnable()) return DisplayType.Zebra;
        if (queue.contains(mGradient) && mGradient.isEnable()) return DisplayType.Gradient;

        return DisplayType.Normal;
    }

    /**
     * Stores the input and forwards it to all four effects, active or not, so enabling one later
     * needs no rebinding; the listener then gets the current output, e.g. the new name and type in
     * Normal mode, or "DisplayFilter" and 1 with an effect active.
     */
    public void setInputTexture(String textureName, int textureType) {
        mInputTexture = textureName;
        mMode = textureType;

        mGray.setInputTexture(mInputTexture, mMode);
        mGradient.setInputTexture(mInputTexture, mMode);
        mZebraMapping.setInputTexture(mInputTexture, mMode);
        mCapture.setInputTexture(mInputTexture, mMode);

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * Passes the raw input through in Normal mode; any active effect replaces it with the shared
     * framebuffer texture.
     */
    public String getOutputTextureName() {
        switch (checkDisplayType()) {
            case Normal:
                return mInputTexture;
            default:
                return DISPLAY_OFFSCREEN_RENDER_QUEUE;
        }
    }

    public int getOutputTextureType() {
        switch (checkDisplayType()) {
            case Normal:
                return mMode;
            default:
                return 1;
        }
    }

    /**
     * The guard compares only the reported type, so if SinglePlane is active this still proceeds,
     * and Gray then takes priority in checkDisplayType.
     */
    public void enableGrayScale() {
        if(checkDisplayType() == DisplayType.Gray) return; // Already enable.

        mGray.enable(true);

        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).add(mGray);

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * Returns unless Gray is the reported mode; otherwise it disables, dequeues and unloads the
     * effect's GL resources before notifying.
     */
    public void disableGrayScale() {
        if(checkDisplayType() != DisplayType.Gray) return; // Already disable.

        mGray.enable(false);

        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).remove(mGray);
        mGray.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * The color mapper is set before enabling so the first rendered frame already uses it.
     */
    public void enableSinglePlane(float[] colorMapper) {
        if(checkDisplayType() == DisplayType.SinglePlane) return; // Already enable.

        mCapture.setColorMapper(colorMapper);
        mCapture.enable(true);

        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).add(mCapture);

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * Changes the mapper in place without touching the queue or notifying the listener, since the
     * output name and type stay the same.
     */
    public void setSinglePlaneColor(float[] colorMapper) {
        mCapture.setColorMapper(colorMapper);
    }

    /**
     * Checks queue membership and the enable flag directly rather than the reported type, so it
     * also works while a higher-priority effect such as Gray masks SinglePlane.
     */
    public void disableSinglePlane() {
        if(!(getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).contains(mCapture) && mCapture.isEnable())) return; // Already disable.

        mCapture.enable(false);

        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).remove(mCapture);
        mCapture.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * The threshold is applied before the effect is enabled and queued.
     */
    public void enableZebra(float threshold) {
        if(checkDisplayType() == DisplayType.Zebra) return; // Already enable.

        mZebraMapping.setThreshold(threshold);
        mZebraMapping.enable(true);

        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).add(mZebraMapping);

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * Adjusts a live or idle zebra effect; no notification because the output does not change.
     */
    public void setZebraThreshold(float threshold) {
        mZebraMapping.setThreshold(threshold);
    }

    /**
     * Same direct membership check as disableSinglePlane, so a zebra effect hidden behind Gray or
     * SinglePlane is still removed.
     */
    public void disableZebra() {
        if(!(getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).contains(mZebraMapping) && mZebraMapping.isEnable())) return; // Already disable.

        mZebraMapping.enable(false);

        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).remove(mZebraMapping);
        mZebraMapping.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * As with the other enable methods, only an already-reported Gradient mode stops it from being
     * queued.
     */
    public void enableGradient() {
        if(checkDisplayType() == DisplayType.Gradient) return; // Already enable.
        mGradient.enable(true);

        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).add(mGradient);

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * Direct check so a gradient effect masked by any of the three higher-priority effects can
     * still be removed.
     */
    public void disableGradient() {
        if(!(getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).contains(mGradient) && mGradient.isEnable())) return; // Already disable.

        mGradient.enable(false);
        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).remove(mGradient);
        mGradient.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * Drops the "DisplayFilter" queue from the render when this object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        mRender.removeOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE);
    }
}
