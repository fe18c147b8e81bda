/*
 * Wraps a CineEyeRenderView and its GLES2 or GLES3 renderer so callers can switch video effects
 * and overlays through method calls. initView must run first: it builds the renderer for the
 * chosen GLES version, attaches it to the view, starts the matching processing window and records
 * that window once it is created. Most other methods pack their arguments into a Bundle and post
 * it to the view as a named UI action with ActionConfig.ACTION_CODE. The action name and the
 * Bundle keys are the contract with the window. LUT and CDL files are parsed by loader callbacks,
 * and the outcome is reported through a CompletionHandler posted on the view.
 */
package com.telvobex.uvctransmission.baseproject.renderextension;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.core.CoreWindowView;
import com.telvobex.guiframework.interact.CdlFileLoadCallback;
import com.telvobex.guiframework.interact.LutFileLoadCallback;
import com.telvobex.guiframework.interact.LutFileLoadFloatCallback;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.listener.UIWindowStateCallback;
import com.telvobex.guiframework.utils.CdlUtils;
import com.telvobex.guiframework.utils.LutUtils;
import com.telvobex.renderextension.GELS2.VideoProcessingWindow;
import com.telvobex.renderextension.GELS3.VideoProcessingWindowExtension;
import com.telvobex.renderextension.ActionConfig;
import com.telvobex.renderextension.RenderQuery;
import com.telvobex.uvctransmission.baseproject.media.video.VideoDecoderHolder;
import com.telvobex.uvctransmission.baseproject.renderextension.GLES2.CineEyeRenderGLES2;
import com.telvobex.uvctransmission.baseproject.renderextension.GLES3.CineEyeRenderGLES3;
import com.fendavik.telvobex.renderclass.CompletionHandler;
import com.cyronex.andybain.renderclass.ShaderType;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Render helper class
 */
public class CineEyeProRenderHelper {

    public static final String TAG = "CineEyeProRenderHelper";

    /**
     * Held weakly, so the helper does not by itself keep the view alive.
     */
    private final WeakReference<CineEyeRenderView> mViewRef;
    /**
     * Fixed at construction. It selects the renderer class, the processing window class, the LUT
     * data format (floats or bytes) and the GLES version passed to coordinators.
     */
    private final boolean mUseGLES3;

    /**
     * Assigned in initView. The same renderer is also stored by the view through setRender.
     */
    private WeakReference<GuiAbstractRender> mRenderRef;
    /**
     * Stays null until the processing window reports onWindowOnCreate; isLutEnable depends on it.
     */
    private UIWindow mRenderWindow;

    public CineEyeProRenderHelper(CineEyeRenderView renderView, boolean useGLES3) {
        mViewRef = new WeakReference<>(renderView);
        mUseGLES3 = useGLES3;
    }

    /**
     * Must run before createLutRenderCoordinator or createNativeRenderCoordinator, because both
     * read mRenderRef, which is assigned here.
     */
    public void initView(VideoDecoderHolder decoderHolder) {
        Log.d(TAG, "initView: ");

        if (mUseGLES3) {
            CineEyeRenderGLES3 cineRender = new CineEyeRenderGLES3(mViewRef.get(), decoderHolder);
            mRenderRef = new WeakReference<>(cineRender);
            cineRender.createManagers();

            // Asks the view to keep its EGL context across pause; coordinators obtain that same
            // context through getEGLContext.
            mViewRef.get().setPreserveEGLContextOnPause(true);
            mViewRef.get().setRender(cineRender);
        } else {
            CineEyeRenderGLES2 cineRender = new CineEyeRenderGLES2(mViewRef.get(), decoderHolder);
            mRenderRef = new WeakReference<>(cineRender);
            cineRender.createManagers();

            mViewRef.get().setPreserveEGLContextOnPause(true);
            // Only the GLES2 path installs a context factory; the GLES3 path keeps the view's
            // default.
            mViewRef.get().setEGLContextFactory(new CoreWindowView.DefaultGLES2ContextFactory());
            mViewRef.get().setRender(cineRender);
        }

        // prepare runs after the renderer is attached, and the UI window is started only after
        // prepare.
        mViewRef.get().prepare();

        // The window class must match the renderer's GLES version: VideoProcessingWindowExtension
        // goes with the GLES3 renderer and VideoProcessingWindow with the GLES2 one.
        if (mUseGLES3) {
            mViewRef.get().startUiWindow(VideoProcessingWindowExtension.class);
        } else {
            mViewRef.get().startUiWindow(VideoProcessingWindow.class);
        }

        mViewRef.get().setUIWindowStateCallback(new UIWindowStateCallback() {
            @Override
            public void onWindowOnCreate(UIWindow uiWindow) {
                // Captures the window for isLutEnable. The other lifecycle callbacks do nothing,
                // so mRenderWindow is not cleared when the window is destroyed.
                mRenderWindow = uiWindow;
            }

            @Override
            public void onWindowOnResume(UIWindow uiWindow) {

            }

            @Override
            public void onWindowOnPause(UIWindow uiWindow) {

            }

            @Override
            public void onWindowOnDestroy(UIWindow uiWindow) {

            }
        });
    }

    /**
     * Builds, but does not start, a coordinator that draws the renderer's texture registered as
     * InputFilter-Lut onto the given surface, sampling it as a regular RGBA texture. The
     * coordinator uses the view's EGL context and GLES 3 or 2 according to mUseGLES3. The caller
     * must call start on the result and stop it later.
     */
    public EGLShareRenderCoordinator createLutRenderCoordinator(Surface surface, int width, int height, IRotatable.RotationAngle rotationAngle) {
        EGLShareRenderCoordinator coordinator = new EGLShareRenderCoordinator();
        coordinator.config(mUseGLES3 ? 3 : 2, mViewRef.get().getEGLContext(),
                mRenderRef.get().queryTexture("InputFilter-Lut"),
                IShareTextureRender.TextureSampleMode.RGBA_SAMPLER,
                surface,
                width, height,
                mRenderRef.get(),
                rotationAngle
        );
        return coordinator;
    }

    /**
     * Same as createLutRenderCoordinator, except that it shares the texture registered as
     * CineViewWindow_Origin_Input and samples it in OES mode.
     */
    public EGLShareRenderCoordinator createNativeRenderCoordinator(Surface surface, int width, int height, IRotatable.RotationAngle rotationAngle) {
        EGLShareRenderCoordinator coordinator = new EGLShareRenderCoordinator();
        coordinator.config(mUseGLES3 ? 3 : 2, mViewRef.get().getEGLContext(),
                mRenderRef.get().queryTexture("CineViewWindow_Origin_Input"),
                IShareTextureRender.TextureSampleMode.OES_SAMPLE,
                surface,
                width, height,
                mRenderRef.get(),
                rotationAngle
        );
        return coordinator;
    }

    public CineEyeRenderView getCineEyeRenderView() {
        return mViewRef.get();
    }

    /**
     * The orientation value is sent unchanged under the key rotationMode; this method does no
     * range check.
     */
    public void changeDisplayRotation(int orientation) {
        Bundle arg = new Bundle();
        arg.putInt("rotationMode", orientation);
        mViewRef.get().postUIAction("rotation", ActionConfig.ACTION_CODE, arg);
    }

    /**
     * Only two shader types have an effect: GrayTex2DType enables gray_plane and PseudoTex2DType
     * enables gray_gradient, and any other type is ignored. Neither branch posts a disable for the
     * other effect.
     */
    public void changeShaderType(ShaderType shaderType) {
        switch (shaderType) {
            case GrayTex2DType:
                enableGray();
                break;
            case PseudoTex2DType:
                enableGradient();
                break;
            default:
                break;
        }
    }

    public void enableLimitedColor(boolean enable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", enable);
        mViewRef.get().postUIAction("color_region", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * Returns false before the window has been recorded, or when the window does not implement
     * RenderQuery. Otherwise it asks the window whether lut_filter is enabled.
     */
    public boolean isLutEnable(){
        if(mRenderWindow != null && mRenderWindow instanceof RenderQuery){
            return ((RenderQuery) mRenderWindow).isEnable("lut_filter");
        }
        return false;
    }

    /**
     * enable lut filter
     */
    public void enableLutFile(String name, InputStream inputStream, CompletionHandler completionHandler) {
        // GLES3 loads the LUT as floats and GLES2 loads it as bytes. Both post lut_filter with the
        // data under the same buffer key, so the window must read the array type that matches its
        // GLES version.
        if (mUseGLES3) {
            //GLES3: Load by float data
            enableLutGLES3(name, inputStream, completionHandler);
        } else {
            //Load by byte data
            enableLutGLES2(name, inputStream, completionHandler);
        }
    }

    private void enableLutGLES2(String name, InputStream inputStream, CompletionHandler completionHandler) {
        // On success the loader's result becomes a lut_filter action carrying enable, buffer, name
        // and size. On failure the error code is passed unchanged to the completion handler.
        LutUtils.getInstance().loadLutFile(inputStream, new LutFileLoadCallback() {
            @Override
            public void onLoading() {
                Log.d(TAG, "start lut loading");
            }

            @Override
            public void onLoadFailed(int result) {
                Log.d(TAG, "Load lut failed, error code: " + result);
                // The handler is run through the view's post queue, not called directly from this
                // loader callback.
                mViewRef.get().post(() -> completionHandler.completionHandler(false, result));
            }

            @Override
            public void onLoadResult(byte[] data, int size) {
                Log.d(TAG, "Load lut success");
                Bundle bundle = new Bundle();
                bundle.putBoolean("enable", true);
                bundle.putByteArray("buffer", data);
                bundle.putString("name", name);
                bundle.putInt("size", size);
                // The filter action is posted before the success callback, so the handler runs
                // after the LUT has been sent to the window.
                mViewRef.get().postUIAction("lut_filter", ActionConfig.ACTION_CODE, bundle);
                mViewRef.get().post(() -> completionHandler.completionHandler(true, 0));
            }
        });
    }

    /**
     * Same flow as enableLutGLES2, but the LUT arrives as a float array and is stored with
     * putFloatArray.
     */
    private void enableLutGLES3(String name, InputStream inputStream, CompletionHandler completionHandler) {
        LutUtils.getInstance().loadLutFileInFloat(inputStream, new LutFileLoadFloatCallback() {

            @Override
            public void onLoading() {
                Log.d(TAG, "start lut loading");
            }

            @Override
            public void onLoadFailed(int result) {
                Log.d(TAG, "Load lut failed, error code: " + result);
                mViewRef.get().post(() -> completionHandler.completionHandler(false, result));
            }

            @Override
            public void onLoadResult(float[] data, int size) {
                Log.d(TAG, "Load lut success");
                Bundle bundle = new Bundle();
                bundle.putBoolean("enable", true);
                bundle.putFloatArray("buffer", data);
                bundle.putString("name", name);
                bundle.putInt("size", size);
                mViewRef.get().postUIAction("lut_filter", ActionConfig.ACTION_CODE, bundle);
                mViewRef.get().post(() -> completionHandler.completionHandler(true, 0));
            }

        });
    }

    /**
     * Sends only enable=false under lut_filter; the previously loaded data is not sent again.
     */
    public void disableLut() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("lut_filter", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * enable cdl filter
     */
    public void enableCdl(String name, InputStream inputStream, CompletionHandler completionHandler) {
        // A successful load yields slope, offset and power arrays plus one saturation value. On
        // failure, err goes to the handler and msg is only logged.
        CdlUtils.getInstance().loadCdlFile(inputStream, new CdlFileLoadCallback() {
            @Override
            public void onLoading() {
                Log.d(TAG, "start cdl loading");
            }

            @Override
            public void onLoadFailed(int err, String msg) {
                Log.d(TAG, "Load cdl failed, error code: " + err + ", msg:" + msg);
                mViewRef.get().post(() -> completionHandler.completionHandler(false, err));
            }

            @Override
            public void onLoadResult(float[] slope, float[] offset, float[] power, float saturation) {
                // The logging reads indexes 0 to 2, so each array must hold at least three values.
                Log.d(TAG, "Slope: " + slope[0] + ", " + slope[1] + ", " + slope[2]);
                Log.d(TAG, "Offset: " + offset[0] + ", " + offset[1] + ", " + offset[2]);
                Log.d(TAG, "Power: " + power[0] + ", " + power[1] + ", " + power[2]);
                Log.d(TAG, "saturation: " + saturation);
                Bundle bundle = new Bundle();
                bundle.putBoolean("enable", true);
                bundle.putFloatArray("slope", slope);
                bundle.putFloatArray("offset", offset);
                bundle.putFloatArray("power", power);
                bundle.putFloat("saturation", saturation);
                mViewRef.get().postUIAction("cdl_filter", ActionConfig.ACTION_CODE, bundle);
                mViewRef.get().post(() -> completionHandler.completionHandler(true, 0));
            }
        });
    }

    public void disableCdl() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("cdl_filter", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * Sends enable, color and threshold together. changeSobelColor and changeSobelThreshold use
     * separate actions that update one value each, without an enable flag.
     */
    public void enableSobel(int color, float threshold) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putInt("color", color);
        bundle.putFloat("threshold", threshold);
        mViewRef.get().postUIAction("sobel_filter", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableSobel() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("sobel_filter", ActionConfig.ACTION_CODE, bundle);
    }

    public void changeSobelColor(int color) {
        Bundle bundle = new Bundle();
        bundle.putInt("color", color);
        mViewRef.get().postUIAction("sobel_change_color", ActionConfig.ACTION_CODE, bundle);
    }

    public void changeSobelThreshold(float threshold) {
        Bundle bundle = new Bundle();
        bundle.putFloat("threshold", threshold);
        mViewRef.get().postUIAction("sobel_change_threshold", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * chartMode is sent under the key config; enableWave uses the same key layout under the wave
     * action.
     */
    public void enableHistogram(int chartMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putInt("config", chartMode);
        mViewRef.get().postUIAction("histogram", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableHistogram() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("histogram", ActionConfig.ACTION_CODE, bundle);
    }

    public void enableWave(int chartMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putInt("config", chartMode);
        mViewRef.get().postUIAction("wave", ActionConfig.ACTION_CODE, bundle);
    }


    public void disableWave() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("wave", ActionConfig.ACTION_CODE, bundle);
    }

    public void enableVector() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        mViewRef.get().postUIAction("vector_scope", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableVector() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("vector_scope", ActionConfig.ACTION_CODE, bundle);
    }

    public void enableScreenshootPicture(boolean enable, Bitmap bitmap, int index, String path) {
        enableScreenshootPicture(enable, bitmap, index);
    }

    /**
     * Maps the flag onto enableOverlay when true or disableOverlay when false.
     */
    public void enableScreenshootPicture(boolean enable, Bitmap bitmap, int index) {
        if (enable) {
            enableOverlay(bitmap);
        } else {
            disableOverlay();
        }
    }

    /**
     * The bitmap is stored in the Bundle as a Parcelable under the key bitmap.
     */
    public void enableOverlay(Bitmap bitmap) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putParcelable("bitmap", bitmap);
        mViewRef.get().postUIAction("overlay", ActionConfig.ACTION_CODE, bundle);
    }

    public void changeScreenshootPictureAlpha(float alpha) {
        changeOverlayAlpha(alpha);
    }


    /**
     * Alpha changes use their own overlay_alpha action, which also carries enable=true.
     */
    public void changeOverlayAlpha(float alpha) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putFloat("alpha", alpha);
        mViewRef.get().postUIAction("overlay_alpha", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableOverlay() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("overlay", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * Also reached through changeShaderType for GrayTex2DType.
     */
    public void enableGray() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        mViewRef.get().postUIAction("gray_plane", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableGray() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("gray_plane", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * value is the color array for target_plane. changeSinglePlaneColor sends a new array under
     * target_plane_change_color, without the enable flag.
     */
    public void enableSinglePlane(float[] value){
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putFloatArray("color", value);
        mViewRef.get().postUIAction("target_plane", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableSinglePlane(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("target_plane", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * threshold is sent with enable. changeZebraThreshold later updates it through
     * zebra_change_threshold alone.
     */
    public void enableZebraMapping(float threshold) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putFloat("threshold", threshold);
        mViewRef.get().postUIAction("zebra_filter", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableZebraMapping() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("zebra_filter", ActionConfig.ACTION_CODE, bundle);
    }

    public void changeZebraThreshold(float value) {
        Bundle bundle = new Bundle();
        bundle.putFloat("threshold", value);
        mViewRef.get().postUIAction("zebra_change_threshold", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * Also reached through changeShaderType for PseudoTex2DType.
     */
    public void enableGradient() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        mViewRef.get().postUIAction("gray_gradient", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableGradient() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("gray_gradient", ActionConfig.ACTION_CODE, bundle);
    }

    public void changeSinglePlaneColor(float[] value){
        Bundle bundle = new Bundle();
        bundle.putFloatArray("color", value);
        mViewRef.get().postUIAction("target_plane_change_color", ActionConfig.ACTION_CODE, bundle);
    }

    public void enableDeformation(float value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putFloat("deformation", value);
        mViewRef.get().postUIAction("deformation", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableDeformation() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("deformation", ActionConfig.ACTION_CODE, bundle);
    }

    public void changeRectangleRatioIndex(int index){

    }

    public void changeHeightScaleIndex(int index){

    }

    /**
     * The Bundle keys differ from the parameter names: width is sent as lineWidth and height as
     * lineLength.
     */
    public void enableCenterMark(float width, float height, int color) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putFloat("lineWidth", width);
        bundle.putFloat("lineLength", height);
        bundle.putInt("color", color);
        mViewRef.get().postUIAction("center_mark", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableCenterMark() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("center_mark", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * The Bundle keys differ from the parameter names: leftInset goes under innerWidth, topInset
     * under innerHeight, strokeWidth under lineWidth and opacity under alpha.
     */
    public void enableRateZone(float leftInset, float topInset, float strokeWidth, int color, float opacity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putFloat("innerWidth", leftInset);
        bundle.putFloat("innerHeight", topInset);
        bundle.putInt("color", color);
        bundle.putFloat("alpha", opacity);
        bundle.putFloat("lineWidth", strokeWidth);
        mViewRef.get().postUIAction("rate_zone", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableRateZone() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("rate_zone", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * Same key layout as enableRateZone: hInset goes under innerWidth and vInset under
     * innerHeight, but the action is safe_zone.
     */
    public void enableSafeZone(float hInset, float vInset, float strokeWidth, int color, float opacity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putFloat("innerWidth", hInset);
        bundle.putFloat("innerHeight", vInset);
        bundle.putInt("color", color);
        bundle.putFloat("alpha", opacity);
        bundle.putFloat("lineWidth", strokeWidth);
        mViewRef.get().postUIAction("safe_zone", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableSafeZone() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("safe_zone", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * The line counts are floats sent under the zone keys innerWidth and innerHeight, with
     * strokeWidth sent as lineWidth.
     */
    public void enableNineGrid(float horizontLineCount, float verticalLineCount, float strokeWidth, int color) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        bundle.putInt("color", color);
        bundle.putFloat("lineWidth", strokeWidth);
        bundle.putFloat("innerWidth", horizontLineCount);
        bundle.putFloat("innerHeight", verticalLineCount);
        mViewRef.get().postUIAction("nine_grid", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableNineGrid() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("nine_grid", ActionConfig.ACTION_CODE, bundle);
    }

    public void enableMirror() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", true);
        mViewRef.get().postUIAction("mirror", ActionConfig.ACTION_CODE, bundle);
    }

    public void disableMirror() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", false);
        mViewRef.get().postUIAction("mirror", ActionConfig.ACTION_CODE, bundle);
    }

    /**
     * Sends the screenshot action with an empty Bundle; this method returns no result.
     */
    public void takeScreenShot() {
        Bundle bundle = new Bundle();
        mViewRef.get().postUIAction("screenshot", ActionConfig.ACTION_CODE, bundle);
    }

    public void enableFocus(boolean enable) {

    }

    /**
     * The resize actions use the postUIAction overload that takes no Bundle.
     */
    public void resizeHistogramChart() {
        mViewRef.get().postUIAction("histogram_resize", ActionConfig.ACTION_CODE);
    }

    public void resizeWaveChart() {
        mViewRef.get().postUIAction("wave_resize", ActionConfig.ACTION_CODE);
    }

    public void resizeVector() {
        mViewRef.get().postUIAction("vector_resize", ActionConfig.ACTION_CODE);
    }

    /**
     * Maps the flag onto enableMirror when true or disableMirror when false.
     */
    public void enableMirrorLR(boolean enable) {
        if (enable) {
            enableMirror();
        } else {
            disableMirror();
        }
    }

    public void enableNineGrid(boolean enable) {
        if (!enable) {
            disableNineGrid();
        }
    }

    public void openHistogramChart(boolean isOpen) {

    }

    public void openWaveformChart(boolean isOpen) {

    }
}
