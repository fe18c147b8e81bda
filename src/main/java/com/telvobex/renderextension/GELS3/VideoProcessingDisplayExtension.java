/*
 * Switches a video display between its raw input and one of four full-frame filters: gray scale,
 * single-plane capture, zebra mapping and gray gradient. All four render into the framebuffer
 * "DisplayFilter-fb" of the queue "DisplayFilter". The queue starts empty; each enable method
 * turns its filter on and adds it, and each disable method turns it off, removes it and unloads
 * its GL resources. checkDisplayType reduces the queue to one DisplayType by a fixed priority, and
 * the output name and type follow from that type. The listener receives the new name and type
 * after each change that goes through these paths; the color and threshold setters send nothing.
 */
package com.telvobex.renderextension.GELS3;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.ui.offscreen.GLES3.UIGrayGradient;
import com.telvobex.guiframework.ui.offscreen.GLES3.UIGrayScale;
import com.telvobex.guiframework.ui.offscreen.GLES3.UITextureCapture;
import com.telvobex.guiframework.ui.offscreen.GLES3.UIZebraMapping;
import com.telvobex.renderextension.DisplayConfig;
import com.telvobex.renderextension.DisplayType;
import com.telvobex.renderextension.OnOutputTextureChangedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoProcessingDisplayExtension {
    /**
     * Serves as the queue name, as the output name reported for every filtered type, and, with
     * "-fb" appended, as the framebuffer name every filter writes to.
     */
    private final static String DISPLAY_OFFSCREEN_RENDER_QUEUE = "DisplayFilter";

    private final WeakReference<VideoProcessingWindowExtension> mWindowRef;
    private final GuiRenderES3Extensions mRender;
    /**
     * Called with the output name and type after setInputTexture and after each enable or disable
     * that gets past its early return.
     */
    private final OnOutputTextureChangedListener mListener;
    private final UIGrayScale mGray;
    private final UITextureCapture mCapture;
    private final UIZebraMapping mZebraMapping;
    private final UIGrayGradient mGradient;
    /**
     * Null until setInputTexture runs, so before then the Normal type reports a null output name.
     */
    private String mInputTexture = null;
    /**
     * Input texture type, reported as the output type only in the Normal type; it starts at 1, the
     * same type reported for filtered output.
     */
    private int mMode = 1;

    public VideoProcessingDisplayExtension(VideoProcessingWindowExtension windowExtension,
                                           OnOutputTextureChangedListener listener) {
        mWindowRef = new WeakReference<>(windowExtension);
        mRender = windowExtension.getExtensionRender();
        mListener = listener;

        // Each filter is built at the expected input size and starts disabled and outside the
        // queue.
        mGray = new UIGrayScale(windowExtension.getExtensionRender(),
                DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        mGray.setOutputFrameBuffer(DISPLAY_OFFSCREEN_RENDER_QUEUE + "-fb", DISPLAY_OFFSCREEN_RENDER_QUEUE);
        mGray.enable(false);

        mCapture = new UITextureCapture(windowExtension.getExtensionRender(),
                DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        mCapture.setOutputFrameBuffer(DISPLAY_OFFSCREEN_RENDER_QUEUE + "-fb", DISPLAY_OFFSCREEN_RENDER_QUEUE);
        mCapture.enable(false);

        mZebraMapping = new UIZebraMapping(windowExtension.getExtensionRender(),
                DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        mZebraMapping.setOutputFrameBuffer(DISPLAY_OFFSCREEN_RENDER_QUEUE + "-fb", DISPLAY_OFFSCREEN_RENDER_QUEUE);
        mZebraMapping.enable(false);

        mGradient = new UIGrayGradient(windowExtension.getExtensionRender(),
                DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        mGradient.setOutputFrameBuffer(DISPLAY_OFFSCREEN_RENDER_QUEUE + "-fb", DISPLAY_OFFSCREEN_RENDER_QUEUE);
        mGradient.enable(false);

        // Registered empty on windowExtension.getRender(); filters join the queue only when
        // enabled.
        windowExtension.getRender().addOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE,
                new ArrayList<>());
    }

    private GuiRenderES3Extensions getRender() {
        return mWindowRef.get().getExtensionRender();
    }

    /**
     * Checks in the fixed order Gray, SinglePlane, Zebra, Gradient and then Normal, and each check
     * needs both queue membership and the enable flag. Several filters can be active at once, but
     * only the first in that order is reported. For example, with zebra and gradient both queued
     * and enabled the result is Zebra, so the output is "DisplayFilter" with type 1.
     */
    public DisplayType checkDisplayType() {
        List<UIOffscreen> mOffscreenQueue =
                getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE);

        if (mOffscreenQueue.contains(mGray) && mGray.isEnable()) {
            return DisplayType.Gray;
        } else if (mOffscreenQueue.contains(mCapture) && mCapture.isEnable()) {
            return DisplayType.SinglePlane;
        } else if (mOffscreenQueue.contains(mZebraMapping) && mZebraMapping.isEnable()) {
            return DisplayType.Zebra;
        } else if (mOffscreenQueue.contains(mGradient) && mGradient.isEnable()) {
            return DisplayType.Gradient;
        } else {
            return DisplayType.Normal;
        }
    }

    /**
     * All four filters get the new input whether enabled or not, so enabling one later needs no
     * extra call; the listener is told because in the Normal type the output is this input.
     */
    public void setInputTexture(String textureName, int type) {
        mInputTexture = textureName;
        mMode = type;

        mGray.setInputTexture(textureName, type);
        mGradient.setInputTexture(textureName, type);
        mZebraMapping.setInputTexture(textureName, type);
        mCapture.setInputTexture(textureName, type);

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * Normal passes the input name straight through; every filtered type yields
     * DISPLAY_OFFSCREEN_RENDER_QUEUE, the string the filters' framebuffer name is built from.
     */
    public String getOutputTextureName() {
        DisplayType displayType = checkDisplayType();
        switch (displayType) {
            case Normal:
                return mInputTexture;
            case Gray:
            case SinglePlane:
            case Gradient:
            case Zebra:
            default:
                return DISPLAY_OFFSCREEN_RENDER_QUEUE;
        }
    }

    /**
     * Mirrors getOutputTextureName: the stored input type for Normal, and 1 for every filtered
     * type.
     */
    public int getOutputTextureType() {
        DisplayType displayType = checkDisplayType();
        switch (displayType) {
            case Normal:
                return mMode;
            case Gray:
            case SinglePlane:
            case Gradient:
            case Zebra:
            default:
                return 1;
        }
    }

    /**
     * Returns early only when gray is already reported; since Gray is checked first, that means it
     * is queued and enabled.
     */
    public void enableGrayScale() {
        DisplayType displayType = checkDisplayType();
        if (displayType == DisplayType.Gray) {
            return;
        }

        mGray.enable(true);
        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).add(mGray);

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    public void disableGrayScale() {
        DisplayType displayType = checkDisplayType();
        // Acts only when gray is the reported type; gray has the highest priority.
        if (displayType != DisplayType.Gray) {
            return;
        }

        mGray.enable(false);
        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).remove(mGray);
        // Releases the filter's GL resources once it is off and out of the queue; every disable
        // method ends with the same three steps.
        mGray.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * The early return compares against the reported type. So while gray is active this still
     * enables and queues the capture filter, and checkDisplayType goes on reporting Gray until
     * gray is disabled.
     */
    public void enableSinglePlane(float[] color) {
        DisplayType displayType = checkDisplayType();
        if (displayType == DisplayType.SinglePlane) {
            return;
        }

        mCapture.setColorMapper(color);
        mCapture.enable(true);
        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).add(mCapture);

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * Changes only the capture color; the output name and type stay the same, so no notice is
     * sent.
     */
    public void setSinglePlaneColor(float[] color) {
        mCapture.setColorMapper(color);
    }

    public void disableSinglePlane() {
        // Checked on the filter itself: a higher-priority filter would hide it from
        // checkDisplayType.
        if (!(getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).contains(mCapture)
                && mCapture.isEnable())) {
            return;
        }

        mCapture.enable(false);
        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).remove(mCapture);
        mCapture.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * The threshold is set before the filter is enabled and queued, the same order
     * enableSinglePlane uses for its color.
     */
    public void enableZebra(float threshold) {
        DisplayType displayType = checkDisplayType();
        if (displayType == DisplayType.Zebra) {
            return;
        }

        mZebraMapping.setThreshold(threshold);
        mZebraMapping.enable(true);
        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).add(mZebraMapping);

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * Like setSinglePlaneColor, updates the filter without notifying the listener.
     */
    public void setZebraThreshold(float threshold) {
        mZebraMapping.setThreshold(threshold);
    }

    public void disableZebra() {
        // Same direct check as disableSinglePlane, so zebra is removed even while gray or
        // single-plane outranks it.
        if (!(getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).contains(mZebraMapping)
                && mZebraMapping.isEnable())) {
            return;
        }

        mZebraMapping.enable(false);
        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).remove(mZebraMapping);
        mZebraMapping.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    public void enableGradient() {
        DisplayType displayType = checkDisplayType();
        if (displayType == DisplayType.Gradient) {
            return;
        }

        mGradient.enable(true);
        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).add(mGradient);

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    public void disableGradient() {
        // Same direct check; gradient is checked last, so checkDisplayType reports it only when no
        // other filter is active.
        if (!(getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).contains(mGradient)
                && mGradient.isEnable())) {
            return;
        }

        mGradient.enable(false);
        getRender().getOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE).remove(mGradient);
        mGradient.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getOutputTextureName(), getOutputTextureType());
    }

    /**
     * Removes the display queue by the name it was added under, through the render held strongly,
     * since the window extension may be gone by now.
     */
    @Override
    protected void finalize() throws Throwable {
        mRender.removeOffscreenQueue(DISPLAY_OFFSCREEN_RENDER_QUEUE);
    }
}
