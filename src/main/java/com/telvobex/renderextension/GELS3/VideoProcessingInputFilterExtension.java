/*
 * Builds a three-stage input colour chain (limited-range colour, 3D LUT, ASC-CDL) over the
 * window's original video texture and keeps it wired as stages are switched on and off. The three
 * filters share one offscreen queue, and each stage reads from the nearest enabled stage before
 * it, or from the origin input when none is enabled. Every enable/disable call rewires the stage
 * after it and then tells the listener which texture name and type now carry the final picture.
 * Mode 0 goes with the external OES origin texture and mode 1 with the 2D textures the filters
 * render into, as the getters at the end show.
 */
package com.telvobex.renderextension.GELS3;

import android.opengl.GLES11Ext;
import android.opengl.GLES30;
import android.util.Log;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.offscreen.GLES3.UICdlFilter;
import com.telvobex.guiframework.ui.offscreen.GLES3.UILimitedColor;
import com.telvobex.guiframework.ui.offscreen.GLES3.UILutFilterByTex2DArray;
import com.telvobex.renderextension.DisplayConfig;
import com.telvobex.renderextension.OnOutputTextureChangedListener;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * 原始输入 输出滤镜扩展，
 * LimitedColor、Lut、Cdl(ASC-CDL)合并
 */
public class VideoProcessingInputFilterExtension {
    /**
     * Weak, so this extension does not keep the window alive; getRender() dereferences it on every
     * call.
     */
    private final WeakReference<VideoProcessingWindowExtension> mWindowRef;

    /**
     * Render captured at construction; used only when the queue is removed in finalize, where the
     * window may already be gone.
     */
    private final GuiRenderES3Extensions mRender;

    private final UILimitedColor mLimitedColorFilter;
    private final UILutFilterByTex2DArray mLutFilter;
    private final UICdlFilter mCdlFilter;

    /**
     * Called after every stage change with the current end-of-chain texture name and type.
     */
    private final OnOutputTextureChangedListener mListener;

    /**
     * Name of the LUT texture this object created, or null; it is tracked so the old texture can
     * be deleted before a new one is built.
     */
    private String mLutName = null;


    /**
     * Each filter gets its own framebuffer and output texture name and starts disabled. Until one
     * is enabled, the chain output is the origin input itself.
     */
    public VideoProcessingInputFilterExtension(VideoProcessingWindowExtension win,
                                               OnOutputTextureChangedListener listener) {
        this.mWindowRef = new WeakReference<>(win);
        this.mRender = win.getExtensionRender();
        this.mListener = listener;

        this.mLimitedColorFilter = new UILimitedColor(this.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT, true);
        this.mLimitedColorFilter.setOutputFrameBuffer("InputFilter-Limited-fb", "InputFilter-Limited");
        this.mLimitedColorFilter.enable(false);

        this.mLutFilter = new UILutFilterByTex2DArray(this.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        this.mLutFilter.setOutputFrameBuffer("InputFilter-Lut-fb", "InputFilter-Lut");
        this.mLutFilter.enable(false);

        this.mCdlFilter = new UICdlFilter(this.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        this.mCdlFilter.setOutputFrameBuffer("InputFilter-Cdl-fb", "InputFilter-Cdl");
        this.mCdlFilter.enable(false);

        // Registers the filters as one queue, in the order Limited, Lut, Cdl, which matches the
        // order the input wiring below assumes.
        this.getRender().addOffscreenQueue("InputFilter", Arrays.asList(this.mLimitedColorFilter,
                this.mLutFilter, this.mCdlFilter));
    }

    private GuiRenderES3Extensions getRender() {
        return this.mWindowRef.get().getExtensionRender();
    }

    public boolean checkLutEnable() {
        return this.mLutFilter.isEnable();
    }

    public boolean checkCdlEnable() {
        return this.mCdlFilter.isEnable();
    }

    public boolean checkLimitedColorEnable() {
        return this.mLimitedColorFilter.isEnable();
    }

    /**
     * Limited is the first stage, so it always reads the origin input (mode 0). Only the next
     * enabled stage is re-pointed at its output: with LUT on, CDL keeps reading the LUT output.
     */
    public void enableLimitedColor() {
        this.mLimitedColorFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        this.mLimitedColorFilter.enable(true);

        if (this.checkLutEnable()) {
            this.mLutFilter.setInputTexture("InputFilter-Limited", 1);
        } else if (this.checkCdlEnable()) {
            this.mCdlFilter.setInputTexture("InputFilter-Limited", 1);
        }

        // With Limited as the only stage, this reports "InputFilter-Limited" with type 1.
        this.mListener.onOutputTextureChanged(this.getFilterOutputTextureName(),
                this.getFilterOutputTextureType());
    }

    /**
     * Mirrors enableLimitedColor: the next enabled stage falls back to the origin input in mode 0.
     */
    public void disableLimitedColor() {
        this.mLimitedColorFilter.enable(false);

        if (this.checkLutEnable()) {
            this.mLutFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        } else if (this.checkCdlEnable()) {
            this.mCdlFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        }

        // GL resources are released only after the downstream input has been moved off this
        // filter's output.
        this.mLimitedColorFilter.unloadOpenGLRes();
        this.mListener.onOutputTextureChanged(this.getFilterOutputTextureName(),
                this.getFilterOutputTextureType());
    }

    /**
     * lutData and cubicSize go straight to the render to build a 2D-array texture named lutName.
     */
    public void enableLutFilter(float[] lutData, String lutName, int cubicSize) {
        // Any earlier LUT texture is deleted before the new one is created, so at most one LUT
        // texture is tracked at a time.
        if (this.mLutName != null) {
            getRender().deleteTargetTexture(this.mLutName);
            this.mLutName = null;
        }

        boolean createSuccess = this.getRender().createLutTexture2DArray(lutName, cubicSize, lutData);
        // On failure this returns without enabling the filter; a filter that was running is
        // switched off and the listener is notified.
        if (!createSuccess) {
            Log.e(this.getClass().getSimpleName(), "Create lut texture2DArray Failed.");
            if (this.checkLutEnable()) {
                this.disableLutFilter();
            }
            return;
        }

        // The filter is given the new texture name only after creation succeeded.
        this.mLutFilter.setLutTexName(lutName, cubicSize);
        this.mLutName = lutName;

        // The LUT reads the Limited output when that stage is on, otherwise the raw origin input.
        if (this.checkLimitedColorEnable()) {
            this.mLutFilter.setInputTexture("InputFilter-Limited", 1);
        } else {
            this.mLutFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        }
        this.mLutFilter.enable(true);

        // Example: with Limited and CDL on, CDL read "InputFilter-Limited"; after this call it
        // reads "InputFilter-Lut", and the chain becomes Limited, Lut, Cdl.
        if (this.checkCdlEnable()) {
            this.mCdlFilter.setInputTexture("InputFilter-Lut", 1);
        }
        this.mListener.onOutputTextureChanged(this.getFilterOutputTextureName(),
                this.getFilterOutputTextureType());
    }

    /**
     * Disables the LUT and deletes its texture, then hands CDL the input that the LUT had.
     */
    public void disableLutFilter() {
        this.mLutFilter.enable(false);
        getRender().deleteTargetTexture(this.mLutName);
        this.mLutName = null;

        // CDL skips the removed LUT stage: it reads Limited output (mode 1) if enabled, else the
        // origin (mode 0).
        if (this.checkCdlEnable()) {
            if (this.checkLimitedColorEnable()) {
                this.mCdlFilter.setInputTexture("InputFilter-Limited", 1);
            } else {
                this.mCdlFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
            }
        }
        this.mListener.onOutputTextureChanged(this.getFilterOutputTextureName(),
                this.getFilterOutputTextureType());
    }

    /**
     * The grading values are bound before the filter is enabled, so the first frame it draws
     * already uses them.
     */
    public void enableCdlFilter(float[] slope, float[] offset, float[] power, float saturation) {
        this.mCdlFilter.bindCdlInfo(slope, offset, power, saturation);

        // CDL is last, so it reads the nearest enabled earlier stage: LUT first, then Limited,
        // then the origin input.
        if (this.checkLutEnable()) {
            this.mCdlFilter.setInputTexture("InputFilter-Lut", 1);
        } else if (this.checkLimitedColorEnable()) {
            this.mCdlFilter.setInputTexture("InputFilter-Limited", 1);
        } else  {
            this.mCdlFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        }
        this.mCdlFilter.enable(true);

        this.mListener.onOutputTextureChanged(this.getFilterOutputTextureName(),
                this.getFilterOutputTextureType());
    }

    /**
     * Nothing sits after CDL, so only the reported output changes.
     */
    public void disableCdlFilter() {
        this.mCdlFilter.enable(false);

        this.mListener.onOutputTextureChanged(this.getFilterOutputTextureName(),
                this.getFilterOutputTextureType());
    }

    /**
     * Returns the last enabled stage in chain order. Example: only LUT on gives "InputFilter-Lut";
     * nothing on gives the origin texture name.
     */
    public String getFilterOutputTextureName() {
        if (this.checkCdlEnable()) {
            return "InputFilter-Cdl";
        } else if (this.checkLutEnable()) {
            return "InputFilter-Lut";
        } else if (this.checkLimitedColorEnable()) {
            return "InputFilter-Limited";
        }
        return "CineViewWindow_Origin_Input";
    }

    /**
     * 1 when any filter is on (a 2D filter output), 0 when the raw origin input passes straight
     * through.
     */
    public int getFilterOutputTextureType() {
        if (this.checkCdlEnable() || this.checkLutEnable() || this.checkLimitedColorEnable()) {
          return 1;
        }
        return 0;
    }

    /**
     * GL target that matches getFilterOutputTextureType: GL_TEXTURE_2D for a filter output,
     * external OES for the origin input.
     */
    public int getFilterOutputTextureTarget() {
        if (this.checkCdlEnable() || this.checkLutEnable() || this.checkLimitedColorEnable()) {
            return GLES30.GL_TEXTURE_2D;
        }
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    /**
     * Removes the "InputFilter" queue through the render captured at construction, because the
     * weak window reference may already be cleared here.
     */
    @Override
    protected void finalize() throws Throwable {
        this.mRender.removeOffscreenQueue("InputFilter");
    }
}
