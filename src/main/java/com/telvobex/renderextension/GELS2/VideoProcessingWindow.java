/*
 * Shows a processed video texture in a GLES2 window with stacked layers on top, and turns named
 * actions into filter and widget changes. onCreate builds a chain in which the input filter's
 * output texture goes to the display filter, the calculate queue and the Sobel filter through a
 * listener, and the display filter's output goes to the mDisplay view. The texture views, center
 * mark, nine grid, rate zone and safe zone are all resized together to the window size.
 * onReceivedAction sends ACTION_CODE actions to handlers that read their settings from the Bundle,
 * and isEnable reports a few filter states back. Filters exist only after onCreate, so most
 * handlers that use a filter skip their work while it is still null.
 */
package com.telvobex.renderextension.GELS2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.ui.UIObject;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.GLES2.UICenterMark;
import com.telvobex.guiframework.ui.widget.GLES2.UICoordinateSystem;
import com.telvobex.guiframework.ui.widget.GLES2.UINineGrid;
import com.telvobex.guiframework.ui.widget.GLES2.UISafeZone;
import com.telvobex.guiframework.ui.widget.GLES2.UITextureView;
import com.telvobex.guiframework.ui.widget.GLES2.UIVectorScope;
import com.telvobex.guiframework.utils.BitmapUtils;
import com.telvobex.guiframework.utils.ScreenshotUtils;
import com.telvobex.renderextension.ActionConfig;
import com.telvobex.renderextension.DisplayType;
import com.telvobex.renderextension.OnOutputTextureChangedListener;
import com.telvobex.renderextension.RenderQuery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements RenderQuery so callers can ask, through isEnable, whether some filter states are
 * currently on.
 */
public class VideoProcessingWindow extends UIWindow implements RenderQuery {

    private static final String TAG = VideoProcessingWindow.class.getSimpleName();
    /**
     * Key under which the overlay bitmap is posted to the render and later deleted; the same name
     * is bound to mOverlay as its input texture.
     */
    private static final String OVERLAY_TEXTURE_NAME = "OverlayTexture";

    /**
     * Shows the display filter's output. The overlay and Sobel views copy its scale rate and
     * center position when they are enabled.
     */
    private final UITextureView mDisplay = new UITextureView(this);
    private VideoProcessingDisplay mDisplayFilter;

    private VideoProcessingInputFilter mInputFilter;

    private final UITextureView mOverlay = new UITextureView(this);
    /**
     * Alpha kept across overlay toggles: handleOverlay applies it when the overlay is shown and
     * handleOverlayAlpha replaces it. It starts at 0.5, but an overlay_alpha action without an
     * "alpha" key sets it to 1.0.
     */
    private float mOverlayAlpha = 0.5f;

    /**
     * Receives the input texture and serves the histogram, waveform and vector scope actions.
     */
    private VideoProcessingCalculate mCalculateQueue;

    private final UITextureView mSobel = new UITextureView(this);
    private VideoProcessingSobelFilter mSobelFilter;

    private final UICenterMark mCenterMark = new UICenterMark(this);

    /**
     * Built in the constructor and hidden until their actions enable them. Rate zone and safe zone
     * share the UISafeZone type but are configured separately.
     */
    private final UINineGrid mNineGrid;
    private final UISafeZone mRateZone;
    private final UISafeZone mSafeZone;

    /**
     * Every widget starts hidden. No filter is built here, so actions handled before onCreate find
     * null filters and skip that work.
     */
    public VideoProcessingWindow(GuiAbstractRender render) {
        super(render);
        mCenterMark.setVisibility(false);

        mNineGrid = new UINineGrid(this);
        mNineGrid.setVisibility(false);

        mRateZone = new UISafeZone(this);
        mRateZone.setVisibility(false);

        mSafeZone = new UISafeZone(this);
        mSafeZone.setVisibility(false);
    }
  
    @Override
    public void resize(int width, int height) {
        // Every layer gets the full window size, so all layers cover the same area as the window.
        super.resize(width, height);
        resizeDisplay(width, height);
        resizeOverlay(width, height);
        resizeSobel(width, height);
        resizeCenterMark(width, height);
        resizeNineGrid(width, height);
        resizeRateZone(width, height);
        resizeSafeZone(width, height);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setBackgroundColor(Color.BLACK);

        // mDisplayFilter is assigned before mInputFilter is built, so if the input filter reports
        // an output texture through inputCallback while it is being constructed, the display
        // filter field is already set.
        mCalculateQueue = new VideoProcessingCalculate(this);
        mSobelFilter = new VideoProcessingSobelFilter(this);

        // Whenever the display filter reports a new output texture, mDisplay is rebound to it.
        OnOutputTextureChangedListener displayCallback = mDisplay::setInputTexture;
        mDisplayFilter = new VideoProcessingDisplay(this, displayCallback);

        // Sends each new input output texture to all three consumers, so the display, the scopes
        // and the edge filter keep reading the same source.
        OnOutputTextureChangedListener inputCallback = (name, type) -> {
            mDisplayFilter.setInputTexture(name, type);
            mCalculateQueue.setInputTexture(name, type);
            mSobelFilter.setInputTexture(name, type);
        };
        mInputFilter = new VideoProcessingInputFilter(this, inputCallback);

        // configDisplay reads mInputFilter's output and configSobel reads mSobelFilter's output,
        // so these calls must stay after both filters are constructed.
        configDisplay();
        configOverlay();
        configSobel();

        // Binds the three consumers to the input filter's current output directly, instead of
        // waiting for inputCallback to fire.
        mDisplayFilter.setInputTexture(mInputFilter.getFilterOutputTextureName(), mInputFilter.getFilterOutputTextureType());
        mCalculateQueue.setInputTexture(mInputFilter.getFilterOutputTextureName(), mInputFilter.getFilterOutputTextureType());
        mSobelFilter.setInputTexture(mInputFilter.getFilterOutputTextureName(), mInputFilter.getFilterOutputTextureType());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void loadOpenGLRes() {
        super.loadOpenGLRes();
    
    }

    @Override
    public void unloadOpenGLRes() {
        // LUT and CDL are turned off on the input filter and the overlay view is hidden, so after
        // GL resources are reloaded those must be enabled again by new actions.
        super.unloadOpenGLRes();
        if (mInputFilter != null) {
            mInputFilter.disableLutFilter();
            mInputFilter.disableCdlFilter();
        }

        mOverlay.setVisibility(false);
    }

    @Override
    public void onReceivedAction(String action, int type, Bundle bundle) {
        super.onReceivedAction(action, type, bundle);
        // Only ACTION_CODE actions are handled here; other types go to super alone. "enable"
        // defaults to false, so an action without it takes the disabling branch, e.g. "lut_filter"
        // with no "enable" calls disableLutFilter.
        if (type != ActionConfig.ACTION_CODE) {
            return;
        }
        boolean enable = bundle.getBoolean("enable", false);
        switch (action) {
            case "lut_filter":
                handleLut(enable, bundle);
                break;

            case "cdl_filter":
                handleCdl(enable, bundle);
                break;

            case "color_region":
                handleColorRangeLimited(enable);
                break;

            case "nine_grid":
                handleNineGrid(enable, bundle);
                break;

            case "safe_zone":
                handleSafeZone(enable, bundle);
                break;

            case "overlay":
                handleOverlay(enable, bundle);
                break;

            case "overlay_alpha":
                handleOverlayAlpha(bundle);
                break;

            case "screenshot":
                handleScreenshot();
                break;

            case "zebra_filter":
                handleZebra(enable, bundle);
                break;
          
            case "gray_gradient":
                handleGradient(enable, bundle);
                break;

            case "wave":
                handleWave(enable, bundle);
                break;

            case "wave_resize":
                handleWaveResize();
                break;

            case "histogram":
                handleHistogram(enable, bundle);
                break;

            case "histogram_resize":
                handleHistogramResize();
                break;

            case "vector_scope":
                handleVector(enable, bundle);
                break;

            case "vector_resize":
                handleVectorResize();
                break;

            case "mirror":
                handleMirror(enable);
                break;

            case "sobel_filter":
                handleSobel(enable, bundle);
                break;

            case "rate_zone":
                handleRateZone(enable, bundle);
                break;

            case "center_mark":
                handleCenterMark(enable, bundle);
                break;

            case "deformation":
                handleDeformation(enable, bundle);
                break;

            case "gray_plane":
                handleGrayAction(enable);
                break;

            case "target_plane":
                handlePlaneAction(enable, bundle);
                break;

            case "target_plane_change_color":
                handleSinglePlaneColorChanged(bundle);
                break;

            case "sobel_change_threshold":
                handleSobelThresholdChanged(bundle);
                break;

            case "sobel_change_color":
                handleSobelColorChanged(bundle);
                break;

            case "zebra_change_threshold":
                handleZebraChangeThreshold(bundle);
                break;

            case "rotation":
                handleRotation(bundle);
                break;

            // Unknown action names are ignored.
            default:
                break;
        }
    }

    @Override
    public boolean onTouchDown(int id, float x, float y) {
        List<WeakReference<UIObject>> children = mPointerMap.get(id);
        if (null == children) {
            children = new ArrayList<>();
        }
        for (int childIndex = mChildren.size() - 1; childIndex >= 0; --childIndex) {
            UIObject child = mChildren.get(childIndex);
            if(!child.isVisible()) {
                continue;
            }
            boolean ret = child.onTouchDown(id, x, y);
            if(ret) {
                // Coordinate systems and vector scopes take the pointer exclusively
                if(child instanceof UICoordinateSystem || child instanceof UIVectorScope) {
                    children.clear();
                    children.add(new WeakReference<>(child));
                    break;
                } else {
                    children.add(new WeakReference<>(child));
                }
            }
        }
        mPointerMap.put(id, children);
        return true;
    }

    @Override
    public boolean isEnable(String action) {
        switch (action) {
            case "color_region":
                return mInputFilter.checkLimitedColorEnable();
            case "cdl_filter":
                return mInputFilter.checkCdlEnable();
            case "gray_gradient":
                return mDisplayFilter.checkDisplayType() == DisplayType.Gray;
            case "lut_filter":
                return mInputFilter.checkLutEnable();
            case "target_plane":
                return mDisplayFilter.checkDisplayType() == DisplayType.SinglePlane;
            default:
                return false;
        }
    }

    private void handleZebraChangeThreshold(Bundle bundle) {
        if(mDisplayFilter != null) {
            // A missing "threshold" key gives 0.5, the same default the Sobel threshold handler
            // uses.
            mDisplayFilter.setZebraThreshold(bundle.getFloat("threshold", 0.5f));
        }
    }

    private void handleSinglePlaneColorChanged(Bundle bundle) {
        if (null != mDisplayFilter) {
            mDisplayFilter.setSinglePlaneColor(bundle.getFloatArray("color"));
        }
    }

    private void handleSobelColorChanged(Bundle bundle) {
        if (null != mSobelFilter) {
            mSobelFilter.changeSobelColor(bundle.getInt("color", Color.RED));
        }
    }

    private void handleSobelThresholdChanged(Bundle bundle) {
        if (null != mSobelFilter) {
            mSobelFilter.changeSobelThreshold(bundle.getFloat("threshold", 0.5f));
        }
    }

    private void handleHistogramResize() {
        // Size is set before position for each scope (histogram, wave, vector), so repositioning
        // uses the new size.
        if (null != mCalculateQueue) {
            mCalculateQueue.resizeHistogram();
            mCalculateQueue.repositionHistogram();
        }
    }

    private void handleWaveResize() {
        if (null != mCalculateQueue) {
            mCalculateQueue.resizeWave();
            mCalculateQueue.repositionWave();
        }
    }

    private void handleVectorResize() {
        if (null != mCalculateQueue) {
            mCalculateQueue.resizeVector();
            mCalculateQueue.repositionVector();
        }
    }

    private void handleMirror(boolean enable) {
        // Only the display and Sobel views are mirrored; mOverlay keeps its orientation.
        mDisplay.enableMirror(enable);
        mSobel.enableMirror(enable);
    }

    private void handleGrayAction(boolean enable) {
        if (null == mDisplayFilter) {
            return;
        }
        if (enable) {
            mDisplayFilter.enableGrayScale();
        } else {
            mDisplayFilter.disableGrayScale();
        }
    }

    private void handlePlaneAction(boolean enable, Bundle bundle) {
        if (null == mDisplayFilter) {
            return;
        }
        if (enable) {
            float[] color = bundle.getFloatArray("color");
            mDisplayFilter.enableSinglePlane(color);
        } else {
            mDisplayFilter.disableSinglePlane();
        }
    }
  
    private void handleHistogram(boolean enable, Bundle bundle) {
        if (mCalculateQueue == null) {
            return;
        }
        if (enable) {
            // A missing "config" key gives 1; the value is passed to the calculate queue
            // unchanged. handleWave uses the same default.
            int config = bundle.getInt("config", 1);
            mCalculateQueue.enableHistogram(config);
        } else {
            mCalculateQueue.disableHistogram();
        }
    }
  
    private void handleWave(boolean enable, Bundle bundle) {
        if (mCalculateQueue == null) {
            return;
        }
        if (enable) {
            int config = bundle.getInt("config", 1);
            mCalculateQueue.enableWave(config);
        } else {
            mCalculateQueue.disableWave();
        }
    }

    private void handleVector(boolean enable, Bundle bundle) {
        if (mCalculateQueue == null) {
            return;
        }
        if (enable) {
            mCalculateQueue.enableVectorScope();
        } else {
            mCalculateQueue.disableVectorScope();
        }
    }

    private void handleSobel(boolean enable, Bundle bundle) {
        if (mSobelFilter == null) {
            return;
        }
        if (enable) {
            int color = bundle.getInt("color", Color.RED);
            float threshold = bundle.getFloat("threshold", 0.5f);

            // Copies the display's current scale and center before showing the edge layer, so it
            // lines up with the displayed image; this class copies them only at enable time.
            mSobel.setTextureScaleRate(mDisplay.getTextureScaleRate());
            mSobel.setTextureCenterPosition(mDisplay.getTextureCenterPosition());

            mSobelFilter.enableSobel(color, threshold);
            mSobel.setVisibility(true);
        } else {
          mSobelFilter.disableSobel();
          mSobel.setVisibility(false);
        }
    }

    private void handleLut(boolean enable, Bundle bundle) {
        if (mInputFilter == null) {
            return;
        }
        if (enable) {
            // The LUT buffer, name and size go to the input filter unchanged; a missing size gives
            // 0.
            byte[] buffer = bundle.getByteArray("buffer");
            String path = bundle.getString("name");
            int size = bundle.getInt("size", 0);
            mInputFilter.enableLutFilter(buffer, path, size);
        } else {
            mInputFilter.disableLutFilter();
        }
    }

    private void handleCdl(boolean enable, Bundle bundle) {
        if (mInputFilter == null) {
            return;
        }
        if (enable) {
            float[] slope = bundle.getFloatArray("slope");
            float[] offset = bundle.getFloatArray("offset");
            float[] power = bundle.getFloatArray("power");
            // A missing saturation gives 0.
            float saturation = bundle.getFloat("saturation", 0f);

            mInputFilter.enableCdlFilter(slope, offset, power, saturation);
        } else {
            mInputFilter.disableCdlFilter();
        }
    }

    private void handleZebra(boolean enable, Bundle bundle) {
        if (null == mDisplayFilter) {
            return;
        }
        if (enable) {
          // No default is given, so a missing "threshold" key yields 0.0, Bundle's default for
          // getFloat.
          float threshold = bundle.getFloat("threshold");
          mDisplayFilter.enableZebra(threshold);
        } else {
          mDisplayFilter.disableZebra();
        }
    }
  
    private void handleGradient(boolean enable, Bundle bundle) {
        if (null == mDisplayFilter) {
            return;
        }
        if (enable) {
            mDisplayFilter.enableGradient();
        } else {
            mDisplayFilter.disableGradient();
        }
    }
  
    private void handleDeformation(boolean enable, Bundle bundle) {
        if (enable) {
            // The same factor goes to all three texture views so the overlay and Sobel layers keep
            // the display's width change; e.g. 1.5 is applied to each, and disabling returns all
            // three to 1.0.
            mDisplay.setWidthDeformation(bundle.getFloat("deformation", 1.0f));
            mOverlay.setWidthDeformation(bundle.getFloat("deformation", 1.0f));
            mSobel.setWidthDeformation(bundle.getFloat("deformation", 1.0f));
        } else {
            mDisplay.setWidthDeformation(1.0f);
            mOverlay.setWidthDeformation(1.0f);
            mSobel.setWidthDeformation(1.0f);
        }
    }

    private void handleCenterMark(boolean enable, Bundle bundle) {
        if (enable) {
            // Defaults are line width 2, line length 40 and red.
            mCenterMark.setLineWidth(bundle.getFloat("lineWidth", 2));
            mCenterMark.setLineLength(bundle.getFloat("lineLength", 40));
            mCenterMark.setColor(bundle.getInt("color", Color.RED));
            mCenterMark.setVisibility(true);
        } else {
            mCenterMark.setVisibility(false);
        }
    }

    private void handleRateZone(boolean enable, Bundle bundle) {
        if (enable) {
            mRateZone.setAlpha(bundle.getFloat("alpha", 0.5f));
            // Inner size defaults to the window's width and height, so an enable without sizes
            // gives a zone as large as the window. handleSafeZone uses the same defaults.
            mRateZone.setInnerSize(bundle.getFloat("innerWidth", getWidth()),
                    bundle.getFloat("innerHeight", getHeight()));
            mRateZone.setColor(bundle.getInt("color", Color.RED));
            mRateZone.setLineWidth(bundle.getFloat("lineWidth", 2.0f));
            mRateZone.setVisibility(true);
        } else if (mRateZone.isVisible()) {
            mRateZone.setVisibility(false);
        }
    }

    private void handleSafeZone(boolean enable, Bundle bundle) {
        if (enable) {
            mSafeZone.setAlpha(bundle.getFloat("alpha", 0.5f));
            mSafeZone.setInnerSize(bundle.getFloat("innerWidth", getWidth()),
                    bundle.getFloat("innerHeight", getHeight()));
            mSafeZone.setColor(bundle.getInt("color", Color.RED));
            mSafeZone.setLineWidth(bundle.getFloat("lineWidth", 2.0f));
            mSafeZone.setVisibility(true);
        } else if (mSafeZone.isVisible()) {
            mSafeZone.setVisibility(false);
        }
    }
  
    private void handleNineGrid(boolean enable, Bundle bundle) {
        if (enable) {
            mNineGrid.setColor(bundle.getInt("color", Color.RED));
            mNineGrid.setLineWidth(bundle.getFloat("lineWidth", 2));
            // Inner width and height have no default and become 0.0 when their keys are missing.
            mNineGrid.setInnerWidth(bundle.getFloat("innerWidth"));
            mNineGrid.setInnerHeight(bundle.getFloat("innerHeight"));
            mNineGrid.setVisibility(true);
        } else if (mNineGrid.isVisible()) {
            mNineGrid.setVisibility(false);
        }
    }
  
    private void handleColorRangeLimited(boolean enable) {
        if (mInputFilter == null) {
            return;
        }
        // Compares with the current state so the filter is switched only on a real change; a
        // repeated enable or disable does nothing.
        if (enable && !mInputFilter.checkLimitedColorEnable()) {
            mInputFilter.enableLimitedColor();
        } else if (!enable && mInputFilter.checkLimitedColorEnable()) {
            mInputFilter.disableLimitedColor();
        }
    }

    private void handleOverlay(boolean enable, Bundle bundle) {
        if (enable) {
            // The bitmap is uploaded under OVERLAY_TEXTURE_NAME, and the view is bound to that
            // name with type 1. Disabling deletes that texture and hides the view.
            Bitmap bitmap = bundle.getParcelable("bitmap");
            getRender().postFrameData(OVERLAY_TEXTURE_NAME, bitmap);

            // Aligns the overlay with the display the same way handleSobel aligns the edge layer.
            mOverlay.setTextureCenterPosition(mDisplay.getTextureCenterPosition());
            mOverlay.setTextureScaleRate(mDisplay.getTextureScaleRate());

            mOverlay.setInputTexture(OVERLAY_TEXTURE_NAME, 1);
            // The first three entries are 1.0 and the fourth carries mOverlayAlpha, the same array
            // handleOverlayAlpha builds.
            mOverlay.setColorMapper(new float[]{1.0f, 1.0f, 1.0f, mOverlayAlpha});
            mOverlay.setVisibility(true);
            bitmap.recycle();
        } else {
            getRender().deleteTargetTexture(OVERLAY_TEXTURE_NAME);
            mOverlay.setVisibility(false);
        }
    }

    private void handleOverlayAlpha(Bundle bundle) {
        // A missing "alpha" gives 1.0. The value is applied at once, even while the overlay is
        // hidden, and kept for the next enable.
        mOverlayAlpha = bundle.getFloat("alpha", 1.0f);
        mOverlay.setColorMapper(new float[]{1.0f, 1.0f, 1.0f, mOverlayAlpha});
    }

    private void handleScreenshot() {
        // Captures the input filter's output texture on the calling thread, then saves the bitmap
        // on a new thread. Each outcome is reported with a "screenshot" render action: result true
        // with a path, or result false with TAKE_SCREENSHOT_ERROR when capture fails or
        // SAVE_SCREENSHOT_ERROR when saving fails.
        ScreenshotUtils utils = new ScreenshotUtils(getRender(), mInputFilter.getFilterOutputTextureName(), mInputFilter.getFilterOutputTextureTarget());
        Bitmap resultBitmap = utils.takeOneShot();
        if (resultBitmap != null) {
            Log.d(TAG, "Screenshot success.");
            new Thread(() -> {
                String fileName = BitmapUtils.saveScreenshotBitmap(getRender().getContext(), resultBitmap, "CineView2", "CineView2_%s.png");
                if (fileName != null) {
                    Log.d(TAG, "save screenshot succeed.");
                    Bundle b = new Bundle();
                    b.putBoolean("result", true);
                    // The reported path joins a fixed Pictures folder prefix with the file name
                    // returned by the save call.
                    b.putString("path", "Pictures/CineView2/" + fileName);
                    getRender().postRenderAction("screenshot", ActionConfig.ACTION_CODE, b);
                } else {
                    Bundle b = new Bundle();
                    b.putBoolean("result", false);
                    b.putInt("errCode", ActionConfig.SAVE_SCREENSHOT_ERROR);
                    getRender().postRenderAction("screenshot", ActionConfig.ACTION_CODE, b);
                }
            }).start();
        } else {
            Bundle b = new Bundle();
            b.putBoolean("result", false);
            b.putInt("errCode", ActionConfig.TAKE_SCREENSHOT_ERROR);
            getRender().postRenderAction("screenshot", ActionConfig.ACTION_CODE, b);
        }
    }
  
    private void handleRotation(Bundle bundle) {
        // A missing "rotationMode" gives 0. The mode goes to all three texture views so they
        // rotate together.
        int rotationMode = bundle.getInt("rotationMode");
        mDisplay.setTextureRotationMode(rotationMode);
        mOverlay.setTextureRotationMode(rotationMode);
        mSobel.setTextureRotationMode(rotationMode);
    }

    private void configDisplay() {
        // The display, overlay and Sobel views use the same scale, display and translate modes and
        // are not movable, so they map their textures the same way and stay aligned.
        mDisplay.setScaleMode(1);
        mDisplay.setDisplayMode(2);
        mDisplay.setTranslateMode(1);
        mDisplay.setMovable(false);
        mDisplay.setInputTexture(mInputFilter.getFilterOutputTextureName(), mInputFilter.getFilterOutputTextureType());
        mDisplay.setBackgroundColor(Color.BLACK);
    }

    private void resizeDisplay(int width, int height) {
        // If resize runs before this object's fields are initialized, for example from a
        // superclass constructor, the field is still null and the check skips it; the other resize
        // helpers use the same guard.
        if (null == mDisplay) {
            return;
        }
        mDisplay.setSize(width, height);
    }

    private void configOverlay() {
        mOverlay.setScaleMode(1);
        mOverlay.setDisplayMode(2);
        mOverlay.setTranslateMode(1);
        mOverlay.setMovable(false);
        // Background color 0 has zero alpha as an Android color int, and background alpha is
        // enabled for it, unlike mDisplay's opaque black background.
        mOverlay.setBackgroundColor(0);
        mOverlay.enableBackgroundAlpha(true);
        mOverlay.setVisibility(false);
    }

    private void resizeOverlay(int width, int height) {
        if (null == mOverlay) {
            return;
        }
        mOverlay.setSize(width, height);
    }

    private void configSobel() {
        mSobel.setScaleMode(1);
        mSobel.setDisplayMode(2);
        mSobel.setTranslateMode(1);
        mSobel.setMovable(false);
        // Binds the view to the Sobel filter's output, which is why configSobel needs mSobelFilter
        // to be constructed first.
        mSobel.setInputTexture(mSobelFilter.getOutputTexture(), mSobelFilter.getOutputTextureType());
        mSobel.setBackgroundColor(0);
        mSobel.enableBackgroundAlpha(true);
        mSobel.setVisibility(false);
    }

    private void resizeSobel(int width, int height){
        if (null == mSobel) {
            return;
        }
        mSobel.setSize(width, height);
    }

    private void resizeCenterMark(int width, int height) {
        if (null == mCenterMark) {
            return;
        }
        mCenterMark.setSize(width, height);
    }

    private void resizeRateZone(int width, int height) {
        if (null == mRateZone) {
            return;
        }
        mRateZone.setSize(width, height);
    }

    private void resizeSafeZone(int width, int height) {
        if (null == mSafeZone) {
            return;
        }
        mSafeZone.setSize(width, height);
    }

    private void resizeNineGrid(int width, int height) {
        if (null == mNineGrid) {
            return;
        }
        mNineGrid.setSize(width, height);
    }
}
