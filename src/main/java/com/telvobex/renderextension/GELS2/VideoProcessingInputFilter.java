/*
 * Chains up to three filters in the fixed order limited color, LUT, CDL between the window's
 * origin input texture and the render. Each filter writes its own named texture, and all three sit
 * permanently in the "InputFilter" queue, so only their enable flags decide which run. Every
 * enable or disable rewires the nearest enabled stage's input so the chain skips disabled stages,
 * and the output getters report the last enabled stage. Input type 0 pairs with
 * GL_TEXTURE_EXTERNAL_OES for the origin input, and type 1 with GL_TEXTURE_2D for filter output.
 */
package com.telvobex.renderextension.GELS2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.ui.offscreen.GLES2.UICdlFilter;
import com.telvobex.guiframework.ui.offscreen.GLES2.UILimitedColor;
import com.telvobex.guiframework.ui.offscreen.GLES2.UILutFilterByTex2D;
import com.telvobex.renderextension.DisplayConfig;
import com.telvobex.renderextension.OnOutputTextureChangedListener;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Pipeline:
 *      [CineViewWindow_Origin_Input] --> (1.LimitedColor+2.LUT+3.CDL) --> [Render]
 * */
public class VideoProcessingInputFilter {

    private final WeakReference<VideoProcessingWindow> mWindowRef;
    private final GuiRenderCompatible mRender;
    private final OnOutputTextureChangedListener mListener;

    /**
     * Name of the LUT texture currently created on the render, or null when none exists.
     */
    private String mLutName = null;

    private final UILutFilterByTex2D mLutFilter;
    private final UILimitedColor mLimitedColorFilter;
    private final UICdlFilter mCdlFilter;

    public VideoProcessingInputFilter(VideoProcessingWindow window, OnOutputTextureChangedListener listener) {
        mWindowRef = new WeakReference<>(window);
        mRender = (GuiRenderCompatible) window.getRender();
        mListener = listener;

        // Each filter gets its own framebuffer and output texture name, which downstream stages
        // use as their input.
        mLimitedColorFilter = new UILimitedColor((GuiRenderCompatible) window.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT, true);
        mLimitedColorFilter.setOutputFrameBuffer("InputFilter-Limited-fb", "InputFilter-Limited");
        mLimitedColorFilter.enable(false);

        mLutFilter = new UILutFilterByTex2D((GuiRenderCompatible) window.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        mLutFilter.setOutputFrameBuffer("InputFilter-Lut-fb", "InputFilter-Lut");
        mLutFilter.enable(false);

        mCdlFilter = new UICdlFilter((GuiRenderCompatible) window.getRender(), DisplayConfig.EXPECT_INPUT_WIDTH, DisplayConfig.EXPECT_INPUT_HEIGHT);
        mCdlFilter.setOutputFrameBuffer("InputFilter-Cdl-fb", "InputFilter-Cdl");
        mCdlFilter.enable(false);

        // The queue holds all three filters in chain order from the start; Arrays.asList gives a
        // fixed-size list, so stages are switched by their enable flags rather than by membership.
        window.getRender().addOffscreenQueue("InputFilter", Arrays.asList(new UIOffscreen[]{mLimitedColorFilter, mLutFilter, mCdlFilter}));
    }

    private GuiRenderCompatible getRender() {
        return (GuiRenderCompatible) mWindowRef.get().getRender();
    }

    /**
     * These enable flags are the only record of which stages are active, and all routing decisions
     * read them.
     */
    public boolean checkLutEnable() { return mLutFilter.isEnable(); }
    public boolean checkCdlEnable() { return mCdlFilter.isEnable(); }
    public boolean checkLimitedColorEnable() { return mLimitedColorFilter.isEnable(); }

    /**
     * Limited color always reads the origin input; only the nearest enabled downstream stage is
     * rewired, e.g. with LUT and CDL both on, LUT now reads "InputFilter-Limited" while CDL keeps
     * reading "InputFilter-Lut".
     */
    public void enableLimitedColor() {
        mLimitedColorFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        mLimitedColorFilter.enable(true);

        if (checkLutEnable()) {
            mLutFilter.setInputTexture("InputFilter-Limited", 1);

        } else if (checkCdlEnable()) {
            mCdlFilter.setInputTexture("InputFilter-Limited", 1);
        }

        mListener.onOutputTextureChanged(getFilterOutputTextureName(), getFilterOutputTextureType());
    }

    /**
     * The nearest enabled downstream stage falls back to the origin input with type 0.
     */
    public void disableLimitedColor() {

        mLimitedColorFilter.enable(false);

        if (checkLutEnable()) {
            mLutFilter.setInputTexture("CineViewWindow_Origin_Input", 0);

        } else if (checkCdlEnable()) {
            mCdlFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        }

        // GL resources are freed only after the chain no longer points at this stage's output.
        mLimitedColorFilter.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getFilterOutputTextureName(), getFilterOutputTextureType());
    }

    /**
     * Any previous LUT texture is deleted first; if creating the new one fails, the method logs
     * and returns with the old texture already gone and the filter's enable flag unchanged.
     */
    public void enableLutFilter(byte[] lutData, String lutName, int lutSize) {
        if(mLutName != null) {
            getRender().deleteTargetTexture(mLutName);
            mLutName = null;
        }

        if(!getRender().createLutTexture(lutName, lutSize, lutData)) {
            Log.e(getClass().getSimpleName(), "Create lut texture2D Failed.");
            return;
        }

        mLutFilter.setLutTexName(lutName, lutSize);
        mLutName = lutName;

        // LUT reads limited-color output when that stage is on, otherwise the origin input.
        if (checkLimitedColorEnable()) {
            mLutFilter.setInputTexture("InputFilter-Limited", 1);
        } else {
            mLutFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        }

        mLutFilter.enable(true);

        // An enabled CDL is moved onto the LUT output so it stays last in the chain.
        if (checkCdlEnable()) {
            mCdlFilter.setInputTexture("InputFilter-Lut", 1);
        }

        mListener.onOutputTextureChanged(getFilterOutputTextureName(), getFilterOutputTextureType());
    }

    /**
     * Deletes the LUT texture and clears its name, then points an enabled CDL at the limited-color
     * output or, failing that, at the origin input.
     */
    public void disableLutFilter() {
        mLutFilter.enable(false);

        getRender().deleteTargetTexture(mLutName);
        mLutName = null;

        if (checkCdlEnable()) {
            if (checkLimitedColorEnable()) {
                mCdlFilter.setInputTexture("InputFilter-Limited", 1);
            } else{
                mCdlFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
            }
        }

        mLutFilter.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getFilterOutputTextureName(), getFilterOutputTextureType());
    }

    /**
     * The grading values are bound first; the input is taken from the nearest enabled upstream
     * stage, checked LUT, then limited color, then origin.
     */
    public void enableCdlFilter(float[] slope, float[] offset, float[] power, float saturation) {
        mCdlFilter.bindCdlInfo(slope, offset, power, saturation);

        if (checkLutEnable()) {
            mCdlFilter.setInputTexture("InputFilter-Lut", 1);

        } else if (checkLimitedColorEnable()) {
            mCdlFilter.setInputTexture("InputFilter-Limited", 1);

        } else {
            mCdlFilter.setInputTexture("CineViewWindow_Origin_Input", 0);
        }

        mCdlFilter.enable(true);

        mListener.onOutputTextureChanged(getFilterOutputTextureName(), getFilterOutputTextureType());
    }

    /**
     * CDL is the last stage, so nothing downstream needs rewiring; only the flag and its GL
     * resources change.
     */
    public void disableCdlFilter() {
        mCdlFilter.enable(false);

        mCdlFilter.unloadOpenGLRes();

        mListener.onOutputTextureChanged(getFilterOutputTextureName(), getFilterOutputTextureType());
    }

    /**
     * Returns the last enabled stage, e.g. with limited color and CDL on it returns
     * "InputFilter-Cdl", and with none on the origin input.
     */
    public String getFilterOutputTextureName() {
        if (checkCdlEnable()) return "InputFilter-Cdl";
        if (checkLutEnable()) return "InputFilter-Lut";
        if (checkLimitedColorEnable()) return "InputFilter-Limited";
        return "CineViewWindow_Origin_Input";
    }

    /**
     * 1 whenever any stage writes its own texture, 0 for the untouched origin input.
     */
    public int getFilterOutputTextureType() {
        if (checkCdlEnable() || checkLutEnable() || checkLimitedColorEnable()) return 1;
        else return 0;
    }

    /**
     * Matches the type above: a 2D target for filter output, an external OES target for the origin
     * input.
     */
    public int getFilterOutputTextureTarget() {
        if (checkCdlEnable() || checkLutEnable() || checkLimitedColorEnable()) return GLES20.GL_TEXTURE_2D;
        else return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    /**
     * Removes the "InputFilter" queue through the strong render reference when this object is
     * collected.
     */
    @Override
    protected void finalize() throws Throwable {
        mRender.removeOffscreenQueue("InputFilter");
    }
}
