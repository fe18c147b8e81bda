/*
 * Drives the monitor screen for a wit07 client. onCreate takes a Wit07ClientService from the base
 * activity's focused product, pushes the user config to it, and restarts the client when the
 * default video resolution key changes while it runs. Stream, battery, recording and live-status
 * callbacks become view updates, and codec text goes through MonitorViewModel LiveData keyed by
 * view id. Touch and click listeners toggle the sidebar menu and feature panel, start or stop
 * recording, and open the shared control-center dialog. EventBus, config and lifecycle
 * registrations and the collected subscriptions are released in onDestroy.
 */
package com.telvobex.uvctransmission.wit07;

import android.content.Context;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.rtmsclient.wit07.Wit07ClientService;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.MonitorActivity;
import com.telvobex.uvctransmission.baseproject.MonitorViewModel;
import com.telvobex.uvctransmission.baseproject.event.WifiChangedEvent;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter.ControllerCenterDialogFragment;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings.FeatureListViewController;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.BatteryView;
import com.telvobex.uvctransmission.baseproject.view.dialog.NormalWarningDialog;
import com.telvobex.uvctransmission.common.DialogTool;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.common.PermissionUtils;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.databinding.ActivityMonitorSidebarStyleBinding;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.telvobex.uvctransmission.wit07.config.Wit07UserConfig;
import com.telvobex.uvctransmission.wit07.ui.Wit07ControllerCenterDialog;
import com.telvobex.uvctransmission.wit07.ui.Wit07LiveStreamingDetailFragment;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint
public class Wit07MonitorActivity extends Hilt_Wit07MonitorActivity {

    private final String TAG = "Wit07MonitorActivity";

    /**
     * Client for the connected device, cast from the base activity's focused product in onCreate;
     * every later service call relies on that cast having succeeded.
     */
    Wit07ClientService mService;
    @Inject
    FeatureManager mFeatureManager;

    private ActivityMonitorSidebarStyleBinding mBinding;
    private MonitorViewModel mViewMode;
    private final Wit07UserConfig mUserConfig = Wit07UserConfig.getInstance();
    /**
     * One dialog instance is reused by both showControllerCenter and showLivePage, so its isAdded
     * check keeps either path from showing it twice.
     */
    private final ControllerCenterDialogFragment mSettingsDialog = new Wit07ControllerCenterDialog();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private FeatureListViewController mFeatureListViewController;
    /**
     * Held apart from the composite so onStart can drop the previous live-status subscription
     * before subscribing again.
     */
    private Disposable mLiveStatusDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mService = (Wit07ClientService) mFocusProduct.clientService;
        mViewMode = new ViewModelProvider(this).get(MonitorViewModel.class);
        EventBus.getDefault().register(this);
        // The reset comes before setConfig, so the client starts from its defaults and then takes
        // the stored user config.
        mService.resetConfig();
        mService.setConfig(mUserConfig.getClientConfigJson());
        // Changes are ignored while the client is stopped. Only the default-resolution key
        // triggers a stop, reconfigure and start cycle; other keys change nothing here.
        mUserConfig.registerConfigObserver(this, (key, value) -> {
            if (!mService.isRunning()) {
                return;
            }

            if ("KEY_DEFAULT_VIDEO_RESOLUTION".equals(key)) {
                mService.stop();
                //切换客户端配置需要重启客户端生效
                mService.setConfig(mUserConfig.getClientConfigJson());
                mService.start();
            }
        });
        //init viewModel
        configViewMode();
        mBinding.btRotate.setVisibility(View.INVISIBLE);
        mFeatureManager.config(this, mRenderHelper, mMediaManager);
        getLifecycle().addObserver(mFeatureManager);
        bindViewListener();

        // This subscription has no observeOn; onDevBatteryChange moves to the UI thread itself.
        mCompositeDisposable.add(mService.getPowerObservable().subscribe(this::onDevBatteryChange));
        // The feature list controller is built lazily in onStart, once per activity instance.
        mFeatureListViewController = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        initFeatureListView();
        // Removing from a CompositeDisposable also disposes the old subscription, so coming back
        // to onStart after onStop replaces the subscriber instead of stacking a second one.
        if (mLiveStatusDisposable != null) {
            mCompositeDisposable.remove(mLiveStatusDisposable);
        }
        mLiveStatusDisposable = mMediaManager.getLiveStatusObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    // Statuses 4 and 5 set the live button label, 6 to 10 each show a short toast,
                    // and any other value is ignored.
                    switch (status) {
                        case 4:
                            mBinding.liveStreamBtn.setText(R.string.Live);
                            break;
                        case 5:
                            mBinding.liveStreamBtn.setText(R.string.Liveing);
                            break;
                        case 6:
                            //提示错误信息
                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.连接失败), Toast.LENGTH_SHORT).show();
                            break;
                        case 7:
                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.请输入有效网址), Toast.LENGTH_SHORT).show();
                            break;
                        case 8:
                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.直播码不能为空), Toast.LENGTH_SHORT).show();
                            break;
                        case 9:
                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.蜂窝网络不可用), Toast.LENGTH_SHORT).show();
                            break;
                        case 10:
                            RxUtils.showToast(R.string.prepareing);
                            break;
                        default:
                            break;
                    }
                });
        mCompositeDisposable.add(mLiveStatusDisposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mUserConfig.unregisterConfigObserver(this);
        getLifecycle().removeObserver(mFeatureManager);
        // Disposes both the battery and live-status subscriptions; anything added to the composite
        // after this is disposed at once.
        mCompositeDisposable.dispose();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChangedEvent(WifiChangedEvent wifiChangedEvent) {
        Context context = MyApplication.getAppContext();
        // Channel 0 picks the automatic-selection message; any other channel shows the DFS warning
        // when isDfs is true, else the plain disconnect notice.
        String fixMsg = wifiChangedEvent.getWifiChannel() == 0 ? context.getResources().getString(R.string.dfs自动选择提示) :
                (wifiChangedEvent.isDfs() ? context.getResources().getString(R.string.dfs信道警告) : context.getResources().getString(R.string.点击确定以后硬件会断开));

        NormalWarningDialog dialog = NormalWarningDialog.newInstance(context.getString(R.string.警告), fixMsg, true);

        // On confirm the SSID, key and channel are all pushed before reboot, so the device
        // restarts with the new settings.
        dialog.setListener(() -> {
            mService.setSSID(wifiChangedEvent.getWifiName());
            mService.setApKey(wifiChangedEvent.getWifiPwd());

            mService.setNetChannel(wifiChangedEvent.getWifiChannel());

            mService.reboot();
        });

        // The listener is attached first, but nothing is shown once the activity is finishing, so
        // the change is then dropped.
        if (isFinishing()) {
            return;
        }
        dialog.show(getSupportFragmentManager(), "NormalWarningDialog");
    }

    @Override
    protected void setContentView() {
        mBinding = ActivityMonitorSidebarStyleBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
    }

    @Override
    protected void onBatteryChange(int batteryLevel) {
        mBinding.androidBatteryLevel.setBatteryLevel(batteryLevel);
    }

    @Override
    protected void onVideoStreamChange(boolean have, VideoCodecParams videoCodecParams) {
        // Without video the mask covers the render view and the info labels are cleared by passing
        // null.
        enableMask(!have);
        updateVideoInfo(have ? videoCodecParams : null);
    }

    @Override
    protected void onAudioStreamChange(boolean have, AudioCodecParams audioCodecParams) {
        updateAudioInfo(have ? audioCodecParams : null);
    }

    @Override
    protected void onRecordingStop() {
        mBinding.recordLayout.rootLayout.setVisibility(View.GONE);
        mBinding.swRecord.setBackgroundResource(R.drawable.ic_screen_record_off);
    }

    @Override
    protected CineEyeRenderView getRenderView() {
        return mBinding.renderView;
    }

    @Override
    protected void onRecordTimeChange(String time) {
        // Wrapped in runOnUiThread so the label can be set whatever thread the callback arrives
        // on.
        runOnUiThread(() -> mBinding.recordLayout.recordTime.setText(time));
    }

    @Override
    protected void onSpaceWarning(long remainingSpaceMb) {
        // Dividing by 1024 with two decimals turns 1536 MB into "1.50GB"; Locale.CHINA fixes the
        // decimal separator as a dot.
        mBinding.recordLayout.remainingSpaceLayout.setVisibility(View.VISIBLE);
        //将remainingSpaceMb转成GB显示
        mBinding.recordLayout.remainingSpaceValue.setText(String.format(Locale.CHINA, "%.2fGB", (float) remainingSpaceMb / 1024));
    }

    /**
     * Returns early when the dialog is already attached, so repeated taps open it only once.
     */
    protected void showControllerCenter() {
        LogUtil.d(TAG, "showControllerCenter");
        if (mSettingsDialog.isAdded()) {
            return;
        }
        mSettingsDialog.setTitle(R.string.control_center);
        mSettingsDialog.show(getSupportFragmentManager(), ControllerCenterDialogFragment.class.getName());
    }

    private void configViewMode() {
        observeViewData(mBinding.resolutionFps);
        observeViewData(mBinding.videoCodeType);
        observeViewData(mBinding.audioSampleRateBitDepth);
        observeViewData(mBinding.audioCodeType);
    }

    /**
     * Registers a LiveData under the view's id and binds it to setText for this activity's
     * lifecycle; updateAudioInfo and updateVideoInfo later push strings by the same id.
     */
    private void observeViewData(TextView textView) {
        mViewMode.addLiveData(textView.getId());
        mViewMode.getLiveData(textView.getId()).observe(this, (Observer<String>) textView::setText);
    }

    private void initFeatureListView() {
        // Returns early once built, so onStart can call it on every start without rebuilding the
        // controller.
        if (mFeatureListViewController != null) {
            return;
        }
        mFeatureListViewController = new FeatureListViewController(mBinding.rvShowingFeature, mBinding.rvHideFeature, mFeatureManager);
    }

    private void bindViewListener() {
        mBinding.menuViewContainer.setOnTouchListener(new View.OnTouchListener() {
            //最大点击时间，超过该时间认为是长按，短按还是划过
            private static final int MAX_CLICK_DURATION = 200;
            private long downTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //将触摸事件同时传递给渲染视图
                mBinding.renderView.dispatchTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // An up 150 ms after the down toggles the menu; one after 300 ms does
                        // nothing.
                        if (System.currentTimeMillis() - downTime < MAX_CLICK_DURATION) {
                            changeMenuShowStatus();
                        }
                        break;
                }
                // Consuming every event keeps this view receiving the later move and up events of
                // each gesture.
                return true;
            }
        });
        mBinding.btController.setOnClickListener(v -> showControllerCenter());
        mBinding.btFeatureSettings.setOnClickListener(v -> {
            // Ignored while the feature list is in move mode, so rearranging is not interrupted by
            // the settings sheet.
            if (!mFeatureListViewController.isMoveMode()) {
                mFeatureManager.showFeatureSettings();
            }
        });
        mBinding.swRecord.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without a video stream recording is refused and the switch background is forced back
            // to off.
            if (!hasVideoStream) {
                Toast.makeText(this, getApplicationContext().getString(R.string.未获取到音视频), Toast.LENGTH_SHORT).show();
                mBinding.swRecord.setBackgroundResource(R.drawable.ic_screen_record_off);
                return;
            }

            // Missing media permission stops here with a guidance dialog; the tips dialog, when
            // shown, does not block, and recording starts right after it.
            if (isChecked) {
                if (!PermissionUtils.isMediaPermissionGranted(this)) {
                    DialogTool.showAuthorizeDialog(this, getString(R.string.媒体权限引导));
                    return;
                }
                if (DialogTool.isNeedShowAgain(getApplicationContext(), PtypeEnum.wit07)) {
                    DialogTool.showRecordTipsDialog(getSupportFragmentManager(), PtypeEnum.wit07);
                }
                mBinding.swRecord.setBackgroundResource(R.drawable.ic_screen_recorde_on);
                mBinding.recordLayout.rootLayout.setVisibility(View.VISIBLE);
                mMediaManager.startRecord();
            } else {
                stopRecording();
            }
        });
        mBinding.btBack.setOnClickListener(v -> handleBackAction());
        // Toggles the button's selected state; if the detail panel is already open,
        // changeMenuShowStatus closes it and resets the selection to match.
        mBinding.btMoreEffect.setOnClickListener(v -> {
            boolean selected = mBinding.btMoreEffect.isSelected();
            mBinding.btMoreEffect.setSelected(!selected);
            ConstraintLayout layoutFeatureDetail = mBinding.layoutFeatureDetail;
            if (layoutFeatureDetail.getVisibility() == View.VISIBLE) {
                changeMenuShowStatus();
            } else {
                layoutFeatureDetail.setVisibility(View.VISIBLE);
            }
        });

        // Vibrates and toggles the list between move mode and normal mode; returning true stops a
        // click from also firing.
        mBinding.lyEffectSetting.setOnLongClickListener(v -> {
            vibrate();
            mFeatureListViewController.setMoveMode(!mFeatureListViewController.isMoveMode());
            return true;
        });

        mBinding.liveStreamBtn.setOnClickListener(v -> {
            if (!hasVideoStream) {
                Toast.makeText(this, getApplicationContext().getString(R.string.未获取到音视频), Toast.LENGTH_SHORT).show();
                return;
            }
            //显示直播页面
            showLivePage();
        });
    }

    /**
     * Each call takes one step: a hidden menu becomes visible; a visible menu with a closed detail
     * panel is hidden; a visible menu with an open panel leaves move mode, closes only the panel
     * and clears btMoreEffect's selection.
     */
    private void changeMenuShowStatus() {
        ConstraintLayout menuView = mBinding.menuView;
        ConstraintLayout layoutFeatureDetail = mBinding.layoutFeatureDetail;
        if (menuView.getVisibility() != View.VISIBLE) {
            menuView.setVisibility(View.VISIBLE);
            return;
        } else if (layoutFeatureDetail.getVisibility() != View.VISIBLE) {
            menuView.setVisibility(View.GONE);
            return;
        }
        if (mFeatureListViewController.isMoveMode()) {
            mFeatureListViewController.setMoveMode(false);
        }
        layoutFeatureDetail.setVisibility(View.GONE);
        mBinding.btMoreEffect.setSelected(layoutFeatureDetail.getVisibility() == View.VISIBLE);
    }

    private void enableMask(boolean show) {
        ViewGroup lyMask = mBinding.lyMask;
        // Posting runs the visibility change on the view's UI thread, so stream callbacks can call
        // this from any thread.
        lyMask.post(() -> lyMask.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // One 500 ms pulse at default strength; devices without a vibrator skip it.
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    private void updateAudioInfo(AudioCodecParams audioCodecParams) {
        if (audioCodecParams == null) {
            mViewMode.updateLiveData(mBinding.audioSampleRateBitDepth.getId(), "");
            mViewMode.updateLiveData(mBinding.audioCodeType.getId(), "");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Only 48000 gets a rate label: 44100 Hz at 16 bits shows just "16bit", and any depth
        // other than 16 is shown as "8bit".
        if (audioCodecParams.smpRate == 48000) {
            sb.append("48K");
        }
        if (audioCodecParams.bitDepth == 16) {
            sb.append("16bit");
        } else {
            sb.append("8bit");
        }
        mViewMode.updateLiveData(mBinding.audioSampleRateBitDepth.getId(), sb.toString());
        // Only codec type 0x25 sets a label; any other type leaves the previous text in place.
        if (audioCodecParams.codecType == 0x25) {
            mViewMode.updateLiveData(mBinding.audioCodeType.getId(), "AAC");
        }
    }

    private void updateVideoInfo(VideoCodecParams videoCodecParams) {
        if (videoCodecParams == null) {
            mViewMode.updateLiveData(mBinding.resolutionFps.getId(), "");
            mViewMode.updateLiveData(mBinding.videoCodeType.getId(), "");
            return;
        }
        String resolutionWord = "";
        // Heights other than 720, 1080 and 2160 leave the resolution word empty, so the label
        // shows only the frame rate; a height of 1080 gives "1080p" followed by frameRateFormat's
        // output.
        switch (videoCodecParams.maxHei) {
            case 720:
                resolutionWord = "720p";
                break;
            case 1080:
                resolutionWord = "1080p";
                break;
            case 2160:
                resolutionWord = "4K";
                break;
        }
        String fps = resolutionWord + frameRateFormat(videoCodecParams.getFrameRate());
        mViewMode.updateLiveData(mBinding.resolutionFps.getId(), fps);
        // Any other codec value leaves the last shown codec text unchanged.
        if (videoCodecParams.videoChCodecType == 0x60) {
            mViewMode.updateLiveData(mBinding.videoCodeType.getId(), "H264");
        } else if (videoCodecParams.videoChCodecType == 265) {
            mViewMode.updateLiveData(mBinding.videoCodeType.getId(), "H265");
        }
    }

    /**
     * 设备电量回调，-1显示插电图标，-2隐藏电量显示，其余为电量值
     */
    private void onDevBatteryChange(int power) {
        LogUtil.i(TAG, "onPowerInfoSync: powerPage=" + power);
        runOnUiThread(() -> {
            ImageView ivDevPlugin = mBinding.ivDevPlugin;
            BatteryView devBatteryLevel = mBinding.devBatteryLevel;
            // Any value other than -1 and -2, including 0, is drawn as a battery level.
            switch (power) {
                case -2:
                    ivDevPlugin.setVisibility(View.GONE);
                    devBatteryLevel.setVisibility(View.GONE);
                    break;
                case -1:
                    ivDevPlugin.setVisibility(View.VISIBLE);
                    devBatteryLevel.setVisibility(View.GONE);
                    break;
                default:
                    ivDevPlugin.setVisibility(View.GONE);
                    devBatteryLevel.setBatteryLevel(power);
                    devBatteryLevel.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    private void handleBackAction() {
        // While live streaming or recording, leaving needs confirmation; confirming stops both and
        // then finishes.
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

    /**
     * Opens the same shared dialog as showControllerCenter, but sets
     * Wit07LiveStreamingDetailFragment as its target before showing it.
     */
    protected void showLivePage() {
        LogUtil.d(TAG, "showControllerCenter");
        if (mSettingsDialog == null) {
            return;
        }
        if (mSettingsDialog.isAdded()) {
            return;
        }
        mSettingsDialog.setTitle(R.string.control_center);
        mSettingsDialog.setTargetFragment(Wit07LiveStreamingDetailFragment.class);
        mSettingsDialog.show(getSupportFragmentManager(), ControllerCenterDialogFragment.class.getName());
    }
}
