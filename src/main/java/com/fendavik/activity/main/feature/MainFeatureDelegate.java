/*
 * Acts as the coordinator between the main activity and its feature delegates: USB camera input,
 * audio playback and level metering, system volume observation, GL rendering, and recording or
 * stream capture. The activity sends user actions into handleEvent, which casts the generic value
 * and forwards it to the matching delegate, then usually echoes the value back as a view-changed
 * event. Callbacks from the delegates come back through the implemented interfaces and are also
 * turned into view-changed events on the activity. onCreate must run before any event handling,
 * because it builds every delegate except capture. The capture delegate only exists once a UVC
 * device has connected.
 */
package com.fendavik.activity.main.feature;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Surface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.telvobex.uvctransmission.R;
import com.serenegiant.usb.USBMonitor;
import com.fendavik.telvobex.renderclass.AudioDecoderDelegate;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.telvobex.renderclass.GLPoint;
import com.fendavik.telvobex.renderclass.GLSize;
import com.fendavik.activity.UIView.view.model.ConvertUtils;
import com.fendavik.activity.main.ITaskScheduler;
import com.fendavik.activity.main.MainActivityX;
import com.fendavik.activity.main.audioplay.AudioPlayDelegate;
import com.fendavik.activity.main.capture.CaptureDelegate;
import com.fendavik.activity.main.capture.ICaptureDelegateCallback;
import com.fendavik.activity.main.event.InteractEnum;
import com.fendavik.activity.main.event.ViewChangedEnum;
import com.fendavik.activity.main.event.args.CdlFileLoadedResult;
import com.fendavik.activity.main.event.args.CineEyeProRenderParamsArgs;
import com.fendavik.activity.main.event.args.EnableCdlFileArgs;
import com.fendavik.activity.main.event.args.EnableLutFileArgs;
import com.fendavik.activity.main.event.args.EnableOverlayPictureArgs;
import com.fendavik.activity.main.event.args.EnableOverlayPictureResult;
import com.fendavik.activity.main.event.args.LutFileLoadedResult;
import com.fendavik.activity.main.event.args.VideoScaleAtPointArgs;
import com.fendavik.activity.main.render.IRenderUpdateSettingAndUIRequestCallback;
import com.fendavik.activity.main.render.RenderDelegate;
import com.fendavik.activity.main.systemobserver.ISystemSettingUIUpdateCallback;
import com.fendavik.activity.main.systemobserver.SystemSettingObserverDelegate;
import com.fendavik.activity.main.usb.IUsbDelegateCallback;
import com.fendavik.activity.main.usb.IUvcCameraSurfaceInject;
import com.fendavik.activity.main.usb.USBDelegate;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * Implements every callback interface its delegates need, so one instance is the shared callback
 * target for all of them, and its lifecycle is the activity's own.
 */
public class MainFeatureDelegate implements DefaultLifecycleObserver, LifecycleOwner, IUvcCameraSurfaceInject, ITaskScheduler, IUsbDelegateCallback, IRenderUpdateSettingAndUIRequestCallback, IAudioPlayVolumeRangeInject, ICaptureDelegateCallback {

    /**
     * Held weakly so the delegate does not keep the activity alive. Almost every method calls
     * get() again at the moment of use rather than caching the activity.
     */
    private final WeakReference<MainActivityX> viewRef;
    private static final String TAG = "MainFeatureDelegate";
    /**
     * The USB, audio, render and settings delegates stay null until onCreate. The capture delegate
     * stays null until onUvcConnected.
     */
    private USBDelegate usbDelegate;
    private AudioPlayDelegate audioPlayDelegate;
    /**
     * Built in the constructor rather than in onCreate, so it already exists when onCreate passes
     * it to the audio play delegate.
     */
    private final AudioDecoderDelegate audioDecoderDelegate;
    private CaptureDelegate captureDelegate;
    private RenderDelegate renderDelegate;
    private final ISystemSettingUIUpdateCallback settingUIUpdateCallback;
    private SystemSettingObserverDelegate systemSettingObserverDelegate;

    /**
     * Both lambdas look up the activity only when they fire, not when they are built. They turn
     * decoder dB levels and brightness changes into view-changed events.
     */
    public MainFeatureDelegate(MainActivityX mainActivity) {
        viewRef = new WeakReference<>(mainActivity);
        // The left and right levels are packed into one two-element float array as the event
        // payload.
        audioDecoderDelegate = (dbLeft, dbRight) ->
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.UpdateAudioDb, new float[]{dbLeft, dbRight});
        settingUIUpdateCallback = coefficient -> {
            this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyBrightnessChangeUpdateUI, coefficient);
        };
    }

    /**
     * @return usb monitor
     */
    public USBMonitor getUSBMonitor() {
        // Valid only after onCreate has created the USB delegate.
        return this.usbDelegate.getUSBMonitor();
    }

    /**
     * main logic handler, receive event from view
     * @param interactEnum event type
     * @param value event value
     */
    public <T> void handleEvent(InteractEnum interactEnum, T value) {
        // The value must be the boxed type each case casts to, for example Integer for index cases
        // and Float for alpha or exposure cases, otherwise the cast throws ClassCastException.
        // Most cases forward the value to a delegate and then post the same raw value back, so the
        // UI reflects the state it asked for.
        switch (interactEnum) {
            case RenderSingleColor:
                this.renderDelegate.changeSingleColorIndex((int) value);
                break;
            case RenderChangeHistogramType:
                this.renderDelegate.changeHistogramTypeIndex((int) value);
                break;
            case RenderChangeHistogramSize:
                this.renderDelegate.changeHistogramSizeIndex((int) (value));
                break;
            case RenderChangeHistogramPos:
                this.renderDelegate.changeHistogramPosIndex((int) (value));
                break;
            case RenderChangeHistogramTrans:
                this.renderDelegate.changeHistogramTransVal((float)(value));
                break;
            case RenderChangeWaveFormType:
                this.renderDelegate.changeWaveformTypeIndex((int) (value));
                break;
            case RenderChangeWaveFormSize:
                this.renderDelegate.changeWaveformSizeIndex((int) (value));
                break;
            case RenderChangeWaveFormPos:
                this.renderDelegate.changeWaveformPosIndex((int) (value));
                break;
            case RenderChangeWaveFormTrans:
                this.renderDelegate.changeWaveformTransVal((float) (value));
                break;
            case RenderChangeFocusColor:
                this.renderDelegate.changeFocusColorIndex((int) (value));
                break;
            case RenderChangeFocusExposure:
                this.renderDelegate.changeFocusExposure((float) (value));
                break;
            case RenderChangeZebraExposure:
                this.renderDelegate.changeZebraExposure((float) (value));
                break;
            case RenderChangeAudioColumnPos:
                // Unlike its neighbours, this case changes nothing in the render delegate and only
                // relays the value straight back to the view.
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(10), value);
                break;
            case RenderEnableCrossLine:
                this.renderDelegate.enableCrossLine((boolean)(value));
                break;
            case RenderChangeMarkColor:
                this.renderDelegate.changeMarkColorIndex((int) (value));
                break;
            case RenderChangeLineWidth:
                this.renderDelegate.changeLineWidthIndex((int)(value));
                break;
            case RenderChangeShadowBlackAlpha:
                this.renderDelegate.changeShadowBlackAlpha((float)(value));
                break;
            case RenderChangeNineGridLineColor:
                this.renderDelegate.changeNineGridLineColorIndex((int)(value));
                break;
            case RenderChangeNineGridLineWidth:
                this.renderDelegate.changeNineGridLineWidthIndex((int)(value));
                break;
            case RenderSwitchGrayShader:
                // The shader is switched on only when the incoming state is 0. Any other integer
                // switches it off. The raw state is still posted to the UI afterwards.
                this.renderDelegate.switchGrayShader(((int) value) == 0);
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyGrayBtnChanged, value);
                break;
            case RenderSwitchSingleColorShader:
                this.renderDelegate.switchSingleColorShader(((int) value) == 0);
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifySingleColorBtnChanged, value);
                break;
            case RenderOpenHistogramChart:
                // Toggle cases of this kind pass the integer state through ConvertUtils before
                // forwarding it, while the shader switches above compare it with 0 directly.
                this.renderDelegate.openHistogramChart(ConvertUtils.converStateToBooleanInverted(((int) value)));
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyHistogramBtnChanged, value);
                break;
            case RenderOpenWaveFormChart:
                this.renderDelegate.openWaveFormChart(ConvertUtils.converStateToBooleanInverted(((int) value)));
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyWaveformBtnChanged, value);
                break;
            case RenderEnableFocus:
                this.renderDelegate.enableFocus(ConvertUtils.converStateToBooleanInverted(((int) value)));
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyFocusBtnChanged, value);
                break;
            case RenderEnableLutFile:
                EnableLutFileArgs lutFileArgs = (EnableLutFileArgs)value;
                // The args object is told whether a LUT file already exists before the enable call
                // runs, so it sees the state from before this request.
                lutFileArgs.notifyLutFileExist(this.renderDelegate.lutFileExist());
                this.renderDelegate.enableLutFile(lutFileArgs.state, lutFileArgs.file);
                break;
            case RenderSwitchZebraShader:
                this.renderDelegate.switchZebraShader(((int) value) == 0);
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyZebraBtnChange, value);
                break;
            case RenderSwitchFalseColorShader:
                this.renderDelegate.switchFalseColorShader(((int) value) == 0);
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyFalseColorBtnChanged, value);
                break;
            case RenderChangeHeightScale:
                // Turns the button state into a scale index that wraps after 7. Values 0 to 5
                // become 1 to 6, and 6 wraps to 0.
                this.renderDelegate.changeHeightScale(((int) value + 1) % 7);
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyScreenHeightBtnChanged, value);
                break;
            case CustomRenderChangeHeightScale:
                // The custom path passes the float through unchanged, skipping the modulo mapping
                // above.
                this.renderDelegate.changeHeightScale((float) value);
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyScreenHeightBtnChanged, value);
                break;
            case RenderEnableAudioColumn:
                this.audioPlayDelegate.startDBCalculate(ConvertUtils.converStateToBooleanInverted((int)(value)));
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyAudioBtnchanged, value);
                break;
            case RenderChangeRectangleRatio:
                // Maps the state onto ratio indices -1 to 7. Values 0 to 7 stay the same, for
                // example 3 gives (4 % 9) - 1 = 3, and 8 gives (9 % 9) - 1 = -1.
                this.renderDelegate.changeRectangleRatioIndex(((((int) value) + 1) % 9) - 1);
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyMarkRatioBtnChange, value);
                break;
            case RenderEnableNineGrid:
                this.renderDelegate.enableNineGrid(ConvertUtils.converStateToBooleanInverted(((int) value)));
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyGridBtnChanged, value);
                break;
            case RenderEnableFullColorRange:
                this.renderDelegate.enableFullColorRange(ConvertUtils.converStateToBooleanInverted((int) (value)));
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifydisplayBtnChange, value);
                break;
            case RenderEnableMirrorLR:
                this.renderDelegate.enableMirrorLR(ConvertUtils.converStateToBooleanInverted((int) (value)));
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyMirrorBtnChange, value);
                break;
            case RenderTriggerScreenShot:
                this.renderDelegate.triggerScreenShot();
                break;
            case RenderEnableOverlayPicture:
                EnableOverlayPictureArgs args = (EnableOverlayPictureArgs) value;
                // The delegate's success flag is bundled with the original args, so the view
                // receives both the outcome and the request it came from.
                boolean result = this.renderDelegate.enableOverlayPicture(args.flags, args.bitmap, args.orientation);
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyOverlayBtnChange, new EnableOverlayPictureResult(
                        result,
                        args
                ));
                break;
            case StartVideoRecord:
                // Before a UVC device connects there is no capture delegate, so the view is told
                // right away that recording did not start. When the delegate exists, success is
                // reported as soon as startRecord returns.
                if (this.captureDelegate != null) {
                    this.captureDelegate.startRecord(this);
                    this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyCaptureResult, true);
                } else {
                    this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyCaptureResult, false);
                }
                break;
            case StopVideoRecord:
                if (this.captureDelegate != null) {
                    this.captureDelegate.stopRecord();
                }
                break;
            case StartStreamPush:
                Log.v("Tag", "startPush: 1.5");
                if (this.captureDelegate != null) {
                    Log.v("Tag", "startPush: 2");
                    // The value must be the push target as a String. Without a capture delegate
                    // the request is dropped silently.
                    this.captureDelegate.startPush(this, (String) value);
                }
                break;
            case StopStreamPush:
                if (this.captureDelegate != null) {
                    this.captureDelegate.stopPush();
                }
                break;
            case RenderOverlayPictureAlpha:
                this.renderDelegate.changeOverlayPictureAlpha((float)(value));
                break;
            case ChangeAudioPlayVolume:
                this.audioPlayDelegate.setVolumeGain((float)(value));
                // This changes only the playback gain. The ChangeVolumeCoefficient case below also
                // updates the system music volume and the render params.
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyUpdateVolumeGainView, (float)(value));
                break;
            case RenderChangeMarkSize:
                // The mark size arrives either as an Integer index or as a GLSize for a custom
                // size, and the type check picks the matching overload.
                if (value instanceof Integer) {
                    this.renderDelegate.changeMarkSize((int) value);
                } else {
                    this.renderDelegate.changeMarkSize((GLSize) (value));
                }
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyCustomRatioMarkBtnChanged, value);
                break;
            case RenderSafeIconValue:
                // Any value that is not an Integer must be a boxed Float, or the cast throws.
                if (value instanceof Integer) {
                    this.renderDelegate.changeSafeInfoValue((int) value);
                } else {
                    this.renderDelegate.changeSafeInfoValue((float) value);
                }
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyCustomSafeMarkBtnChanged, value);
                break;
            case RenderEnableCdlFile:
                EnableCdlFileArgs enableCdlFileArgs = (EnableCdlFileArgs) value;
                // The returned string is sent to the view together with the original args, so the
                // UI can show which CDL file was loaded.
                String cdlFile = this.renderDelegate.enableCdlFile(enableCdlFileArgs.args, enableCdlFileArgs.file);
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyCdlUpdateUI,
                        new CdlFileLoadedResult(enableCdlFileArgs.args, cdlFile));
                break;
            case RenderChangeVideoPosition:
                this.renderDelegate.changeVideoPosition((GLPoint) value);
                break;
            case RenderChangVideoScaleAtPoint:
                VideoScaleAtPointArgs scaleArgs = (VideoScaleAtPointArgs) value;
                this.renderDelegate.changeVideoScaleAtPoint(scaleArgs.scale, scaleArgs.point);
                break;
            case RenderRemoveAllRenderCoupleExceptTexToScreen:
                this.renderDelegate.removeAllRenderCoupleExceptTexToScreen();
                // Null payload: the view only needs the signal to reset its render controls.
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyResetALLRenderUI, null);
                break;
            case ChangeVolumeCoefficient:
                // The coefficient is applied to the system music volume and also stored in the
                // render params, keeping both in step before the UI is updated.
                this.systemSettingObserverDelegate.setSystemMusicVolumeGain((float)value);
                this.renderDelegate.getParams().audioVolumeGain = (float) value;
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyUpdateVolumeGainView, value);
                break;
            case ChangeAudioChannelType:
                this.audioPlayDelegate.changedChannelIndex((int) value);
                // As with volume, the channel index is stored in the render params as well as
                // applied to playback.
                this.renderDelegate.getParams().audioChannelTypeIndex = (int) value;
                this.viewRef.get().postViewChangedEvent(ViewChangedEnum.NotifyAudioChannelTypeChanged, value);
                break;
            case SaveRenderParams:
                this.renderDelegate.saveRenderParams();
                break;
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The USB delegate receives this object as scheduler, callback and surface provider. It is
        // added as a lifecycle observer before prepare is called.
        this.usbDelegate = new USBDelegate(this.viewRef.get(), this);
        this.usbDelegate.setUsbCallback(this);
        this.usbDelegate.setUvcCameraPreviewSurfaceInject(this);
        this.getLifecycle().addObserver(this.usbDelegate);
        this.usbDelegate.prepare();

        // Playback is wired to the decoder callback created in the constructor, so dB levels reach
        // the view through viewRef.
        this.audioPlayDelegate = new AudioPlayDelegate(this.audioDecoderDelegate);

        this.systemSettingObserverDelegate = new SystemSettingObserverDelegate(this.viewRef.get());
        this.systemSettingObserverDelegate.setUIUpdateCallback(this.settingUIUpdateCallback);
        // The system music gain starts at 0 before the observer is registered on the lifecycle.
        this.systemSettingObserverDelegate.setSystemMusicVolumeGain(0f);
        this.getLifecycle().addObserver(this.systemSettingObserverDelegate);

        // Created last. Until this line runs, uvcCameraPreviewSurface returns null and
        // volumeRangeInject skips updating the render params.
        this.renderDelegate = new RenderDelegate(this.viewRef.get(), this.viewRef.get().glViewInject());
        this.renderDelegate.setRenderCallback(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Only audio playback is released here. The USB and settings delegates were added as
        // lifecycle observers in onCreate and get the lifecycle events themselves.
        this.audioPlayDelegate.release();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() throws NullPointerException {
        // Borrows the activity's lifecycle. Once the activity has been collected it throws with a
        // message instead of returning null, which the NonNull annotation forbids.
        if (this.viewRef.get() == null) {
            throw new NullPointerException("View has been released.");
        }
        return this.viewRef.get().getLifecycle();
    }

    @Nullable
    @Override
    public Surface uvcCameraPreviewSurface() {
        if (this.renderDelegate != null) {
            // The USB side draws camera frames into the render delegate's surface. A null return
            // means rendering has not been set up yet.
            return this.renderDelegate.getSurface();
        } else {
            return null;
        }
    }

    @Override
    public void runOnMainThread(Runnable runnable, long delayMillis) {
        // The three scheduler methods forward to the activity's UI thread or event queue. If the
        // activity is gone, the runnable is dropped without being run.
        if (this.viewRef.get() != null) {
            this.viewRef.get().runOnUiThread(runnable, delayMillis);
        }
    }

    @Override
    public void queueEventWithDelay(Runnable runnable, long delayMillis) {
        if (this.viewRef.get() != null) {
            this.viewRef.get().queueEvent(runnable, delayMillis);
        }
    }

    @Override
    public void removeEvent(Runnable runnable) {
        if (this.viewRef.get() != null) {
            this.viewRef.get().removeWaitingEvent(runnable);
        }
    }

    @Override
    public void onAudioFrame(ByteBuffer audioData) {
        // PCM frames go to the encoder only while encoding is in progress, and they go to playback
        // whenever the play delegate exists. The same buffer is given to both.
        if (this.captureDelegate != null && this.captureDelegate.isEncoding()) {
            this.captureDelegate.inputPreEncodeAudioData(audioData);
        }
        if (this.audioPlayDelegate != null) {
            this.audioPlayDelegate.playPcmFrame(audioData);
        }
    }

    @Override
    public void requestEnqueueVideoCaptureData(ByteBuffer buffer, long size) {
        // The buffer and size are ignored. Only a frame-available signal reaches the capture
        // delegate.
        if (this.captureDelegate != null) {
            this.captureDelegate.frameAvailable();
        }
    }

    @Override
    public void onError(int code, Exception e) {
        // The error code and exception message are joined into one text payload.
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(-1), "Error code: " + code + " , error msg: " + e.getMessage());
    }

    @Override
    public void onUvcConnected() {
        // A new capture delegate is created on every connection, replacing any previous one.
        this.captureDelegate = new CaptureDelegate(this);
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(1), true);
    }

    @Override
    public void onUvcDisconnected() {
        // Stopping push and record is queued as an event rather than run inline, and the view is
        // notified at once without waiting for it. The capture delegate is not cleared, so later
        // start requests still find it.
        this.queueEvent(() -> {
            if (this.captureDelegate != null) {
                this.captureDelegate.stopPush();
                this.captureDelegate.stopRecord();
            }
        });
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(-1), "uvcDisconnected");
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(1), false);
    }

    @Override
    public void requestAudioDbCalculate(boolean requestState) {
        // Requires onCreate to have built the audio play delegate.
        this.audioPlayDelegate.startDBCalculate(requestState);
    }

    @Override
    public void requestUpdateUI(CineEyeProRenderParams param) {
        // Both overloads post the same event, carrying either the whole params object or the args
        // wrapper.
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(2), (param));
    }

    @Override
    public void requestUpdateUI(CineEyeProRenderParamsArgs param) {
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(2), (param));
    }

    @Override
    public void requestLutFileInfoUpdate(int args, boolean lutFileExist, String lutFilePath) {
        // Wraps the three LUT values in one result object so the view gets them as a single
        // payload.
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(11), new LutFileLoadedResult(args, lutFileExist, lutFilePath));
    }

    @Override
    public void requestAudioPlayVolumeChanged(float gainCoefficient) {
        this.audioPlayDelegate.setVolumeGain(gainCoefficient);
    }

    @Override
    public void notifyScreenShotResult(boolean result, int code) {
        // The code argument is unused. The success flag alone picks which string resource is
        // shown.
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(5), result ? this.viewRef.get().getString(R.string.文件已保存至相册) : this.viewRef.get().getString(R.string.截图失败));
    }

    @Override
    public float[] volumeRangeInject() {
        // Defaults to a 0 to 1 range when the audio play delegate does not exist yet. Index 0
        // holds the current gain and index 1 the maximum.
        float[] value = {0f, 1f};
        if (this.audioPlayDelegate != null) {
            value[0] = this.audioPlayDelegate.getVolumeGain();
            value[1] = this.audioPlayDelegate.getMaxVolumeGain();
        }
        // Once the render delegate exists, every query also copies the current gain into the
        // render params.
        if (this.renderDelegate != null) {
            this.renderDelegate.setParamsAudioVolumeInfo(value[0]);
        }
        return value;
    }

    @Override
    public void requestBindVideoInputSurface(Surface surface) {
        Log.v(TAG, "bind encoder surface");
        // Binding goes through the USB delegate, but unbinding goes through the GL view, so the
        // two requests reach different objects.
        this.usbDelegate.startCapture(surface);
    }

    @Override
    public void requestUnbindVideoInputSurface() {
        this.viewRef.get().glViewInject().stopDrawToEncoderSurface();
    }

    @Override
    public Context injectCurrentContext() {
        // Returns the activity itself as the context, or null once it has been collected.
        return this.viewRef.get();
    }

    @Override
    public void requestUpdateRecordDuration(long duration) {
        Log.v(TAG, "update duration: " + duration);
        // The duration is logged and then forwarded unchanged as the event payload.
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(13), duration);
    }

    @Override
    public void requestNotifyLowSpaceRemain(long remain) {
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(12), remain);
    }

    @Override
    public void reportError(String message) {
        // Errors are logged and also shown through the same view event used by onError.
        Log.e(TAG, message);
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(-1), message);
    }

    @Override
    public int maximumSingleFileSizeLimitInject() {
        // A fixed value. The capture delegate decides how this limit is applied.
        return 500;
    }

    @Override
    public void onPushStateChanged(int state) {
        // The push state integer is forwarded as is. Recording start and stop share one event that
        // carries true or false.
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(44), state);
    }

    @Override
    public void onRecordStarted() {
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(45), true);
    }

    @Override
    public void onRtmpConnectFailed(String tip) {
        // Everything runs on the UI thread because it builds and shows a dialog. A null or empty
        // tip shows nothing.
        this.viewRef.get().runOnUiThread(() -> {
            if (tip == null || tip.isEmpty()) {
                return;
            }

            Dialog dialog = new AlertDialog.Builder(this.viewRef.get())
                    .setTitle(this.viewRef.get().getString(R.string.连接失败))
                    .setMessage(tip)
                    .setCancelable(true)
                    .setNegativeButton(this.viewRef.get().getString(R.string.取消), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create();
            // The dialog is shown before the reflection below because its message view is set up
            // while the dialog is first shown.
            dialog.show();

            // shrink the message text via the dialog's internal controller
            try {
                // These are private field names inside the AndroidX AlertDialog. If either is
                // missing or inaccessible, the exception is printed and the dialog keeps its
                // default text size.
                Field field = AlertDialog.class.getDeclaredField("mAlert");
                field.setAccessible(true);

                Object mAlert = field.get(dialog);
                field = mAlert.getClass().getDeclaredField("mMessageView");
                field.setAccessible(true);

                TextView messageView = (TextView) field.get(mAlert);
                if (messageView != null) {
                    messageView.setTextSize(8f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Called again after the text size change. By this point the dialog is already
            // showing.
            dialog.show();
        });
    }

    @Override
    public void onRecordStopped() {
        // Carries false on the same event that onRecordStarted sends true on, so the view can tell
        // the two apart.
        this.viewRef.get().postViewChangedEvent(ViewChangedEnum.valueOf(45), false);
    }
}
