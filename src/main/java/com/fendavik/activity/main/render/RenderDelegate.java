/*
 * Wraps a CineEyeProRenderHelper for the main activity. The constructor sizes the GL preview to
 * the largest 16:9 box that fits the display and builds the helper from parameters loaded from
 * preferences. Its public methods each pass one UI setting change on to the helper. As the
 * helper's RenderProHelperDelegate, it receives preloadCineEyeParams, which replays the saved
 * values onto the helper and then asks the registered IRenderUpdateSettingAndUIRequestCallback to
 * refresh audio and UI. LUT, CDL and overlay inputs are cached, so a later call without a new one
 * reuses the previous file or picture, and results are reported only once setRenderCallback has
 * been called.
 */
package com.fendavik.activity.main.render;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.fendavik.telvobex.render.GLSurfaceViewCustom;
import com.fendavik.telvobex.renderclass.CdlFile;
import com.fendavik.telvobex.renderclass.CineEyeProRenderHelper;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.telvobex.renderclass.GLPoint;
import com.fendavik.telvobex.renderclass.GLRect;
import com.fendavik.telvobex.renderclass.GLSize;
import com.fendavik.telvobex.renderclass.LutFile;
import com.fendavik.telvobex.renderclass.RenderCommon;
import com.fendavik.telvobex.renderclass.RenderProHelperDelegate;
import com.fendavik.telvobex.renderclass.ShaderType;
import com.fendavik.telvobex.util.UriToPath;
import com.fendavik.activity.UIView.view.model.ConvertUtils;
import com.fendavik.activity.main.MainActivityX;
import com.fendavik.activity.main.event.args.CineEyeProRenderParamsArgs;

import java.lang.ref.WeakReference;

public class RenderDelegate implements RenderProHelperDelegate {
    private static final String TAG = "RenderDelegate";

    private final CineEyeProRenderHelper renderHelper;
    /**
     * Held weakly so the delegate does not keep the activity alive; get() returns null once the
     * activity is collected, which preloadCineEyeParams and saveRenderParams check before doing
     * anything.
     */
    private final WeakReference<MainActivityX> mParent;
    /**
     * Parameter object handed to the helper at construction; this class writes its soft-decoder
     * flag and audio fields directly, while other settings reach the helper through method calls.
     */
    private final CineEyeProRenderParams params;
    private final CineEyeProRenderParams renderParams;//just read, not change
    /**
     * The last LUT, CDL file and overlay picture with a usable value; each is replaced only by a
     * new usable value, never cleared, so later calls can re-apply the previous choice.
     */
    private LutFile mLutFileCache;
    private CdlFile mCdlFileCache;
    private Bitmap mBitmapCache;
    /**
     * Preview size in pixels, fixed in the constructor and also used as the viewport rectangle
     * given to RenderCommon.
     */
    private final int mPreviewWidth;
    private final int mPreviewHeight;
    private IRenderUpdateSettingAndUIRequestCallback renderCallback;
    /**
     * Pairs the live and preference-loaded parameters; built once in the constructor and sent with
     * each preload's UI refresh request.
     */
    private CineEyeProRenderParamsArgs args;

    public RenderDelegate(MainActivityX mainActivityX, GLSurfaceViewCustom glSurfaceViewCustom) {
        mParent = new WeakReference<>(mainActivityX);
        WindowManager wm = mainActivityX.getWindowManager();

        DisplayMetrics disp = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(disp);

        int sWidth = disp.widthPixels;
        int sHeight = disp.heightPixels;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) glSurfaceViewCustom.getLayoutParams();

        // Fits a 16:9 box into the display: a display at least as wide as 16:9 fills the height,
        // e.g. 2400x1080 gives 1920x1080; a narrower one fills the width, e.g. 1080x2400 gives
        // 1080x607 after the cast truncates 607.5.
        if (sWidth / (double) sHeight >= 16.0 / 9) {
            layoutParams.height = sHeight;
            layoutParams.width = (int) (layoutParams.height * (16.0 / 9));
        } else {
            layoutParams.width = sWidth;
            layoutParams.height = (int) (layoutParams.width / (16.0 / 9));
        }
        this.mPreviewWidth = layoutParams.width;
        this.mPreviewHeight = layoutParams.height;
        glSurfaceViewCustom.setLayoutParams(layoutParams);
        Log.d(TAG, "Set GLSurfaceView width = " + layoutParams.width + " , height = " + layoutParams.height);
        // Keeps the screen on while the preview view is shown.
        glSurfaceViewCustom.setKeepScreenOn(true);

        this.params = new CineEyeProRenderParams().init();
        // Reads the saved values under the same key that saveRenderParams writes;
        // preloadCineEyeParams later replays them from renderParams.
        this.renderParams = this.params.readFromPreference(this.mParent.get(), "TelvobexSee_param_2");
        // Must be set before RenderCommon is built, because the next line passes isUseSoftDecoder
        // to its constructor.
        this.params.setUseSoftDecoder(false);
        RenderCommon renderCommon = new RenderCommon(this.params.isUseSoftDecoder()).initWithGLViewAndPort(glSurfaceViewCustom, GLRect.Make(0, 0, this.mPreviewWidth, this.mPreviewHeight));
        // Passes this as the delegate so the helper can call preloadCineEyeParams; if that happens
        // before setRenderCallback, the audio and UI requests of that preload are skipped.
        this.renderHelper = new CineEyeProRenderHelper(this.mParent.get(), this)
                .initWithRenderManager(renderCommon, this.params);
        args = new CineEyeProRenderParamsArgs(this.params, this.renderParams);
    }

    public Surface getSurface()  {
        return renderHelper.getSurface();
    }

    public void setParamsAudioVolumeInfo(float audioVolumeGain) {
        // Only updates the stored gain on the parameter object; no helper method is called.
        this.params.audioVolumeGain = audioVolumeGain;
    }

    public void setRenderCallback(IRenderUpdateSettingAndUIRequestCallback renderCallback) {
        this.renderCallback = renderCallback;
    }


    /**
     * This and the change methods below pass their value unchanged to the helper; no range checks
     * happen in this class.
     */
    public void changeSingleColorIndex(int angleIndex) {
        renderHelper.changeSingleColorIndex(angleIndex);
    }

    public void changeHistogramTypeIndex(int angleIndex) {
        renderHelper.changeHistogramTypeIndex(angleIndex);
    }

    public void changeHistogramSizeIndex(int angleIndex) {
        renderHelper.changeHistogramSizeIndex(angleIndex);
    }

    public void changeHistogramPosIndex(int angleIndex) {
        renderHelper.changeHistogramPosIndex(angleIndex);
    }

    public void changeHistogramTransVal(float value) {
        renderHelper.changeHistogramTransVal(value);
    }

    public void changeWaveformTypeIndex(int angleIndex) {
        renderHelper.changeWaveformTypeIndex(angleIndex);
    }

    public void changeWaveformSizeIndex(int angleIndex) {
        renderHelper.changeWaveformSizeIndex(angleIndex);
    }

    public void changeWaveformPosIndex(int angleIndex) {
        renderHelper.changeWaveformPosIndex(angleIndex);
    }

    public void changeWaveformTransVal(float value) {
        renderHelper.changeWaveformTransVal(value);
    }

    public void changeFocusColorIndex(int angleIndex) {
        renderHelper.changeFocusColorIndex(angleIndex);
    }

    public void changeFocusExposure(float value) {
        renderHelper.changeFocusExposure(value);
    }

    public void changeZebraExposure(float value) {
        renderHelper.changeZebraExposure(value);
    }

    public void enableCrossLine(boolean visible) {
        renderHelper.enableCrossLine(visible);
    }

    public void changeMarkColorIndex(int colorIndex) {
        renderHelper.changeMarkColorIndex(colorIndex);
    }

    public void changeLineWidthIndex(int lineWidthIndex) {
        renderHelper.changeLineWidthIndex(lineWidthIndex);
    }

    public void changeShadowBlackAlpha(float value) {
        renderHelper.changeShadowBlackAlpha(value);
    }

    public void changeNineGridLineColorIndex(int colorIndex) {
        renderHelper.changeNineGridLineColorIndex(colorIndex);
    }

    public void changeNineGridLineWidthIndex(int lineWidthIndex) {
        renderHelper.changeNineGridLineWidthIndex(lineWidthIndex);
    }

    public void switchGrayShader(boolean isOpen) {
        // Turning any of the four shader modes off sets NormalTex2DType, so closing one mode also
        // resets the shader if another mode was chosen after it.
        renderHelper.changeShaderType(isOpen ? ShaderType.GrayTex2DType : ShaderType.NormalTex2DType);
    }

    public void switchSingleColorShader(boolean isOpen) {
        renderHelper.changeShaderType(isOpen ? ShaderType.ColorTex2DType : ShaderType.NormalTex2DType);
    }

    public void openHistogramChart(boolean isOpen) {
        renderHelper.openHistogramChart(isOpen);
    }

    public void openWaveFormChart(boolean isOpen) {
        renderHelper.openWaveformChart(isOpen);
    }

    public void enableFocus(boolean isOpen) {
        renderHelper.enableFocus(isOpen);
    }

    public CineEyeProRenderParams getParams() {
        // Returns the helper's config rather than the params field; saveRenderParams stores this
        // same object.
        return renderHelper.getCineEyeConfig();
    }

    public void enableLutFile(int position, LutFile lutFile) {
        // A file counts only if abslutePath is non-null; a null or pathless argument falls back to
        // the cached file, so it re-applies the previous LUT.
        if (lutFile != null
                && lutFile.abslutePath != null) {
            mLutFileCache = lutFile;
        }
        if(mLutFileCache != null && mLutFileCache.abslutePath != null){
            // The position is turned into the enable flag by converStateToBooleanInverted, and the
            // helper reports the outcome through the lambda.
            renderHelper.enableLutFile(ConvertUtils.converStateToBooleanInverted(position), mLutFileCache, (isOpen, resultCode) -> {
                // Only isOpen with resultCode 0 counts as success; the name then comes from the
                // file name for an assets path, or from the parsed Uri otherwise.
                if (isOpen && resultCode == 0) {
                    //success
                    String currentLutFileName = UriToPath.isAssetsPath(mLutFileCache.abslutePath)
                            ? UriToPath.getFileName(mLutFileCache.abslutePath)
                            : UriToPath.getFileRealNameFromUri(mParent.get(), Uri.parse(mLutFileCache.abslutePath));
                    if(renderCallback != null) {
                        renderCallback.requestLutFileInfoUpdate(position, isOpen, currentLutFileName);
                    }
                } else {
                    if(renderCallback != null) {
                        // On close or failure, reports the cached file's stored fileName together
                        // with the helper's isOpen flag.
                        renderCallback.requestLutFileInfoUpdate(position, isOpen, mLutFileCache.fileName);
                    }
                }
            });
        } else {
            if(renderCallback != null) {
                // No LUT with a path has ever been cached: the helper is not called, and closed is
                // reported with no name.
                renderCallback.requestLutFileInfoUpdate(position, false,null);
            }
        }

    }

    /**
     * Uses the same caching rule as enableLutFile but returns at once with the cached file name,
     * or an empty string when no CDL file with a path has been cached; renderCallback is not used.
     */
    public String enableCdlFile(int position, CdlFile currentCdlFile) {
        Log.d(TAG, "enableCdlFile 2: " + position + "----" + (currentCdlFile == null ? null : currentCdlFile.abslutePath));
        if (currentCdlFile != null
                && currentCdlFile.abslutePath != null) {
            mCdlFileCache = currentCdlFile;
        }
        Log.d(TAG, "enableCdlFile  1: " + position + "----" + currentCdlFile);
        if(mCdlFileCache != null && mCdlFileCache.abslutePath != null){
            Log.d(TAG, "enableCdlFile 3: " + position + "----" + currentCdlFile);
            renderHelper.enableCdlFile(ConvertUtils.converStateToBooleanInverted(position), mCdlFileCache);
            return mCdlFileCache.fileName;
        }
        return "";
    }

    /**
     * Becomes true after the first LUT with a path is cached and stays true, since the cache is
     * only ever replaced.
     */
    public boolean lutFileExist() {
        return mLutFileCache != null && mLutFileCache.abslutePath != null;
    }

    public void switchZebraShader(boolean isOpen) {
        renderHelper.changeShaderType(isOpen ? ShaderType.ZebraTex2DType : ShaderType.NormalTex2DType);
    }

    public void switchFalseColorShader(boolean isOpen) {
        renderHelper.changeShaderType(isOpen ? ShaderType.PseudoTex2DType : ShaderType.NormalTex2DType);
    }

    public void changeHeightScale(int index) {
        renderHelper.changeHeightScaleIndex(index);
    }

    public void changeHeightScale(float height) {
        renderHelper.changeHeightScaleFloat(height);
    }

    public void changeRectangleRatioIndex(int ratioMarkIndex) {
        renderHelper.changeRectangleRatioIndex(ratioMarkIndex);
    }

    public void enableNineGrid(boolean isOpen) {
        renderHelper.enableNineGrid(isOpen);
    }

    public void enableFullColorRange(boolean isOpen) {
        renderHelper.enableFullColorRange(isOpen);
    }

    public void enableMirrorLR(boolean isOpen) {
        renderHelper.enableMirrorLR(isOpen);
    }

    public void triggerScreenShot() {
        // The helper's second callback value is passed on as the fileType argument of
        // notifyScreenShotResult; without a registered callback the result is dropped.
        renderHelper.triggerScreenShoot((isOpen, resultCode) -> {
            if (renderCallback != null) {
                renderCallback.notifyScreenShotResult(isOpen, resultCode);
            }
        });
    }

    /**
     * Shows the overlay picture, reusing the cached bitmap when none is given.
     *
     * @return false if there is neither a new nor a cached bitmap
     */
    public boolean enableOverlayPicture(boolean isOpen, Bitmap bitmap, int position) {
        if (bitmap == null && mBitmapCache == null) {
            return false;
        }
        if(bitmap != null) {
            mBitmapCache = bitmap;
        }
        // isOpen is passed as given, so closing still hands over the cached bitmap and leaves it
        // cached for the next open.
        renderHelper.enableScreenshootPicture(isOpen, mBitmapCache, position);
        return true;
    }

    public void changeOverlayPictureAlpha(float alpha) {
        renderHelper.changeScreenshootPictureAlpha(alpha);
    }

    public void changeMarkSize(int index) {
        // Makes the same helper call as changeRectangleRatioIndex; the GLSize overload sets a
        // custom ratio instead.
        renderHelper.changeRectangleRatioIndex(index);
    }

    public void changeMarkSize(GLSize size) {
        renderHelper.changeCustomRatioValue(size);
    }

    public void changeSafeInfoValue(int index) {
        // Selects a preset safe-area index; the float overload sets a custom safe value instead.
        renderHelper.changeRectangleSafeIndex(index);
    }

    public void changeSafeInfoValue(float value) {
        renderHelper.changeCustomSafeValue(value);
    }

    @Override
    public void preloadCineEyeParams(CineEyeProRenderHelper helper) {
        // Nothing is replayed if the activity is gone or either parameter object is missing.
        if (this.mParent.get() == null) return;
        if (this.params == null) return;
        if (this.renderParams == null) return;
        // Replays the saved settings onto the helper it is given, not the renderHelper field, in
        // the order below.
        helper.changeSingleColorIndex(this.renderParams.singleColorIndex);
        helper.openHistogramChart(this.renderParams.histogramIsOpen);
        helper.changeHistogramTypeIndex(this.renderParams.histogramTypeIndex);
        helper.changeHistogramSizeIndex(this.renderParams.histogramSizeIndex);
        helper.changeHistogramPosIndex(this.renderParams.histogramPosIndex);
        helper.changeHistogramTransVal(this.renderParams.histogramTransValue);
        helper.openWaveformChart(this.renderParams.waveformIsOpen);
        helper.changeWaveformTypeIndex(this.renderParams.waveformTypeIndex);
        helper.changeWaveformSizeIndex(this.renderParams.waveformSizeIndex);
        helper.changeWaveformPosIndex(this.renderParams.waveformPosIndex);
        helper.changeWaveformTransVal(this.renderParams.waveformTransValue);
        helper.enableFocus(this.renderParams.focusIsOpen);
        helper.changeFocusExposure(this.renderParams.focusThresholdValue);
        helper.changeFocusColorIndex(this.renderParams.focusColorIndex);
        helper.changeZebraExposure(this.renderParams.zebraExposureValue);
        // Audio state goes to the host callback, not the helper, and only if a callback is already
        // registered.
        if(renderCallback != null) {
            renderCallback.requestAudioDbCalculate(this.renderParams.openAudioView);
            renderCallback.requestAudioPlayVolumeChanged(this.renderParams.audioVolumeGain);
        }
        // Exactly one of the custom height or the preset height index is applied, chosen by
        // customScreenHeightOpen.
        if (this.renderParams.customScreenHeightOpen) {
            helper.changeHeightScaleFloat(this.renderParams.customScreenHeight);

            Log.e("123456", "preloadCineEyeParams: Float" + this.renderParams.customScreenHeight);
        } else {
            helper.changeHeightScaleIndex(this.renderParams.heightScaleIndex);
            Log.e("123456", "preloadCineEyeParams: int" + this.renderParams.heightScaleIndex);
        }

        // The ratio and safe-area presets are always applied; the custom values further down
        // follow only when their flags are open.
        helper.changeRectangleRatioIndex(this.renderParams.ratioMarkIndex);

        helper.changeRectangleSafeIndex(this.renderParams.safeMarkIndex);

        helper.enableCrossLine(this.renderParams.centerMarkIsOpen);
        helper.changeMarkColorIndex(this.renderParams.markColorIndex);
        helper.changeLineWidthIndex(this.renderParams.lineWidthIndex);

        helper.changeShadowBlackAlpha(this.renderParams.shadowBlackAlpha);
        helper.changeNineGridLineColorIndex(this.renderParams.nineGridColorIndex);
        helper.changeNineGridLineWidthIndex(this.renderParams.nineGridLineWidthIndex);
        helper.enableNineGrid(this.renderParams.nineGridIsOpen);
        helper.enableFullColorRange(this.renderParams.fullRangeIsOpen);

        helper.changeVideoScaleIndex(this.renderParams.previewScaleIndex);

        helper.enableMirrorLR(this.renderParams.mirrorLRIsOpen);

        // Only the four non-normal shader types are applied; any other saved value leaves the
        // helper's shader unchanged.
        if (this.renderParams.tex2DShaderType == ShaderType.GrayTex2DType) {
            helper.changeShaderType(this.renderParams.tex2DShaderType);
        } else if (this.renderParams.tex2DShaderType == ShaderType.ColorTex2DType) {
            helper.changeShaderType(this.renderParams.tex2DShaderType);
        } else if (this.renderParams.tex2DShaderType == ShaderType.PseudoTex2DType) {
            helper.changeShaderType(this.renderParams.tex2DShaderType);
        } else if (this.renderParams.tex2DShaderType == ShaderType.ZebraTex2DType) {
            helper.changeShaderType(this.renderParams.tex2DShaderType);
        }

        if (this.renderParams.customSafeOpen) {
            // A negative custom safe value is skipped, leaving only the safeMarkIndex call above.
            if (this.renderParams.customSafeValue >= 0) {
                helper.changeCustomSafeValue(this.renderParams.customSafeValue);
            }
        }

        if (this.renderParams.customRatioOpen) {
            // Runs after changeRectangleRatioIndex, so the custom size is the last ratio call the
            // helper receives.
            helper.changeCustomRatioValue(GLSize.Make(this.renderParams.customRatioWidth, this.renderParams.customRatioHeight));
        }

        helper.changeScreenshootPictureAlpha(this.renderParams.screenshootPictureAlphaValue);

        // Copies the saved audio settings into params, the object given to the helper at
        // construction; none of them was sent through a helper method above.
        this.params.openAudioView = this.renderParams.openAudioView;
        this.params.audioPosIndex = this.renderParams.audioPosIndex;
        this.params.audioVolumeGain = this.renderParams.audioVolumeGain;

        if(renderCallback != null) {
            // Runs last, so the UI refresh sees params after the audio fields have been copied.
            renderCallback.requestUpdateUI(args);
        }
    }

    public void changeVideoPosition(GLPoint glPoint) {
        renderHelper.changeVideoPosition(glPoint);
    }

    public void changeVideoScaleAtPoint(float changeVideoScale, GLPoint nowPoint) {
        renderHelper.changeVideoScaleAtPoint(changeVideoScale, nowPoint);
    }

    public void removeAllRenderCoupleExceptTexToScreen() {
        // Also turns mirroring off with a separate helper call.
        renderHelper.removeAllRenderCoupleExceptTexToScreen();
        renderHelper.enableMirrorLR(false);
    }

    public void saveRenderParams() {
        // Does nothing once the activity is gone.
        if (renderHelper == null || params == null || mParent.get() == null) return;
        // Saves under the key read in the constructor, so the next construction loads and preloads
        // these values.
        renderHelper.getCineEyeConfig().saveToPreference(mParent.get(), "TelvobexSee_param_2");
    }
}
