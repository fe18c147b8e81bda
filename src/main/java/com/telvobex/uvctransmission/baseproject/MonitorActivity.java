/*
 * Base screen for a monitor view. It connects the focused product's client service to a render
 * view and a MediaManager, and passes video, audio, recording, battery and network events to
 * abstract hooks that subclasses implement. The constructor picks the product whose monitor class
 * matches this subclass. onCreate builds the render helper and gives it, with a shared decoder
 * holder, to the MediaManager, then registers receivers and callbacks. Stream subscriptions live
 * only between onResume and onPause in one CompositeDisposable. Starting any monitor broadcasts
 * its class name, so non-resumed monitors of other classes finish themselves.
 */
package com.telvobex.uvctransmission.baseproject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.frameio.RecordUploadMode;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.media.record.Mp4Muxer;
import com.telvobex.uvctransmission.baseproject.media.video.VideoDecoderHolder;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelper;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.baseproject.view.dialog.FrameIoUploadConfirmDialog;
import com.telvobex.uvctransmission.common.LogUtil;
import com.google.android.material.snackbar.Snackbar;
import com.cyronex.andybain.activity.ui.AlertDialogFactory;
import com.cyronex.andybain.activity.ui.RenderVersionConfig;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.TimeFormatUtils;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

@AndroidEntryPoint
public abstract class MonitorActivity extends Hilt_MonitorActivity {
    /**
     * Broadcast action that each instance sends in onCreate, limited to this package, and also
     * listens for, so it can close monitors of other classes.
     */
    private static final String ACTION_START = "com.telvobex.uvctransmission.baseproject.MonitorActivity.ACTION_START";

    // 是否有视频流
    protected boolean hasVideoStream = false;

    // activity状态控制
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Shared singleton; the constructor below reads it before the activity is attached, so only
     * plain product data can be used there.
     */
    protected ProductManager mProductManager = ProductManager.getInstance();
    // 当前产品
    protected ProductManager.Product mFocusProduct;

    /**
     * True between onResume and onPause; the start receiver only finishes this activity while it
     * is false.
     */
    private boolean mIsResumed = false;

    // video render
    protected CineEyeProRenderHelper mRenderHelper;

    /**
     * One decoder holder shared by the render helper and the MediaManager; the same instance is
     * passed again when the view is rebuilt on configuration change, so both keep using one
     * object.
     */
    private final VideoDecoderHolder mVideoDecoderHolder = new VideoDecoderHolder();

    // media manager
    @Inject
    protected MediaManager mMediaManager;

    /**
     * Both injected managers are filled by Hilt during super.onCreate, so neither may be used in
     * the constructor or in field initializers.
     */
    @Inject
    FrameIoManager mFrameIoManager;
    /**
     * Created in onCreate, registered in onStart and unregistered in onStop, so battery updates
     * arrive only while the activity is started.
     */
    private BroadcastReceiver mBatteryBroadcast;

    /**
     * Registered in onCreate and unregistered in onDestroy; it re-runs Frame.io authorization when
     * a matching network becomes available.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private ConnectivityManager mConnectivityManager;

    /**
     * Listens for ACTION_START from other monitor activities from onCreate until onDestroy.
     */
    private BroadcastReceiver mStartBroadcastReceiver;

    /**
     * Runs when the activity is instantiated, before onCreate: it scans the product list for the
     * entry whose monitorActivity is exactly this runtime subclass and makes it the focused
     * product; with a null list or no match, mFocusProduct stays null here.
     */
    public MonitorActivity() {
        List<ProductManager.Product> productList = mProductManager.getProductList();
        if (productList == null) {
            return;
        }
        for (ProductManager.Product product : productList) {
            if (product.monitorActivity.equals(getClass())) {
                mFocusProduct = product;
                mProductManager.setFocusProduct(product);
                return;
            }
        }
    }

    /**
     * Default orientation applied in onCreate; subclasses override it to lock a different one.
     */
    protected int getCurrentOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * Must inflate the layout; it runs in onCreate and again on each configuration change, always
     * before getRenderView is read.
     */
    protected abstract void setContentView();

    /**
     * Must return the render view from the layout just set; the stuck-frame snackbar also uses it
     * to find its root view.
     */
    protected abstract CineEyeRenderView getRenderView();

    /**
     * Reapplies cutout mode and fullscreen flags every time the window gains or loses focus, so
     * they are set again after the window gets focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
    }

    /**
     * Immersive sticky fullscreen, with content laid out behind the hidden status and navigation
     * bars; subclasses may override it, and the result is applied in onCreate, on focus change and
     * on configuration change.
     */
    protected int getSystemUiVisibility() {
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        return visibility;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Inflating the layout again replaces the render view, so the render helper is rebuilt on
        // the new view and the MediaManager is configured again to draw into it.
        setContentView();
        boolean renderVersion = RenderVersionConfig.getInstance().init(getApplicationContext()).getRenderVersion();
        mRenderHelper = new CineEyeProRenderHelper(getRenderView(), renderVersion);
        mRenderHelper.initView(mVideoDecoderHolder);
        mMediaManager.config(this, mFocusProduct, mRenderHelper, mVideoDecoderHolder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The constructor has already set this product as focus when one matched this class; if
        // none matched, this reads whatever product the manager has focused.
        mFocusProduct = mProductManager.getFocusProduct();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }

        // Window features must be requested before any content is added, so this has to come
        // before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());

        //保持屏幕常量
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(getCurrentOrientation());
        setContentView();

        // Only built here; registration waits for onStart.
        mBatteryBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The raw charge level, or -1 when the intent has no such extra.
                int batteryValue = intent.getIntExtra("level", -1);
                runOnUiThread(() -> onBatteryChange(batteryValue));
            }
        };

        // 初始化渲染
        boolean renderVersion = RenderVersionConfig.getInstance().init(getApplicationContext()).getRenderVersion();
        mRenderHelper = new CineEyeProRenderHelper(getRenderView(), renderVersion);
        mRenderHelper.initView(mVideoDecoderHolder);
        //初始化视频播放
        mMediaManager.config(this, mFocusProduct, mRenderHelper, mVideoDecoderHolder);

        // Recording callbacks may arrive off the main thread, so each one that touches UI posts
        // its work with runOnUiThread.
        mMediaManager.setOnRecodingListener(new Mp4Muxer.OnRecodingListener() {
            @Override
            public void onRecodingError(Exception e) {
                // A muxer error ends the recording through stopRecording, so the subclass still
                // gets onRecordingStop.
                LogUtil.e(TAG, e.getMessage());
                // 停止录制
                runOnUiThread(() -> stopRecording());
            }

            @Override
            public void onPerAudioDataCallback(long perAudioDataTimeMills) {
            }

            @Override
            public void onPerVideoDataCallback(long perVideoDataTimeMills) {
                // The video timestamp in milliseconds is formatted with the pattern HH:mm:ss and
                // handed to the subclass as the running record time.
                runOnUiThread(() -> onRecordTimeChange(TimeFormatUtils.ConvertToTimeTampString(perVideoDataTimeMills, "HH:mm:ss")));
            }

            @Override
            public void onStopMuxer(boolean succeed, Exception e) {
                // When the muxer stops, whether it succeeded or not, the timer display is reset to
                // the zero timestamp.
                runOnUiThread(() -> onRecordTimeChange(TimeFormatUtils.ConvertToTimeTampString(0, "HH:mm:ss")));
            }

            @Override
            public void onSpaceWarning(long remainSize) {
                runOnUiThread(() -> {
                    // Above 1024 the subclass only gets a warning; at or below it, recording is
                    // stopped and a dialog reports that space has run out.
                    if (remainSize > 1024) {
                        MonitorActivity.this.onSpaceWarning(remainSize);
                    } else {
                        AlertDialogFactory dialog = new AlertDialogFactory(getApplicationContext(), AlertDialogFactory.DEFAULT_ALERTDIALOG_SPACE_NOTIFY);
                        dialog.setConfirmBtnText(getString(R.string.确认));
                        dialog.setOnClickCallBack(new AlertDialogFactory.OnClickCallBack() {
                            @Override
                            public void onConfirm(View v) {
                                // 关闭对话框
                                runOnUiThread(dialog::dismiss);
                            }

                            @Override
                            public void onCancel(View v) {

                            }
                        });
                        if (!dialog.getAlertDialog().isShowing()) {
                            dialog.setMessage(new SpannableStringBuilder(getString(R.string.录制空间不足)));
                            stopRecording();
                            dialog.show();
                        }
                    }
                });
            }

            @Override
            public void onUpdateMediaFile(Uri uri) {
                // Upload needs Frame.io to be configured and authorization to report true.
                // AUTO_UPLOAD uploads at once under a name made from the current time in
                // milliseconds plus .mp4. APPROVE_UPLOAD asks the user first, and other modes do
                // nothing.
                if (mFrameIoManager.isConfig() && mFrameIoManager.authObservable().getValue()) {
                    if (mFrameIoManager.getRecordUploadMode() == RecordUploadMode.AUTO_UPLOAD) {
                        // 自动上传
                        mFrameIoManager.uploadLocalFile(uri, System.currentTimeMillis() + ".mp4", aBoolean -> {
                        });
                    } else if (mFrameIoManager.getRecordUploadMode() == RecordUploadMode.APPROVE_UPLOAD) {
                        // 让用户确认
                        runOnUiThread(() -> {
                            FrameIoUploadConfirmDialog frameIoUploadConfirmDialog = getFrameIoUploadConfirmDialog(uri);
                            frameIoUploadConfirmDialog.show();
                        });
                    }
                }
                // The saved toast shows for every finished file, whether or not an upload was
                // started.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), getString(R.string.已保存至相册), Toast.LENGTH_SHORT).show());
            }
        });

        //收到丢帧消息时计数，累计3次且距上次提示超过30秒则提示用户
        mMediaManager.setOnVideoStuckAction(new Runnable() {
            // lastShowTime starts when this runnable is created, so the first warning comes no
            // sooner than 30 seconds later. Example: drops at 5 s, 10 s and 20 s only raise the
            // count to 3. A fourth drop at 31 s shows the snackbar and resets the count to 0. The
            // count resets only when a snackbar shows.
            private long lastShowTime = System.currentTimeMillis();
            private int clearCount = 0;

            @Override
            public void run() {
                clearCount++;
                if (System.currentTimeMillis() - lastShowTime >= 30000 && clearCount >= 3) {
                    Snackbar.make(getRenderView().getRootView(), getString(R.string.discard_frame_warning), Snackbar.LENGTH_LONG).show();
                    lastShowTime = System.currentTimeMillis();
                    clearCount = 0;
                }
            }
        });

        // MediaManager observes this activity's lifecycle until it is removed in onDestroy.
        getLifecycle().addObserver(mMediaManager);

        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE );
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                // Re-authorizes only when the product's station is connected and Frame.io is
                // configured; result and error are ignored, and the disposable is cleared with the
                // others in onPause.
                if (mFocusProduct.clientService.isConnectStation() && mFrameIoManager.isConfig()) {
                    mCompositeDisposable.add(mFrameIoManager.historicalAuth().subscribe(aBoolean -> {
                    }, throwable -> {
                    }));
                }
            }

            @Override
            public void onLost(@NonNull Network network) {
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            }
        };
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // With both transports added, the request matches networks that have either Wi-Fi or
        // cellular.
        NetworkRequest request = builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
        mConnectivityManager.registerNetworkCallback(request, mNetworkCallback);

        mStartBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String targetActivity = intent.getStringExtra("monitorActivity");
                String action = intent.getAction();

                // A resumed activity ignores the broadcast; a paused or stopped one finishes
                // unless the sender is of its own class. The sender gets its own broadcast too,
                // but the names match, so it stays.
                if (!mIsResumed && ACTION_START.equals(action)) {
                    if (!MonitorActivity.this.getClass().getName().equals(targetActivity)) {
                        // 如果不同则结束自己
                        Log.d(TAG, "finish by other monitor activity start");
                        finish();
                    }
                }
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mStartBroadcastReceiver, new IntentFilter(ACTION_START), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mStartBroadcastReceiver, new IntentFilter(ACTION_START), RECEIVER_NOT_EXPORTED);
        }

        // Sent only after the receiver is registered, carrying this subclass's name so receivers
        // can tell whether it came from their own class.
        Intent startIntent = new Intent(ACTION_START).setPackage(getPackageName());
        startIntent.putExtra("monitorActivity", getClass().getName());
        sendBroadcast(startIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // BATTERY_CHANGED is a sticky broadcast, so registering here also delivers the current
        // level right away.
        IntentFilter ifilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        registerReceiver(mBatteryBroadcast, ifilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        IClientService clientService = mFocusProduct.clientService;
        // Every stream subscription is built again on each resume and delivers on the main thread;
        // all of them are disposed in onPause.
        Disposable videoStreamDisposable = clientService.getVideoStreamEnableObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    hasVideoStream = aBoolean;
                    LogUtil.d(TAG, "videoStreamDisposable:" + aBoolean);
                    VideoCodecParams codecParams = null;
                    if (aBoolean) {
                        // Codec parameters are read only while the stream is present; otherwise
                        // the subclass gets null.
                        codecParams = clientService.getVideoCodecParams();
                    }
                    // 视频流变化
                    onVideoStreamChange(aBoolean, codecParams);
                    // Losing video stops both an active recording and an active live push.
                    if (!aBoolean) {
                        // 视频无效了
                        if (mMediaManager.isRecording()) {
                            stopRecording();
                        }
                        if (mMediaManager.isLiveStreaming()) {
                            // 停止直播
                            mMediaManager.stopLivePush();
                        }
                    }
                });
        mCompositeDisposable.add(videoStreamDisposable);
        Disposable videoFormatDisposable = clientService.getVideoFormatObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(codecParams -> {
                    LogUtil.d(TAG, "videoParamsDisposable:" + codecParams);
                    // A format change reuses the video hook with the current connection state
                    // instead of assuming the stream is present.
                    onVideoStreamChange(clientService.isConnectVideoStream(), codecParams);
                });
        mCompositeDisposable.add(videoFormatDisposable);
        Disposable audioStreamDisposable = clientService.getAudioStreamObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    AudioCodecParams codecParams = null;
                    if (aBoolean) {
                        codecParams = clientService.getAudioCodecParams();
                    }
                    onAudioStreamChange(aBoolean, codecParams);
                });
        mCompositeDisposable.add(audioStreamDisposable);
        Disposable audioFormatDisposable = clientService.getAudioFormatObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(audioCodecParams -> onAudioStreamChange(true, audioCodecParams));
        mCompositeDisposable.add(audioFormatDisposable);

        // Frame.io is set up only for products that have a non-empty secret; station events are
        // handled on the io scheduler.
        if (!TextUtils.isEmpty(mFocusProduct.getFrameIoSecret())) {
            // 设置Frame.io
            mCompositeDisposable.add(mFocusProduct.clientService.getStationObservable()
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Boolean>() {
                        // This consumer is created on every resume, so the first connected status
                        // with a device id after each resume configures Frame.io again; after
                        // that, only a changed device id does.
                        private String lastDeviceId = null;

                        @Override
                        public void accept(Boolean status) {
                            if (status) {
                                String deviceId = mFocusProduct.clientService.getDeviceId();
                                // Connected but no device id yet: wait for a later status.
                                if (TextUtils.isEmpty(deviceId)) {
                                    return;
                                }

                                if (!TextUtils.equals(deviceId, lastDeviceId)) {
                                    lastDeviceId = deviceId;
                                    // The old configuration is released before configuring for the
                                    // new device, then historical authorization runs and its
                                    // result is ignored.
                                    mFrameIoManager.release();
                                    mFrameIoManager.config(MyApplication.getAppContext(), mFocusProduct.getFrameIoSecret(), deviceId);
                                    mCompositeDisposable.add(mFrameIoManager.historicalAuth().subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) {
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                        }
                                    }));
                                }
                            }
                        }
                    }, throwable -> LogUtil.e(TAG, "frame io config error:", throwable)));
        } else {
            LogUtil.d(TAG, "not support frame io");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
        // clear() disposes every subscription but keeps the container usable, so onResume can add
        // new ones; dispose() would make later additions be disposed at once.
        mCompositeDisposable.clear();
        //如果在录制状态，则停止
        if (mMediaManager.isRecording()) {
            stopRecording();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the registration in onStart.
        unregisterReceiver(mBatteryBroadcast);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the observer, network callback and start receiver set up in onCreate.
        getLifecycle().removeObserver(mMediaManager);
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        unregisterReceiver(mStartBroadcastReceiver);
    }

    /**
     * 停止录制
     */
    protected void stopRecording() {
        // The guard makes onRecordingStop fire only when a recording was really stopped, so
        // repeated calls from pause, stream loss, errors or low space do nothing.
        if (mMediaManager.isRecording()) {
            mMediaManager.stopRecord();
            onRecordingStop();
        }
    }

    /**
     * Subclass hooks, each called on the main thread by the listeners and subscriptions above.
     */
    protected abstract void onBatteryChange(int value);

    /**
     * Receives the recording time string formatted with HH:mm:ss.
     */
    protected abstract void onRecordTimeChange(String updateMediaFile);

    protected abstract void onRecordingStop();

    protected abstract void onSpaceWarning(long remainSize);

    protected abstract void onAudioStreamChange(boolean b, AudioCodecParams codecParams);

    protected abstract void onVideoStreamChange(boolean b, VideoCodecParams videoCodecParams);

    /**
     * Subclasses may override this; by default, confirming uploads the file under a current-time
     * .mp4 name and ignores the result.
     */
    protected FrameIoUploadConfirmDialog getFrameIoUploadConfirmDialog(final Uri mediaFile) {
        FrameIoUploadConfirmDialog frameIoUploadConfirmDialog = new FrameIoUploadConfirmDialog(this, mediaFile);
        frameIoUploadConfirmDialog.setConfirmListener(() -> {
            mFrameIoManager.uploadLocalFile(mediaFile, System.currentTimeMillis() + ".mp4", aBoolean -> {
            });
        });
        return frameIoUploadConfirmDialog;
    }

    /**
     * Whole rates print without decimals and others with two, e.g. 30.0 gives "30" and 29.97 gives
     * "29.97".
     */
    protected static String frameRateFormat(float frameRate) {
        if (frameRate == Math.floor(frameRate)) {
            return String.format(Locale.getDefault(), "%.0f", frameRate);
        } else {
            return String.format(Locale.getDefault(), "%.2f", frameRate);
        }
    }

    /**
     * Builds a label such as "48K16bit" for 48000 Hz at 16 bits; a sample rate other than 44100 or
     * 48000 adds nothing, and any depth other than 16 is labelled "8bit".
     */
    protected static String getAudioSampleRateBitDepthStr(AudioCodecParams params) {
        StringBuilder builder = new StringBuilder();
        switch (params.smpRate) {
            case 44100:
                builder.append("44.1K");
                break;
            case 48000:
                builder.append("48K");
                break;
            default:
                break;
        }

        if (params.bitDepth == 16) {
            builder.append("16bit");
        } else {
            builder.append("8bit");
        }

        return builder.toString();
    }
}
