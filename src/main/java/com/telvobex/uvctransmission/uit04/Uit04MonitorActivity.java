/*
 * Shows the monitor screen for a uit04 device in a landscape or portrait layout, picked by the
 * static isLandScape flag that handleRotationToggle flips and that many methods branch on.
 * setContentView inflates the binding, registers one MonitorViewModel LiveData per codec label and
 * wires the buttons, while onCreate and onConfigurationChanged configure the injected
 * FeatureManager and build the feature list for the current layout. Between onStart and onStop a
 * CompositeDisposable holds the live-status, station-connection and, in portrait, display-rotation
 * subscriptions. From each onResume a five-second delayed check warns when no station is
 * connected, cancelled by onPause or by a connection. Base-class callbacks for codecs, battery,
 * recording and storage update the views.
 */
package com.telvobex.uvctransmission.uit04;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.MonitorViewModel;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerCenterDialogFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.FeatureListViewController;
import com.telvobex.uvctransmission.baseproject.view.dialog.NormalWarningDialog;
import com.telvobex.uvctransmission.baseproject.vsui.FeatureAdapter;
import com.telvobex.uvctransmission.baseproject.vsui.Uit04VerticalControllerDialog;
import com.telvobex.uvctransmission.baseproject.vsui.Uit04VerticalLiveDialog;
import com.telvobex.uvctransmission.common.DialogTool;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.databinding.ActivityMonitorSidebarStyleBinding;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.telvobex.uvctransmission.uit04.ui.Uit04ControllerCenterDialog;
import com.telvobex.uvctransmission.uit04.ui.Uit04LiveStreamingDetailFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class Uit04MonitorActivity extends Hilt_Uit04MonitorActivity {
    private static final String TAG = Uit04MonitorActivity.class.getSimpleName();
    /**
     * One controller-center dialog reused in landscape by both showControllerCenter and
     * showLivePage; their isAdded checks keep it from being shown twice.
     */
    private final ControllerCenterDialogFragment mSettingsDialog = new Uit04ControllerCenterDialog();
    /**
     * Static, so the orientation chosen by handleRotationToggle carries over to every later
     * instance of this activity; it selects the landscape or portrait branch in the layout, dialog
     * and feature-list code.
     */
    private static boolean isLandScape = true;//是否是横屏
    private ActivityMonitorSidebarStyleBinding mBinding;
    private CompositeDisposable mCompositeDisposable;
    @Inject
    FeatureManager mFeatureManager;
    private MonitorViewModel mViewMode;

    @Inject
    ProductManager.Product mProduct;
    private FeatureListViewController mFeatureListViewController;
    /**
     * Recreated in onCreate and in onConfigurationChanged, so the runnable and the station
     * observer read this field each time rather than keeping an instance.
     */
    private NormalWarningDialog checkDeviceConnectDialog;
    /**
     * Portrait live-stream dialog, created only in setContentView when the layout is portrait;
     * showLivePage shows it and live status 1 dismisses it.
     */
    private Uit04VerticalLiveDialog uit04LiveDialog;
    private Handler mUiHandler;
    //电池电量
    private int mBatteryLeve = 0;

    /**
     * Posted with a 5000 ms delay from onResume and removed in onPause or when the station
     * connects, so the warning appears only if the screen stays resumed five seconds without a
     * connection. The isAdded check keeps the same fragment from being shown twice.
     */
    private final Runnable checkDeviceConnectRunnable = () -> {
        //没有连接发射端时弹出提示框
        if (!mProduct.clientService.isConnectStation() && !checkDeviceConnectDialog.isAdded()) {
            checkDeviceConnectDialog.show(getSupportFragmentManager(), "checkDeviceConnectDialog");
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After an orientation change the feature manager and feature list are rebuilt for the new
        // layout; in portrait the DISPLAY_ROTATION setting, default 1, is read again and applied
        // to the media manager.
        mFeatureManager.config(this, mRenderHelper, mMediaManager);
        initFeatureListView();
        if (!isLandScape) {
            mCompositeDisposable.add(mProduct.config.getInt("DISPLAY_ROTATION", 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> mMediaManager.setDisplayRotation(integer)));
        }

        mFeatureManager.initFeatureStatus();
        // Replaces the dialog reference unless the current one is added, so the runnable and the
        // connection observer act on the dialog that is shown.
        if (!checkDeviceConnectDialog.isAdded()) {
            checkDeviceConnectDialog = NormalWarningDialog.newInstance(getString(R.string.not_detecte_seemo_4k), getString(R.string.seemo_4k_not_detect_warning));
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Main-looper handler used only to post and cancel checkDeviceConnectRunnable.
        mUiHandler = new Handler(getMainLooper());
        // Lets the feature manager follow this activity's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(mFeatureManager);
        mFeatureManager.config(this, mRenderHelper, mMediaManager);
        initFeatureListView();
        // Created here so the runnable and the station observer have a dialog before onResume
        // posts the first check.
        checkDeviceConnectDialog = NormalWarningDialog.newInstance(getString(R.string.not_detecte_seemo_4k), getString(R.string.seemo_4k_not_detect_warning));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new container on every start, because onStop disposes the previous one and a disposed
        // CompositeDisposable would immediately dispose anything added to it.
        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(mMediaManager.getLiveStatusObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveStatus -> {
                    // Status codes map to UI actions: 4 and 5 set the live button text, 6 to 9
                    // show error toasts, 10 shows a preparing toast, and 1 closes the portrait
                    // live dialog if it is open; other values are ignored.
                    switch (liveStatus) {
                        case 4:
                            mBinding.liveStreamBtn.setText(R.string.Live);
                            break;
                        case 5:
                            mBinding.liveStreamBtn.setText(R.string.Liveing);
                            break;
                        case 6:
                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.连接失败), Toast.LENGTH_SHORT).show();
                            break;
                        case 7:
                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.请输入有效网址), Toast.LENGTH_SHORT).show();
                            break;
                        case 8:
                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.直播码不能为空), Toast.LENGTH_SHORT).show();
                            break;
                        case 9:
                            // Code 9 picks its message from occupyWifi: the cellular-network
                            // message when true, the generic no-network one otherwise.
                            final int resId = mProduct.occupyWifi ? R.string.蜂窝网络不可用 : R.string.no_notwork_warning;
                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(resId), Toast.LENGTH_SHORT).show();
                            break;
                        case 10:
                            RxUtils.showToast(R.string.prepareing);
                            break;
                        case 1:
                            if (uit04LiveDialog != null && uit04LiveDialog.isAdded()) {
                                uit04LiveDialog.dismiss();
                            }
                            break;
                    }
                }));

        // On connection the pending five-second check is cancelled and a visible warning dialog is
        // closed; a false value does nothing here, leaving the next check to onResume.
        mCompositeDisposable.add(mProduct.clientService.getStationObservable().subscribe(isConnected -> {
            if (isConnected) {
                mUiHandler.removeCallbacks(checkDeviceConnectRunnable);
                if (checkDeviceConnectDialog.isAdded() && checkDeviceConnectDialog.isVisible()) {
                    checkDeviceConnectDialog.dismiss();
                }
            }
        }));
        // In portrait the stored DISPLAY_ROTATION value, default 1, is applied to the media
        // manager on the main thread.
        if (!isLandScape) {
            mCompositeDisposable.add(mProduct.config.getInt("DISPLAY_ROTATION", 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> mMediaManager.setDisplayRotation(integer)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the five-second connection check on every resume.
        mUiHandler.postDelayed(checkDeviceConnectRunnable, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending check so the warning is never shown while paused.
        mUiHandler.removeCallbacks(checkDeviceConnectRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(mFeatureManager);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends every subscription made since onStart, including the rotation subscription that
        // onConfigurationChanged adds.
        mCompositeDisposable.dispose();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through the same live/recording confirmation as the
        // on-screen back button.
        handleBackAction();
    }

    @Override
    protected void setContentView() {
        mBinding = ActivityMonitorSidebarStyleBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // configViewMode must run before updateAudioInfo or updateVideoInfo, since they write to
        // the LiveData it registers under each label's view id.
        mViewMode = new ViewModelProvider(this).get(MonitorViewModel.class);
        configViewMode();
        bindViewListener();
        // Device battery info and the mask start hidden; the phone battery indicator is seeded
        // with the last stored level.
        mBinding.devBatteryInfo.setVisibility(View.GONE);
        mBinding.lyMask.setVisibility(View.GONE);
        if (!isLandScape) {
            uit04LiveDialog = new Uit04VerticalLiveDialog();
        }
        mBinding.androidBatteryLevel.setBatteryLevel(mBatteryLeve);
    }

    @Override
    protected void onBatteryChange(int level) {
        this.mBatteryLeve = level;
        mBinding.androidBatteryLevel.setBatteryLevel(level);
    }

    @Override
    protected void onVideoStreamChange(boolean available, VideoCodecParams codecParams) {
        // An unavailable stream passes null, which clears the resolution and codec labels.
        updateVideoInfo(available ? codecParams : null);
    }

    @Override
    protected void onAudioStreamChange(boolean available, AudioCodecParams codecParams) {
        updateAudioInfo(available ? codecParams : null);
    }

    @Override
    protected void onRecordingStop() {
        mBinding.recordLayout.rootLayout.setVisibility(View.GONE);
        // Hides the recording panel and resets the record switch background once recording has
        // stopped.
        mBinding.swRecord.setBackgroundResource(R.drawable.ic_screen_record_off);
    }

    @Override
    protected CineEyeRenderView getRenderView() {
        return mBinding.renderView;
    }

    @Override
    protected void onRecordTimeChange(String recordTime) {
        // Posted via runOnUiThread so the text is set on the UI thread whichever thread calls
        // this.
        runOnUiThread(() -> mBinding.recordLayout.recordTime.setText(recordTime));
    }

    @Override
    protected void onSpaceWarning(long remainingSpace) {
        mBinding.recordLayout.remainingSpaceLayout.setVisibility(View.VISIBLE);
        // Divides by 1024 and shows two decimals, e.g. 2048 becomes 2.00GB and 1536 becomes
        // 1.50GB.
        mBinding.recordLayout.remainingSpaceValue.setText(String.format(Locale.CHINA, "%.2fGB", (remainingSpace / 1024F)));
    }

    @Override
    protected int getCurrentOrientation() {
        // Landscape follows the sensor between both landscape directions; portrait is fixed.
        if (isLandScape) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected int getSystemUiVisibility() {
        // Landscape keeps the base class flags; portrait returns SYSTEM_UI_FLAG_VISIBLE so the
        // system bars stay shown.
        if (isLandScape) {
            return super.getSystemUiVisibility();
        }
        return View.SYSTEM_UI_FLAG_VISIBLE;
    }

    private void configViewMode() {
        // Each codec label gets a LiveData keyed by its view id, which the update methods later
        // write through.
        observeViewData(mBinding.resolutionFps);
        observeViewData(mBinding.videoCodeType);
        observeViewData(mBinding.audioSampleRateBitDepth);
        observeViewData(mBinding.audioCodeType);
    }

    private void observeViewData(TextView view) {
        mViewMode.addLiveData(view.getId());
        // Observed with this activity as owner, so text is set only while it is started and the
        // observer is removed on destroy.
        mViewMode.getLiveData(view.getId()).observe(this, (Observer<String>) view::setText);
    }

    private void initFeatureListView() {
        // Landscape hands both recycler views to FeatureListViewController, which supports move
        // mode; portrait shows one horizontal list whose rows refresh when their feature's enabled
        // state changes.
        if (isLandScape) {
            mFeatureListViewController = new FeatureListViewController(mBinding.rvShowingFeature, mBinding.rvHideFeature, mFeatureManager);
        } else {
            List<AbstractFeature> featureList = mFeatureManager.getFeatureList();
            FeatureAdapter adapter = new FeatureAdapter(featureList);
            mBinding.rvShowingFeature.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mBinding.rvShowingFeature.setAdapter(adapter);
            for (AbstractFeature feature : featureList) {
                // Each feature's enabled LiveData triggers notifyItemChanged for that feature's
                // row; the contains check skips a feature no longer in the list.
                mFeatureManager.getViewModel().getEnableLiveData(feature.getClass()).observe(mFeatureManager.getContext(), f -> {
                    if (featureList.contains(feature)) {
                        adapter.notifyItemChanged(featureList.indexOf(feature));
                    }
                });
            }
        }
    }

    /**
     * 处理旋转屏幕功能
     */
    private void handleRotationToggle() {
        Log.i(TAG, "handleRotationToggle");

        // Rotation is refused, with a toast, while live streaming or recording.
        if (mMediaManager.isLiveStreaming() || mMediaManager.isRecording()) {
            Toast.makeText(this, R.string.cant_rotation_screen, Toast.LENGTH_SHORT).show();
            return;
        }

        // Requests the opposite orientation and then flips the static flag, so
        // getCurrentOrientation and the layout branches follow the new choice.
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        isLandScape = !isLandScape;
    }

    private void bindViewListener() {
        mBinding.menuViewContainer.setOnTouchListener(new View.OnTouchListener() {
            //单击响应时间
            private static final int MAX_CLICK_DURATION = 200;
            private long downTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event is forwarded to the render view first so it still receives gestures
                // under the menu container; returning true consumes the event here.
                mBinding.renderView.dispatchTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录按下时的时间
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long pressDuration = System.currentTimeMillis() - downTime;
                        //处理短按事件
                        if (pressDuration < MAX_CLICK_DURATION) {
                            changeMenuShowStatus();
                        }
                        break;
                }
                return true;
            }
        });
        mBinding.btController.setOnClickListener(view -> showControllerCenter());
        mBinding.btRotate.setOnClickListener(view -> handleRotationToggle());
        mBinding.btFeatureSettings.setOnClickListener(view -> {
            // In landscape feature settings open only outside move mode; portrait always opens
            // them.
            if (isLandScape) {
                if (!mFeatureListViewController.isMoveMode()) {
                    mFeatureManager.showFeatureSettings();
                }
            } else {
                mFeatureManager.showFeatureSettings();
            }
        });
        //开始/停止录制
        mBinding.swRecord.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Without a video stream, recording is refused and the button background is reset to
            // off.
            if (!hasVideoStream) {
                Toast.makeText(this, getApplicationContext().getString(R.string.未获取到音视频), Toast.LENGTH_SHORT).show();
                mBinding.swRecord.setBackgroundResource(R.drawable.ic_screen_record_off);
                return;
            }
            if (isChecked) {
                // A tips dialog shows first when DialogTool says it is still wanted for uit04;
                // recording starts either way.
                if (DialogTool.isNeedShowAgain(getApplicationContext(), PtypeEnum.uit04)) {
                    DialogTool.showRecordTipsDialog(getSupportFragmentManager(), PtypeEnum.uit04);
                }
                mBinding.swRecord.setBackgroundResource(R.drawable.ic_screen_recorde_on);
                mBinding.recordLayout.rootLayout.setVisibility(View.VISIBLE);
                mMediaManager.startRecord();
            } else {
                stopRecording();
            }
        });
        mBinding.btBack.setOnClickListener(v -> handleBackAction());
        mBinding.btMoreEffect.setOnClickListener(v -> {
            // Toggles the selected state, then either opens the detail panel or, if it is already
            // open, lets changeMenuShowStatus close it and reset the selection from the panel's
            // visibility.
            boolean selected = mBinding.btMoreEffect.isSelected();
            mBinding.btMoreEffect.setSelected(!selected);
            ConstraintLayout layoutFeatureDetail = mBinding.layoutFeatureDetail;
            if (layoutFeatureDetail.getVisibility() == View.VISIBLE) {
                changeMenuShowStatus();
            } else {
                layoutFeatureDetail.setVisibility(View.VISIBLE);
            }
        });
        mBinding.lyEffectSetting.setOnLongClickListener(view -> {
            // A long press on the effect settings toggles move mode of the landscape feature list,
            // with a 500 ms vibration as feedback.
            vibrate();
            mFeatureListViewController.setMoveMode(!mFeatureListViewController.isMoveMode());
            return true;
        });
        mBinding.liveStreamBtn.setOnClickListener(l -> {
            // Same video-stream check as recording before the live page opens.
            if (!hasVideoStream) {
                Toast.makeText(this, getApplicationContext().getString(R.string.未获取到音视频), Toast.LENGTH_SHORT).show();
                return;
            }
            showLivePage();
        });
    }

    private void changeMenuShowStatus() {
        ConstraintLayout menuView = mBinding.menuView;
        ConstraintLayout layoutFeatureDetail = mBinding.layoutFeatureDetail;
        // Three states: a hidden menu becomes visible; a visible menu with the detail panel open
        // closes the panel, leaving move mode first; a visible menu without the panel is hidden.
        if (menuView.getVisibility() != View.VISIBLE) {
            menuView.setVisibility(View.VISIBLE);
        } else {
            if (layoutFeatureDetail.getVisibility() == View.VISIBLE) {
                if (mFeatureListViewController.isMoveMode()) {
                    mFeatureListViewController.setMoveMode(false);
                }
                layoutFeatureDetail.setVisibility(View.GONE);
                // Sets the button from the new visibility, which is GONE here, so it ends
                // unselected.
                mBinding.btMoreEffect.setSelected(layoutFeatureDetail.getVisibility() == View.VISIBLE);
            } else {
                menuView.setVisibility(View.GONE);
            }
        }
    }

    private void enableMask(boolean enable) {
        ViewGroup lyMask = mBinding.lyMask;
        // Posted through the view so the visibility change runs on the UI thread whichever thread
        // calls this.
        lyMask.post(() -> lyMask.setVisibility(enable ? View.VISIBLE : View.GONE));
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Skipped when the device reports no vibrator; otherwise one 500 ms pulse at default
        // strength.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    private void updateAudioInfo(AudioCodecParams codecParams) {
        if (null == codecParams) {
            mViewMode.updateLiveData(mBinding.audioSampleRateBitDepth.getId(), "");
            mViewMode.updateLiveData(mBinding.audioCodeType.getId(), "");
            return;
        }

        String info = getAudioSampleRateBitDepthStr(codecParams);
        mViewMode.updateLiveData(mBinding.audioSampleRateBitDepth.getId(), info);
        // Only codec type 37 writes a codec label (AAC); other types leave the previous text
        // unchanged.
        if (codecParams.codecType == 37) {
            mViewMode.updateLiveData(mBinding.audioCodeType.getId(), "AAC");
        }
    }

    private void updateVideoInfo(VideoCodecParams codecParams) {
        if (null == codecParams) {
            mViewMode.updateLiveData(mBinding.resolutionFps.getId(), "");
            mViewMode.updateLiveData(mBinding.videoCodeType.getId(), "");
            return;
        }
        String resolution = "";
        // Height picks the label prefix: 720 gives 720p, 1080 gives 1080p, 2160 gives 4K, and any
        // other height leaves it empty before the frame-rate text is appended. E.g. maxHei 2160
        // yields "4K" followed by frameRateFormat's output.
        switch (codecParams.maxHei) {
            case 720:
                resolution = "720p";
                break;
            case 1080:
                resolution = "1080p";
                break;
            case 2160:
                resolution = "4K";
                break;
        }
        resolution += frameRateFormat(codecParams.frameRate);
        mViewMode.updateLiveData(mBinding.resolutionFps.getId(), resolution);
        // Types 96 and 265 write H264 and H265; any other value leaves the previous codec label
        // unchanged.
        if (codecParams.videoChCodecType == 96) {
            mViewMode.updateLiveData(mBinding.videoCodeType.getId(), "H264");
        } else if (codecParams.videoChCodecType == 265) {
            mViewMode.updateLiveData(mBinding.videoCodeType.getId(), "H265");
        }
    }

    private void handleBackAction() {
        // While live or recording, back needs confirmation; confirming stops the push, stops
        // recording and finishes, while dismissing keeps the activity open.
        if (mMediaManager.isLiveStreaming() || mMediaManager.isRecording()) {
            NormalWarningDialog dialog = NormalWarningDialog.newInstance(MyApplication.getAppContext().getString(R.string.当前正在直播或录制));
            dialog.setListener(() -> {
                mMediaManager.stopLivePush();
                stopRecording();
                finish();
            });
            dialog.show(getSupportFragmentManager(), "NormalWarningDialog");
        } else {
            finish();
        }
    }

    protected void showControllerCenter() {
        LogUtil.d(TAG, "showControllerCenter");
        // Landscape reuses mSettingsDialog and returns if it is already added, because showing an
        // added DialogFragment again throws; portrait shows a new vertical dialog on each call.
        if (isLandScape) {
            if (mSettingsDialog == null) {
                return;
            }
            if (mSettingsDialog.isAdded()) {
                return;
            }
            mSettingsDialog.setTitle(R.string.control_center);
            mSettingsDialog.show(getSupportFragmentManager(), ControllerCenterDialogFragment.class.getName());
        } else {
            Uit04VerticalControllerDialog uit04VerticalControllerDialog = new Uit04VerticalControllerDialog();
            uit04VerticalControllerDialog.show(getSupportFragmentManager(), "uit04Vertical");
        }
    }

    protected void showLivePage() {
        LogUtil.d(TAG, "showControllerCenter");
        // Landscape opens the shared settings dialog aimed at the live-streaming detail fragment.
        // Portrait asks to stop an ongoing stream, otherwise shows the portrait live dialog
        // created in setContentView unless it is already shown.
        if (isLandScape) {
            if (mSettingsDialog == null) {
                return;
            }
            if (mSettingsDialog.isAdded()) {
                return;
            }
            mSettingsDialog.setTitle(R.string.control_center);
            mSettingsDialog.setTargetFragment(Uit04LiveStreamingDetailFragment.class);
            mSettingsDialog.show(getSupportFragmentManager(), ControllerCenterDialogFragment.class.getName());
        } else {
            //@formatter:off
            if(mMediaManager.isLiveStreaming()){
                NormalWarningDialog dialog = NormalWarningDialog.newInstance(MyApplication.getAppContext().getString(R.string.确认停止直播));
                dialog.setListener(() -> mMediaManager.stopLivePush());
                dialog.show(getSupportFragmentManager(), "NormalWarningDialog");
            }else if (!uit04LiveDialog.isAdded()) {
                uit04LiveDialog.show(getSupportFragmentManager(),"uit04LiveDialog");
            }
            //@formatter:on
        }
    }
}
