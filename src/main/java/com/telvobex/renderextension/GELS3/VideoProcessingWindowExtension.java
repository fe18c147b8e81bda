/*
 * Hosts a video-monitoring window that turns actions into filter and overlay changes. The actions
 * arrive through onReceivedAction and carry a Bundle of parameters. Four processing stages are
 * created in onCreate, and the input filter's output texture is passed to the other three. The
 * on-screen widgets are built in the constructor and resized together in resize: a main texture
 * view, an image overlay, an edge-detection layer and several guide overlays. Handlers that use a
 * processing stage do nothing until onCreate has run, while widget-only handlers work from
 * construction on.
 */
package com.telvobex.renderextension.GELS3;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.ui.UIObject;
import com.telvobex.guiframework.ui.UIWindowExtension;
import com.telvobex.guiframework.ui.widget.GLES3.UICenterMark;
import com.telvobex.guiframework.ui.widget.GLES3.UICoordinateSystem;
import com.telvobex.guiframework.ui.widget.GLES3.UINineGrid;
import com.telvobex.guiframework.ui.widget.GLES3.UISafeZone;
import com.telvobex.guiframework.ui.widget.GLES3.UITextureView;
import com.telvobex.guiframework.ui.widget.GLES3.UIVectorScope;
import com.telvobex.guiframework.utils.BitmapUtils;
import com.telvobex.guiframework.utils.ScreenshotUtils;
import com.telvobex.renderextension.ActionConfig;
import com.telvobex.renderextension.DisplayType;
import com.telvobex.renderextension.RenderQuery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a window and as a RenderQuery, so the same object both applies actions and reports
 * through isEnable which of them are currently on.
 */
public class VideoProcessingWindowExtension extends UIWindowExtension implements RenderQuery {

    private final static String TAG = VideoProcessingWindowExtension.class.getSimpleName();

    /**
     * This single key ties together posting the overlay bitmap, pointing the overlay view at it
     * and deleting it again, so all three calls must use the same value.
     */
    private static final String OVERLAY_TEXTURE_NAME = "OverlayTexture";

    /**
     * Processing stages stay null until onCreate, which is why most handlers begin with a null
     * check.
     */
    private VideoProcessingInputFilterExtension mInputFilter;
    private VideoProcessingCalculateExtension mCalculateQueue;
    private VideoProcessingSobelFilterExtension mSobelFilter;
    private VideoProcessingDisplayExtension mDisplayFilter;

    /**
     * Kept between overlay enables, so an alpha set while the overlay is hidden still applies when
     * a bitmap is later shown.
     */
    private float mOverlayAlpha = 0.5f;

    private final UITextureView mDisplay;
    private final UITextureView mOverlay;
    private final UITextureView mSobel;
    private final UICenterMark mCenterMark;
    private final UINineGrid mNineGrid;
    private final UISafeZone mRateZone;
    private final UISafeZone mSafeZone;

    /**
     * Only the guide overlays are hidden here; the three texture views get their visibility later
     * in the config methods called from onCreate.
     */
    public VideoProcessingWindowExtension(GuiAbstractRender render) {
        super(render);

        mDisplay = new UITextureView(this);
        mOverlay = new UITextureView(this);
        mSobel = new UITextureView(this);
        mCenterMark = new UICenterMark(this);
        mCenterMark.setVisibility(false);
        mNineGrid = new UINineGrid(this);
        mNineGrid.setVisibility(false);
        mRateZone = new UISafeZone(this);
        mRateZone.setVisibility(false);
        mSafeZone = new UISafeZone(this);
        mSafeZone.setVisibility(false);
    }

    /**
     * Every widget is given the full window size, so the layers always cover the same area and the
     * guides line up with the video.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        resizeDisplay(width, height);
        resizeOverlay(width, height);
        resizeSobel(width, height);
        resizeCenterMark(width, height);
        resizeNineGrid(width, height);
        resizeRateZone(width, height);
        resizeSafeZone(width, height);
    }

    /**
     * The processing stages are built before the config methods run, because configDisplay reads
     * mInputFilter and configSobel reads mSobelFilter; calling them earlier would dereference null
     * fields.
     */
    @Override
    public void onCreate(Bundle extras) {
        super.onCreate(extras);

        // set rgba (0, 0, 0, 1)
        setBackgroundColor(0xFF000000);

        mCalculateQueue = new VideoProcessingCalculateExtension(this);
        mSobelFilter = new VideoProcessingSobelFilterExtension(this);
        // The display stage receives the main view's setInputTexture as its callback, so it can
        // re-point what the main view draws.
        mDisplayFilter = new VideoProcessingDisplayExtension(this, mDisplay::setInputTexture);
        // The callback fans each name and type it receives out to the display stage, the
        // calculation queue and the edge filter, so that all three keep reading the same input
        // texture.
        mInputFilter = new VideoProcessingInputFilterExtension(this, (name, type) -> {
            mDisplayFilter.setInputTexture(name, type);
            mCalculateQueue.setInputTexture(name, type);
            mSobelFilter.setInputTexture(name, type);
        });
        configDisplay();
        configOverlay();
        configSobel();

        // The three consumers are also given the input filter's current output directly, so they
        // have a source straight after creation without waiting for the callback.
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

    /**
     * The LUT and CDL stages are switched off and the overlay hidden whenever GL resources are
     * released; the guard covers a release before onCreate has created the input filter.
     */
    @Override
    public void unloadOpenGLRes() {
        super.unloadOpenGLRes();

        if (mInputFilter != null) {
            mInputFilter.disableLutFilter();
            mInputFilter.disableCdlFilter();
        }
        mOverlay.setVisibility(false);
    }

    @Override
    public void onReceivedAction(String action, int type, Bundle extras) {
        super.onReceivedAction(action, type, extras);

        // Only actions carrying type 17 are handled; any other code is ignored. The screenshot
        // reply is posted back with the same 17.
        if (type != ActionConfig.ACTION_CODE) {
            return;
        }

        // A missing "enable" key counts as false, so an enable/disable action sent without it
        // switches the feature off. The resize, threshold, color, alpha, rotation and screenshot
        // actions ignore this flag.
        boolean enable = extras.getBoolean("enable", false);
        // Unknown action names fall through to default and do nothing.
        switch (action) {
            case "lut_filter":
                handleLut(enable, extras);
                break;
            case "cdl_filter":
                handleCdl(enable, extras);
                break;
            case "color_region":
                handleColorRangeLimited(enable);
                break;
            case "nine_grid":
                handleNineGrid(enable, extras);
                break;
            case "rate_zone":
                handleRateRegion(enable, extras);
                break;
            case "safe_zone":
                handleSafeRegion(enable, extras);
                break;
            case "center_mark":
                handleCenterMark(enable, extras);
                break;
            case "histogram":
                handleHistogram(enable, extras);
                break;
            case "wave":
                handleWave(enable, extras);
                break;
            case "vector_scope":
                handleVector(enable, extras);
                break;
            case "vector_resize":
                handleVectorResize();
                break;
            case "wave_resize":
                handleWaveResize();
                break;
            case "histogram_resize":
                handleHistogramResize();
                break;
            case "mirror":
                handleMirror(enable);
                break;
            case "sobel_filter":
                handleSobel(enable, extras);
                break;
            case "gray_plane":
                handleGrayAction(enable);
                break;
            case "gray_gradient":
                handleGradient(enable, extras);
                break;
            case "zebra_filter":
                handleZebra(enable, extras);
                break;
            case "target_plane":
                handlePlaneAction(enable, extras);
                break;
            case "overlay":
                handleOverlay(enable, extras);
                break;
            case "overlay_alpha":
                handleOverlayAlpha(extras);
                break;
            case "deformation":
                handleDeformation(enable, extras);
                break;
            case "screenshot":
                handleScreenshot();
                break;
            case "rotation":
                handleRotation(extras);
                break;
            case "zebra_change_threshold":
                handleZebraChangeThreshold(extras);
                break;
            case "target_plane_change_color":
                handleSinglePlaneColorChanged(extras);
                break;
            case "sobel_change_color":
                handleSobelColorChanged(extras);
                break;
            case "sobel_change_threshold":
                handleSobelThresholdChanged(extras);
                break;
            default:
                break;
        }

    }

    /**
     * Registers, per pointer, the children that accepted a touch-down, scanning mChildren from the
     * last entry back to the first. If a coordinate-system or vector-scope widget accepts, the
     * earlier registrations are dropped, it becomes the pointer's only entry and the scan stops.
     * An existing list for the same pointer id is reused and appended to rather than replaced. The
     * method returns true even when no child accepted.
     */
    @Override
    public boolean onTouchDown(int pointerId, float x, float y) {
        List<WeakReference<UIObject>> pointerRegisterObjects = mPointerMap.get(pointerId);
        if (pointerRegisterObjects == null) {
            pointerRegisterObjects = new ArrayList<>();
        }

        for (int idx = mChildren.size() - 1; idx >= 0; --idx) {
            UIObject uiObject = mChildren.get(idx);
            if (uiObject.isVisible() && uiObject.onTouchDown(pointerId, x, y)) {
                if (uiObject instanceof UICoordinateSystem || uiObject instanceof UIVectorScope) {
                    pointerRegisterObjects.clear();
                    // Weak references keep the pointer map from holding widgets alive after they
                    // are removed.
                    pointerRegisterObjects.add(new WeakReference<>(uiObject));
                    break;
                }
                pointerRegisterObjects.add(new WeakReference<>(uiObject));
            }
        }
        mPointerMap.put(pointerId, pointerRegisterObjects);
        return true;
    }

    /**
     * Only five actions have a queryable state; every other name reports false. Two of them are
     * answered by comparing the display stage's current mode, so gray gradient and target plane
     * cannot both report true at once.
     */
    @Override
    public boolean isEnable(String action) {
        switch (action) {
            case "lut_filter":
                return mInputFilter.checkLutEnable();
            case "cdl_filter":
                return mInputFilter.checkCdlEnable();
            case "color_region":
                return mInputFilter.checkLimitedColorEnable();
            case "gray_gradient":
                return mDisplayFilter.checkDisplayType() == DisplayType.Gray;
            case "target_plane":
                return mDisplayFilter.checkDisplayType() == DisplayType.SinglePlane;
            default:
                return false;
        }
    }

    private void handleZebraChangeThreshold(Bundle extras) {
        if (mDisplayFilter != null) {
            // A missing threshold falls back to 0.5; the same default is used for the edge
            // threshold below.
            float threshold = extras.getFloat("threshold", 0.5f);
            mDisplayFilter.setZebraThreshold(threshold);
        }
    }

    private void handleSinglePlaneColorChanged(Bundle extras) {
        if (mDisplayFilter != null) {
            float[] color = extras.getFloatArray("color");
            mDisplayFilter.setSinglePlaneColor(color);
        }
    }

    private void handleSobelColorChanged(Bundle extras) {
        if (mSobelFilter != null) {
            int color = extras.getInt("color", 0xFFFF0000);
            mSobelFilter.changeSobelColor(color);
        }
    }

    private void handleSobelThresholdChanged(Bundle extras) {
        if (mSobelFilter != null) {
            float threshold = extras.getFloat("threshold", 0.5f);
            mSobelFilter.changeSobelThreshold(threshold);
        }
    }

    /**
     * Each scope is resized and then repositioned, in that order, so that its position is worked
     * out from its new size.
     */
    private void handleHistogramResize() {
        if (mCalculateQueue != null) {
            mCalculateQueue.resizeHistogram();
            mCalculateQueue.repositionHistogram();
        }
    }

    private void handleWaveResize() {
        if (mCalculateQueue != null) {
            mCalculateQueue.resizeWave();
            mCalculateQueue.repositionWave();
        }
    }

    private void handleVectorResize() {
        if (mCalculateQueue != null) {
            mCalculateQueue.resizeVector();
            mCalculateQueue.repositionVector();
        }
    }

    /**
     * Mirroring is applied to the main view and the edge layer together so that the detected edges
     * stay over the mirrored picture.
     */
    private void handleMirror(boolean enable) {
        mDisplay.enableMirror(enable);
        mSobel.enableMirror(enable);
    }

    private void handleGrayAction(boolean enable) {
        if (mDisplayFilter == null) {
            return;
        }

        if (enable) {
            mDisplayFilter.enableGrayScale();
        } else {
            mDisplayFilter.disableGrayScale();
        }
    }

    private void handlePlaneAction(boolean enable, Bundle extras) {
        if (mDisplayFilter == null) {
            return;
        }

        if (enable) {
            float[] color = extras.getFloatArray("color");
            mDisplayFilter.enableSinglePlane(color);
        } else {
            mDisplayFilter.disableSinglePlane();
        }
    }

    private void handleHistogram(boolean enable, Bundle extras) {
        if (mCalculateQueue == null) {
            return;
        }

        if (enable) {
            // The "config" integer, default 1, is passed on as the histogram width; for the
            // waveform below the same key is used as the mode.
            final int width = extras.getInt("config", 1);
            mCalculateQueue.enableHistogram(width);
        } else {
            mCalculateQueue.disableHistogram();
        }
    }

    private void handleWave(boolean enable, Bundle extras) {
        if (mCalculateQueue == null) {
            return;
        }

        if (enable) {
            final int mode = extras.getInt("config", 1);
            mCalculateQueue.enableWave(mode);
        } else {
            mCalculateQueue.disableWave();
        }
    }

    private void handleVector(boolean enable, Bundle extras) {
        if (mCalculateQueue == null) {
            return;
        }

        if (enable) {
            mCalculateQueue.enableVectorScope();
        } else {
            mCalculateQueue.disableVectorScope();
        }
    }

    private void handleSobel(boolean enable, Bundle extras) {
        if (mSobelFilter == null) {
            return;
        }

        if (enable) {
            int color = extras.getInt("color", 0xFFFF0000);
            float threshold = extras.getFloat("threshold", 0.5f);

            // The edge layer copies the main view's center and scale at enable time so that the
            // edges overlay the picture at the same framing.
            mSobel.setTextureCenterPosition(mDisplay.getTextureCenterPosition());
            mSobel.setTextureScaleRate(mDisplay.getTextureScaleRate());

            mSobelFilter.enableSobel(color, threshold);
            mSobel.setVisibility(true);
        } else {
            mSobelFilter.disableSobel();
            mSobel.setVisibility(false);
        }
    }

    private void handleLut(boolean enable, Bundle extras) {
        if (mInputFilter == null) {
            return;
        }

        // Unlike CDL, an enable is applied even when a LUT is already active, so sending a new
        // cube replaces the current one. On disable the LUT stage is only touched if it reports
        // itself enabled.
        if (enable) {
            float[] cubeData = extras.getFloatArray("buffer");
            String name = extras.getString("name");
            int dimension = extras.getInt("size", 0);

            mInputFilter.enableLutFilter(cubeData, name, dimension);
        } else if (!enable && mInputFilter.checkLutEnable()) {
            mInputFilter.disableLutFilter();
        }
    }

    private void handleCdl(boolean enable, Bundle extras) {
        if (mInputFilter == null) {
            return;
        }

        // Enable is ignored while CDL is already on, so new slope, offset, power or saturation
        // values take effect only after a disable followed by a fresh enable.
        if (enable && !mInputFilter.checkCdlEnable()) {
            float[] slope = extras.getFloatArray("slope");
            float[] offset = extras.getFloatArray("offset");
            float[] power = extras.getFloatArray("power");
            float saturation = extras.getFloat("saturation", 0.0f);

            mInputFilter.enableCdlFilter(slope, offset, power, saturation);
        } else if (!enable && mInputFilter.checkCdlEnable()) {
            mInputFilter.disableCdlFilter();
        }
    }

    private void handleZebra(boolean enable, Bundle extras) {
        if (mDisplayFilter == null) {
            return;
        }

        if (enable) {
            // Without a default this Bundle read yields 0.0f when "threshold" is absent.
            float threshold = extras.getFloat("threshold");
            mDisplayFilter.enableZebra(threshold);
        } else {
            mDisplayFilter.disableZebra();
        }
    }

    private void handleGradient(boolean enable, Bundle extras) {
        if (mDisplayFilter == null) {
            return;
        }

        if (enable) {
            mDisplayFilter.enableGradient();
        } else {
            mDisplayFilter.disableGradient();
        }
    }

    /**
     * The width factor defaults to 1.0, the same value used on disable, so an enable without the
     * "deformation" key leaves the picture undeformed; e.g. 1.5 gives all three layers the same
     * 1.5 width factor.
     */
    private void handleDeformation(boolean enable, Bundle extras) {
        if (enable) {
            mDisplay.setWidthDeformation(extras.getFloat("deformation", 1.0f));
            mOverlay.setWidthDeformation(extras.getFloat("deformation", 1.0f));
            mSobel.setWidthDeformation(extras.getFloat("deformation", 1.0f));
        } else {
            mDisplay.setWidthDeformation(1.0f);
            mOverlay.setWidthDeformation(1.0f);
            mSobel.setWidthDeformation(1.0f);
        }
    }

    /**
     * Parameters are applied only on enable; a disable merely hides the mark and keeps its last
     * line width, length and color.
     */
    private void handleCenterMark(boolean enable, Bundle extras) {
        if (enable) {
            mCenterMark.setLineWidth(extras.getFloat("lineWidth", 2.0f));
            mCenterMark.setLineLength(extras.getFloat("lineLength", 40.0f));
            mCenterMark.setColor(extras.getInt("color", 0xFFFF0000));
            mCenterMark.setVisibility(true);
        } else {
            mCenterMark.setVisibility(false);
        }
    }

    private void handleRateRegion(boolean enable, Bundle extras) {
        if (enable) {
            mRateZone.setAlpha(extras.getFloat("alpha", 0.5f));
            // If the inner size is not given it defaults to the window's own width and height, so
            // the inner rectangle then spans the whole window.
            mRateZone.setInnerSize(extras.getFloat("innerWidth", getWidth()),
                    extras.getFloat("innerHeight", getHeight()));
            mRateZone.setColor(extras.getInt("color", 0xFFFF0000));
            mRateZone.setLineWidth(extras.getFloat("lineWidth", 2.0f));
            mRateZone.setVisibility(true);
        } else {
            if (mRateZone.isVisible()) {
                mRateZone.setVisibility(false);
            }
        }
    }

    /**
     * Same flow as the rate zone, but with an alpha default of 0.0 instead of 0.5.
     */
    private void handleSafeRegion(boolean enable, Bundle extras) {
        if (enable) {
            mSafeZone.setAlpha(extras.getFloat("alpha", 0.0f));
            mSafeZone.setInnerSize(extras.getFloat("innerWidth", getWidth()),
                    extras.getFloat("innerHeight", getHeight()));
            mSafeZone.setColor(extras.getInt("color", 0xFFFF0000));
            mSafeZone.setLineWidth(extras.getFloat("lineWidth", 2.0f));
            mSafeZone.setVisibility(true);
        } else {
            if (mSafeZone.isVisible()) {
                mSafeZone.setVisibility(false);
            }
        }
    }

    private void handleNineGrid(boolean enable, Bundle extras) {
        if (enable) {
            mNineGrid.setColor(extras.getInt("color", 0xFFFF0000));
            mNineGrid.setLineWidth(extras.getFloat("lineWidth", 2.0f));
            // These two reads have no default, so a missing inner width or height becomes 0.0f.
            mNineGrid.setInnerWidth(extras.getFloat("innerWidth"));
            mNineGrid.setInnerHeight(extras.getFloat("innerHeight"));
            mNineGrid.setVisibility(true);
        } else {
            if (mNineGrid.isVisible()) {
                mNineGrid.setVisibility(false);
            }
        }
    }

    private void handleColorRangeLimited(boolean enable) {
        if (mInputFilter == null) {
            return;
        }

        // The state is checked first in both directions, so a repeated enable or disable does
        // nothing.
        if (enable && !mInputFilter.checkLimitedColorEnable()) {
            mInputFilter.enableLimitedColor();
        } else if (!enable && mInputFilter.checkLimitedColorEnable()) {
            mInputFilter.disableLimitedColor();
        }
    }

    /**
     * On enable the bitmap is posted to the render under the shared texture key and the overlay
     * view is pointed at that key. The view is given the main view's center and scale and tinted
     * with the stored alpha as the fourth color component before it is shown. On disable the
     * texture is deleted from the render and the view hidden.
     */
    private void handleOverlay(boolean enable, Bundle extras) {
        if (enable) {
            Bitmap bitmap = extras.getParcelable("bitmap");
            getRender().postFrameData(OVERLAY_TEXTURE_NAME, bitmap);

            mOverlay.setTextureCenterPosition(mDisplay.getTextureCenterPosition());
            mOverlay.setTextureScaleRate(mDisplay.getTextureScaleRate());
            mOverlay.setInputTexture(OVERLAY_TEXTURE_NAME, 1);
            mOverlay.setColorMapper(new float[]{1.0f, 1.0f, 1.0f, mOverlayAlpha});
            mOverlay.setVisibility(true);

            bitmap.recycle();
        } else {
            getRender().deleteTargetTexture(OVERLAY_TEXTURE_NAME);
            mOverlay.setVisibility(false);
        }
    }

    /**
     * With no "alpha" key the overlay becomes fully opaque (1.0); e.g. alpha 0.3 yields the mapper
     * {1, 1, 1, 0.3}, which later enables reuse.
     */
    private void handleOverlayAlpha(Bundle extras) {
        mOverlayAlpha = extras.getFloat("alpha", 1.0f);
        mOverlay.setColorMapper(new float[]{1.0f, 1.0f, 1.0f, mOverlayAlpha});
    }

    /**
     * The capture reads the input filter's output texture on the calling thread, so it shows the
     * frame before display-stage effects such as zebra or gray scale. Only the file write runs on
     * a new thread. Each outcome posts a "screenshot" action back through the render with the same
     * action code. The reply holds result true and the saved path, or result false with an error
     * code that tells a failed capture apart from a failed save.
     */
    private void handleScreenshot() {
        final ScreenshotUtils screenshotUtils = new ScreenshotUtils(getRender(),
                mInputFilter.getFilterOutputTextureName(), mInputFilter.getFilterOutputTextureTarget());
        Bitmap bitmap = screenshotUtils.takeOneShot();
        if (bitmap != null) {
            Log.d(TAG, "Screenshot success.");
            new Thread(() -> {
                String fileName = BitmapUtils.saveScreenshotBitmap(getRender().getContext(), bitmap, "CineView2", "CineView2_%s.png");
                if (fileName != null) {
                    Log.d(TAG, "save screenshot succeed.");
                    Bundle extras = new Bundle();
                    extras.putBoolean("result", true);
                    // The reported path is the returned file name prefixed with a fixed relative
                    // folder rather than an absolute location.
                    extras.putString("path", "Pictures/CineView2/" + fileName);
                    getRender().postRenderAction("screenshot", ActionConfig.ACTION_CODE, extras);
                } else {
                    Bundle extras = new Bundle();
                    extras.putBoolean("result", false);
                    extras.putInt("errCode", ActionConfig.SAVE_SCREENSHOT_ERROR);
                    getRender().postRenderAction("screenshot", ActionConfig.ACTION_CODE, extras);
                }
            }).start();
        } else {
            Bundle extras = new Bundle();
            extras.putBoolean("result", false);
            extras.putInt("errCode", ActionConfig.TAKE_SCREENSHOT_ERROR);
            getRender().postRenderAction("screenshot", ActionConfig.ACTION_CODE, extras);
        }
    }

    /**
     * A missing "rotationMode" reads as 0. The same mode goes to all three texture layers so that
     * the overlay and the edges rotate with the picture.
     */
    private void handleRotation(Bundle extras) {
        int rotationDegree = extras.getInt("rotationMode");
        mDisplay.setTextureRotationMode(rotationDegree);
        mOverlay.setTextureRotationMode(rotationDegree);
        mSobel.setTextureRotationMode(rotationDegree);
    }

    /**
     * The main view is fixed in place, draws the input filter's output over a black background and
     * uses the same scale, display and translate modes as the overlay and edge layer.
     */
    private void configDisplay() {
        mDisplay.setScaleMode(1);
        mDisplay.setDisplayMode(2);
        mDisplay.setTranslateMode(1);
        mDisplay.setMovable(false);
        mDisplay.setInputTexture(mInputFilter.getFilterOutputTextureName(), mInputFilter.getFilterOutputTextureType());
        mDisplay.setBackgroundColor(0xFF000000);
    }

    /**
     * The null checks in the resize helpers can only matter if resize runs before the constructor
     * body has assigned these final fields.
     */
    private void resizeDisplay(int width, int height) {
        if (mDisplay == null) {
            return;
        }
        mDisplay.setSize(width, height);
    }

    /**
     * The overlay gets a transparent background with background alpha enabled so that only the
     * bitmap tints the picture, and it stays hidden until an overlay action arrives.
     */
    private void configOverlay() {
        mOverlay.setScaleMode(1);
        mOverlay.setDisplayMode(2);
        mOverlay.setTranslateMode(1);
        mOverlay.setMovable(false);
        mOverlay.setBackgroundColor(0x00000000);
        mOverlay.enableBackgroundAlpha(true);
        mOverlay.setVisibility(false);
    }

    private void resizeOverlay(int width, int height) {
        if (mOverlay == null) {
            return;
        }
        mOverlay.setSize(width, height);
    }

    /**
     * The edge layer reads the edge filter's own output texture rather than the input texture, and
     * it stays transparent and hidden until handleSobel enables it.
     */
    private void configSobel() {
        mSobel.setScaleMode(1);
        mSobel.setDisplayMode(2);
        mSobel.setTranslateMode(1);
        mSobel.setMovable(false);
        mSobel.setInputTexture(mSobelFilter.getOutputTexture(), mSobelFilter.getOutputTextureType());
        mSobel.setBackgroundColor(0x00000000);
        mSobel.enableBackgroundAlpha(true);
        mSobel.setVisibility(false);
    }

    private void resizeSobel(int width, int height) {
        if (mSobel == null) {
            return;
        }
        mSobel.setSize(width, height);
    }

    private void resizeCenterMark(int width, int height) {
        if (mCenterMark == null) {
            return;
        }
        mCenterMark.setSize(width, height);
    }

    private void resizeRateZone(int width, int height) {
        if (mRateZone == null) {
            return;
        }
        mRateZone.setSize(width, height);
    }

    private void resizeSafeZone(int width, int height) {
        if (mSafeZone == null) {
            return;
        }
        mSafeZone.setSize(width, height);
    }

    private void resizeNineGrid(int width, int height) {
        if (mNineGrid == null) {
            return;
        }
        mNineGrid.setSize(width, height);
    }

}
