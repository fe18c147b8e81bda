/*
 * Drives a full-screen monitor view for a wireless video link: it shows the rendered stream, input
 * and encoder details, battery, record time and storage warnings, and lets the user record,
 * live-push, change Wi-Fi settings and open per-feature setting pages. The layout is inflated in
 * setContentView. onCreate wires the view model, the client service, the connection check, the
 * feature manager and EventBus. The first onStart after onCreate builds the panels through
 * initView. A centre panel of tabs and pages is rebuilt whenever the set of showable features
 * changes, and is sized from a per-feature height table. Touches outside the panels cycle the
 * screen between three visibility states.
 */
package com.telvobex.uvctransmission.wit04;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.telvobex.bean.AudioCodecParams;
import com.telvobex.bean.VideoCodecParams;
import com.telvobex.rtmsclient.wit.ITcpRequestCallback;
import com.telvobex.rtmsclient.wit.WitClientService;
import com.telvobex.rtmsclient.wit.core.bean.NetCfgBean;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.MonitorViewModel;
import com.telvobex.uvctransmission.baseproject.event.WifiChangedEvent;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.feature.Deformation;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.feature.LimitedColor;
import com.telvobex.uvctransmission.baseproject.feature.Luts;
import com.telvobex.uvctransmission.baseproject.feature.Markers;
import com.telvobex.uvctransmission.baseproject.feature.Overlay;
import com.telvobex.uvctransmission.baseproject.fosui.ControlCenterDialog;
import com.telvobex.uvctransmission.baseproject.fosui.LiveStreamDialog;
import com.telvobex.uvctransmission.baseproject.fosui.event.DisplayFeatureChangedEvent;
import com.telvobex.uvctransmission.baseproject.fosui.event.ShowFeatureSettingsEvent;
import com.telvobex.uvctransmission.baseproject.fosui.view.CenterLayoutFragmentAdapter;
import com.telvobex.uvctransmission.baseproject.fosui.view.DisplayFeatureItemAdapter;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatform;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatformDataProvider;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SpaceItemDecoration;
import com.telvobex.uvctransmission.baseproject.view.dialog.NormalWarningDialog;
import com.telvobex.uvctransmission.common.CommonViewUtils;
import com.telvobex.uvctransmission.common.DialogTool;
import com.telvobex.uvctransmission.common.PermissionUtils;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.databinding.ActivityMonitorWit0408Binding;
import com.telvobex.uvctransmission.logic.connect.ConnectStatusManager;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingData;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingModel;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.telvobex.uvctransmission.wit04.feature.Wit04FeatureManager;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Wit04MonitorActivity extends Hilt_Wit04MonitorActivity {
    private ActivityMonitorWit0408Binding mBinding;
    private WitClientService mService;
    @Inject
    ProductManager.Product mProduct;
    @Inject
    LivePlatformDataProvider livePlatformDataProvider;
    @Inject
    ConnectStatusManager connectStatusManager;
    /**
     * Holds the connection-check and live-model subscriptions; both are disposed together in
     * onDestroy.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    @Inject
    FeatureManager mFeatureManager;
    /**
     * Bottom strip adapter listing the non-hidden features; it is null until initBottomLayout
     * runs, which is why the event handler checks it.
     */
    private DisplayFeatureItemAdapter mEnableAdapter;
    private MonitorViewModel mViewModel;
    private List<Fragment> fragments;
    /**
     * Index of the centre tab to show. It is written by the tab listener and by bottom-strip
     * clicks, and is reapplied in onResume.
     */
    private int selectTabIndex = 0;
    /**
     * Three visibility states computed by getViewStatus and cycled by dispatchTouchEvent.
     */
    private static final int VIEW_STATUS_AROUND_AND_CENTER = 0;
    private static final int VIEW_STATUS_AROUND_ONLY = 1;
    private static final int VIEW_STATUS_NO_DISPLAY = 2;
    /**
     * The layout constants are in dp and are converted with dp2px before use in pixel arithmetic.
     */
    private static final int TAB_LAYOUT_FIXED_HEIGHT = 48;
    private static final int VIEW_PAGER2_LAYOUT_MARGIN = 24;
    /**
     * Pixel cap for the centre pager height. It stays 0 until initCenterLayout computes it from
     * the screen height.
     */
    private int viewpager2MaxHeight = 0;
    private TabLayoutMediator mTabLayoutMediator;
    private static final int CENTER_LAYOUT_MARGIN_TOP = 74;
    private static final int CENTER_LAYOUT_MARGIN_BOTTOM = 66;
    private static final int CENTER_LAYOUT_MARGIN_HORIZONTAL = 85;

    /**
     * Runs on the main thread because it touches views. It refreshes the bottom strip, rebuilds
     * tabs and pages, then sizes the pager for the first showable feature. It expects
     * getCanShowFeatureList to hold at least one entry. A feature missing from the height table
     * leaves the pager size unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisplayFeatureChangedEvent(DisplayFeatureChangedEvent event) {
        if (mEnableAdapter != null) {
            mEnableAdapter.update(mFeatureManager.getFeatureList().stream().filter(feature -> feature != null && !feature.isHide()).collect(Collectors.toList()));
        }
        updateTabLayoutAndViewPager2();
        // The cast means the injected FeatureManager must be a Wit04FeatureManager here and in
        // onPageSelected.
        HashMap<Class<? extends AbstractFeature>, Integer> fragmentHeights = ((Wit04FeatureManager) mFeatureManager).getFragmentHeights();
        AbstractFeature feature = mFeatureManager.getCanShowFeatureList().get(0);
        if (fragmentHeights.containsKey(feature.getClass())) {
            updateFragmentHeight(CommonViewUtils.dp2px(MyApplication.getAppContext(), fragmentHeights.get(feature.getClass())));
        }
    }

    /**
     * Builds a confirmation dialog whose message depends on the requested channel. Channel 0 gives
     * one tip, a DFS channel a second, and any other channel a third. Confirming sends the new
     * SSID, key, channel and dongle mode to the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChangedEvent(WifiChangedEvent event) {
        Context appContext = MyApplication.getAppContext();
        String tip;
        if (event.getWifiChannel() == 0) {
            tip = appContext.getResources().getString(R.string.dfs自动选择提示);
        } else if (event.isDfs()) {
            tip = appContext.getResources().getString(R.string.dfs信道警告);
        } else {
            tip = appContext.getResources().getString(R.string.点击确定以后硬件会断开);
        }

        NormalWarningDialog dialog = NormalWarningDialog.newInstance(appContext.getString(R.string.警告), tip, true);
        dialog.setListener(() -> {
            NetCfgBean.NetUserCfg netUserCfg = new NetCfgBean.NetUserCfg();
            netUserCfg.setPublic_key(event.getWifiPwd());
            netUserCfg.setPublic_ssid(event.getWifiName());
            netUserCfg.setPublic_real_ch(event.getWifiChannel());
            netUserCfg.setPublic_dongle_mode(event.getDongleMode());
            // Success is moved to the UI thread before showing the exit dialog, because the
            // callback thread is not guaranteed to be the main one.
            mService.setNetUserCfg(netUserCfg, new ITcpRequestCallback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    runOnUiThread(() -> {
                        DialogTool.showExitTipDialog(Wit04MonitorActivity.this, R.string.wifi修改成功请退出界面重新连接);
                    });
                }

                @Override
                public void onFailed(int i) {
                    RxUtils.showToast(R.string.wifi修改失败请确认是否连接到设备);
                }
            });
        });
        // Skips the dialog when the activity is already finishing, so the fragment manager is not
        // used while the screen is going away.
        if (this.isFinishing()) {
            return;
        }
        dialog.show(getSupportFragmentManager(), "NormalWarningDialog");

    }

    /**
     * Only shows the centre panel; the tab to display is chosen elsewhere through selectTabIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFeatureSettingsEvent(ShowFeatureSettingsEvent event) {
        mBinding.centerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called once from onStart. The panels must exist before the observers fire, because every
     * observer redraws mEnableAdapter.
     */
    private void initView() {
        initTopLayout();
        initBottomLayout();
        initCenterLayout();
        initEndLayout();
        // Each of the five feature enable flags is observed with the feature manager's context as
        // lifecycle owner. Any change redraws the whole bottom strip so its enabled marks stay
        // current.
        mFeatureManager.getViewModel().getEnableLiveData(Luts.class).observe(mFeatureManager.getContext(),
                aBoolean -> mEnableAdapter.notifyDataSetChanged());
        mFeatureManager.getViewModel().getEnableLiveData(Deformation.class).observe(mFeatureManager.getContext(),
                aBoolean -> mEnableAdapter.notifyDataSetChanged());
        mFeatureManager.getViewModel().getEnableLiveData(Markers.class).observe(mFeatureManager.getContext(),
                aBoolean -> mEnableAdapter.notifyDataSetChanged());
        mFeatureManager.getViewModel().getEnableLiveData(LimitedColor.class).observe(mFeatureManager.getContext(),
                aBoolean -> mEnableAdapter.notifyDataSetChanged());
        mFeatureManager.getViewModel().getEnableLiveData(Overlay.class).observe(mFeatureManager.getContext(),
                aBoolean -> mEnableAdapter.notifyDataSetChanged());
    }

    /**
     * One dialog instance is reused for every press of the live button; isAdded guards against
     * showing it twice.
     */
    private LiveStreamDialog mLiveStreamDialog;

    /**
     * Wires live streaming and recording. It covers the live dialog callbacks, the live button,
     * the live result listener and the record toggle.
     */
    private void initEndLayout() {
        mLiveStreamDialog = new LiveStreamDialog();
        mLiveStreamDialog.setListener(new LiveStreamDialog.OnLiveStreamDialogListener() {
            @Override
            public void onDismiss(LiveStreamingModel model) {
                LiveStreamingData data = model.getData()[model.getInitIndex()];
                LivePlatform platform = LivePlatform.valueOf(data.getPlatformName());
                livePlatformDataProvider.saveLiveCode(platform, data.getLiveCode());
                if (platform == LivePlatform.Custom) {
                    livePlatformDataProvider.saveCustomLiveUrl(data.getRtmpUrl());
                }
                livePlatformDataProvider.saveLastUsePlatForm(platform);
            }

            @Override
            public boolean onConfirm(LiveStreamingData data) {
                LivePlatform platform = LivePlatform.valueOf(data.getPlatformName());
                livePlatformDataProvider.saveLiveCode(platform, data.getLiveCode());
                if (platform == LivePlatform.Custom) {
                    livePlatformDataProvider.saveCustomLiveUrl(data.getRtmpUrl());
                }
                livePlatformDataProvider.saveLastUsePlatForm(platform);
                livePlatformDataProvider.saveLastUsePlatForm(platform);
                if (hasVideoStream) {
                    mMediaManager.startLivePush(data.getRtmpUrl(), data.getLiveCode());
                } else {
                    Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.未获取到音视频), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        // Keeps the dialog's platform list in step with stored data. The update is moved to the
        // main thread, and the subscription is disposed in onDestroy.
        mCompositeDisposable.add(livePlatformDataProvider.getLiveStreamingModel().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            mLiveStreamDialog.updateData(model);
        }));

        // Checks in order: no stream shows a toast, an active live push asks to confirm stopping,
        // an already shown dialog is ignored, and otherwise the live dialog opens.
        mBinding.liveStreamBtn.setOnClickListener(v -> {
            if (!hasVideoStream) {
                Toast.makeText(this, this.getApplicationContext().getString(R.string.未获取到音视频), Toast.LENGTH_SHORT).show();
                return;
            }
            if (mMediaManager.isLiveStreaming()) {
                // 停止直播
                NormalWarningDialog dialog = NormalWarningDialog.newInstance(MyApplication.getAppContext().getString(R.string.确认停止直播));
                dialog.setListener(() -> {
                    mMediaManager.stopLivePush();
                });
                dialog.show(getSupportFragmentManager(), "NormalWarningDialog");
                return;
            }
            if (mLiveStreamDialog.isAdded()) {
                return;
            }
            mLiveStreamDialog.show(getSupportFragmentManager(), "LiveStreamDialog");
        });

        // The result may arrive off the main thread, so handling is posted there. Status 5 and 4
        // switch the button text, 1 closes the dialog, and 6, 7, 8, 9 and 10 show messages. For 6
        // the message appears only when msg is non-empty. Other values only update the dialog's
        // status.
        mMediaManager.setOnLiveResultListener((status, msg) -> {
            RxUtils.runInMainThread(() -> {
                Log.d(TAG, "initView: " + status);
                mLiveStreamDialog.setLiveStatus(status);
                switch (status) {
                    case 9:
                        // The message for status 9 depends on whether the product uses the phone's
                        // Wi-Fi; occupyWifi picks one of two strings.
                        int strRes = mProduct.occupyWifi ? R.string.蜂窝网络不可用 : R.string.no_notwork_warning;
                        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(strRes), Toast.LENGTH_SHORT).show();
                        break;
                    case 7:
                        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.请输入有效网址), Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        if (msg != null && !msg.isEmpty()) {
                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.连接失败), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 5:
                        mBinding.liveStreamBtn.setText(R.string.Liveing);
                        break;
                    case 8:
                        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.直播码不能为空), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        if (mLiveStreamDialog != null) {
                            mLiveStreamDialog.dismiss();
                        }
                        break;
                    case 4:
                        mBinding.liveStreamBtn.setText(R.string.Live);
                        break;
                    case 10:
                        RxUtils.showToast(R.string.prepareing);
                    default:
                }
            });
        });

        // Returns true in the two refusal cases, no stream or no media permission, after telling
        // the user why. It returns false when recording may proceed.
        mBinding.recordToggleBtn.setInterceptTouchListener(() -> {
            if (!hasVideoStream) {
                RxUtils.showToast(R.string.未获取到音视频);
                return true;
            }
            if (!PermissionUtils.isMediaPermissionGranted(this)) {
                DialogTool.showAuthorizeDialog(this, getString(R.string.媒体权限引导));
                return true;
            }
            return false;
        });
        // Checking starts recording, first showing the record tips dialog when DialogTool says it
        // is still wanted. Unchecking stops recording and hides the storage warning.
        mBinding.recordToggleBtn.setCheckedChangeListener((b, isCheck) -> {
            if (isCheck) {
                if (DialogTool.isNeedShowAgain(this, PtypeEnum.wit04)) {
                    DialogTool.showRecordTipsDialog(getSupportFragmentManager(), PtypeEnum.wit04);
                }
                mMediaManager.startRecord();
            } else {
                stopRecording();
                mBinding.remainingSpaceLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initTopLayout() {
        // While live or recording, leaving needs confirmation. Confirming stops the push and the
        // recording before finish, so neither keeps running after the screen closes.
        mBinding.returnBtn.setOnClickListener(v -> {
            if (mMediaManager.isLiveStreaming() || mMediaManager.isRecording()) {
                NormalWarningDialog dialog = NormalWarningDialog.newInstance(MyApplication.getAppContext().getString(R.string.当前正在直播或录制));
                dialog.setListener(() -> {
                    mMediaManager.stopLivePush();
                    this.stopRecording();
                    finish();
                });
                dialog.show(getSupportFragmentManager(), "NormalWarningDialog");
            } else {
                finish();
            }
        });
        // Created once and captured by the listener; isAdded stops a second show while it is
        // already on screen.
        ControlCenterDialog controlCenterDialog = new ControlCenterDialog();
        mBinding.moreBtn.setOnClickListener(v -> {
            // Hides the centre panel when the tab bar reports visible, so the control centre does
            // not open over the feature pages.
            if (mBinding.centerTabLayout.getVisibility() == View.VISIBLE) {
                mBinding.centerLayout.setVisibility(View.GONE);
            }
            if (controlCenterDialog.isAdded()) {
                return;
            }
            controlCenterDialog.show(getSupportFragmentManager(), "ControlCenterDialog");
        });
    }

    /**
     * Creates one LiveData per info TextView; updateVideoInfo and updateAudioInfo write to them by
     * the same view ids.
     */
    private void configViewModel() {
        observeViewData(mBinding.videoInputValueTv);
        observeViewData(mBinding.videoEncoderValueTv);
        observeViewData(mBinding.audioInputValueTv);
        observeViewData(mBinding.audioEncodeValueTv);
    }

    /**
     * The TextView id is the key into the view model. Observing with this activity as owner stops
     * updates after destruction.
     */
    private void observeViewData(TextView textView) {
        mViewModel.addLiveData(textView.getId());
        mViewModel.getLiveData(textView.getId()).observe(this, (Observer<String>) textView::setText);
    }

    /**
     * A null parameter means no stream, and both audio fields then show the no-input text. Only
     * codec type 0x25 sets the encoder label, to "AAC". Any other type leaves the previous encoder
     * text in place.
     */
    private void updateAudioInfo(AudioCodecParams audioParam) {
        if (audioParam == null) {
            mViewModel.updateLiveData(mBinding.audioInputValueTv.getId(), MyApplication.getAppContext().getString(R.string.无输入源));
            mViewModel.updateLiveData(mBinding.audioEncodeValueTv.getId(), MyApplication.getAppContext().getString(R.string.无输入源));
            return;
        }
        mViewModel.updateLiveData(mBinding.audioInputValueTv.getId(), getAudioSampleRateBitDepthStr(audioParam));
        if (audioParam.codecType == 0x25) {
            mViewModel.updateLiveData(mBinding.audioEncodeValueTv.getId(), "AAC");
        }
    }

    /**
     * maxHei picks the resolution prefix: 720 gives 720p, 1080 gives 1080p and 2160 gives 4K. Any
     * other height leaves the prefix empty, so only the frame-rate text shows. Codec type 96 is
     * labelled H264 and 265 is labelled H265. Other types keep the old encoder text.
     */
    private void updateVideoInfo(VideoCodecParams videoParam) {
        if (videoParam == null) {
            mViewModel.updateLiveData(mBinding.videoInputValueTv.getId(), MyApplication.getAppContext().getString(R.string.无输入源));
            mViewModel.updateLiveData(mBinding.videoEncoderValueTv.getId(), MyApplication.getAppContext().getString(R.string.无输入源));
            return;
        }
        String res = "";
        switch (videoParam.maxHei) {
            case 720:
                res = "720p";
                break;
            case 1080:
                res = "1080p";
                break;
            case 2160:
                res = "4K";
                break;
        }
        String inputStr = res + frameRateFormat(videoParam.frameRate);
        mViewModel.updateLiveData(mBinding.videoInputValueTv.getId(), inputStr);
        if (videoParam.videoChCodecType == 96) {
            mViewModel.updateLiveData(mBinding.videoEncoderValueTv.getId(), "H264");
        } else if (videoParam.videoChCodecType == 265) {
            mViewModel.updateLiveData(mBinding.videoEncoderValueTv.getId(), "H265");
        }
    }

    /**
     * The list is filtered once here. The right arrow's target position comes from this captured
     * list, not from later adapter updates.
     */
    private void initBottomLayout() {
        List<AbstractFeature> list = mFeatureManager.getFeatureList().stream().filter(feature -> feature != null && !feature.isHide()).collect(Collectors.toList());
        // Maps the tapped feature to its index among showable features. An index of -1 keeps the
        // previous selection. The tab is switched only while the centre panel is visible;
        // otherwise the index waits for the next onResume.
        mEnableAdapter = new DisplayFeatureItemAdapter(list, feature -> {
            int index = mFeatureManager.getCanShowFeatureList().indexOf(feature);
            if (index != -1) {
                selectTabIndex = index;
            }
            if (mBinding.centerLayout.getVisibility() == View.VISIBLE) {
                mBinding.centerTabLayout.selectTab(mBinding.centerTabLayout.getTabAt(selectTabIndex));
            }
        });
        mBinding.bottomRecyclerview.setAdapter(mEnableAdapter);
        mBinding.bottomRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBinding.bottomRecyclerview.addItemDecoration(new SpaceItemDecoration(30));
        mBinding.leftIcon.setOnClickListener(v -> {
            mBinding.bottomRecyclerview.scrollToPosition(0);
        });
        mBinding.rightIcon.setOnClickListener(v -> {
            mBinding.bottomRecyclerview.scrollToPosition(list.size() - 1);
        });

        // Toggles the centre panel between VISIBLE and GONE; GONE also takes it out of layout.
        mBinding.settingBtn.setOnClickListener(v -> {
            if (mBinding.centerLayout.getVisibility() == View.VISIBLE) {
                mBinding.centerLayout.setVisibility(View.GONE);
            } else {
                mBinding.centerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the default display height in pixels, read from the window manager's display
     * metrics.
     */
    public int getScreenHeight(Context context) {
        final DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Computes the pager height cap, then wires page and tab listeners and builds the first set of
     * tabs. The cap subtracts 74 + 66 + 48 + 24 = 212dp from the screen height. For example, with
     * a 1080px screen and 2px per dp, the cap is 1080 - 424 = 656px.
     */
    private void initCenterLayout() {
        viewpager2MaxHeight = getScreenHeight(MyApplication.getAppContext()) - CommonViewUtils.dp2px(this, CENTER_LAYOUT_MARGIN_TOP) - CommonViewUtils.dp2px(this, CENTER_LAYOUT_MARGIN_BOTTOM) - CommonViewUtils.dp2px(this, TAB_LAYOUT_FIXED_HEIGHT) - CommonViewUtils.dp2px(this, VIEW_PAGER2_LAYOUT_MARGIN);
        mBinding.centerViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                AbstractFeature feature = mFeatureManager.getCanShowFeatureList().get(position);
                HashMap<Class<? extends AbstractFeature>, Integer> fragmentHeights = ((Wit04FeatureManager) mFeatureManager).getFragmentHeights();
                if (fragmentHeights.containsKey(feature.getClass())) {
                    updateFragmentHeight(CommonViewUtils.dp2px(MyApplication.getAppContext(), fragmentHeights.get(feature.getClass())));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        mBinding.centerTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recording the position here lets onResume restore the same tab after the
                // activity returns.
                selectTabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Swiping is off, so pages change only through tab selection and the two arrow buttons.
        mBinding.centerViewPager2.setUserInputEnabled(false);
        mBinding.centerViewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        updateTabLayoutAndViewPager2();

        // The right arrow jumps to the last showable tab and the left arrow to the first; there is
        // no single-step paging.
        mBinding.centerRightBtn.setOnClickListener(v -> {
            mBinding.centerTabLayout.selectTab(mBinding.centerTabLayout.getTabAt(mFeatureManager.getCanShowFeatureList().size() - 1));
        });
        mBinding.centerLeftBtn.setOnClickListener(v -> {
            mBinding.centerTabLayout.selectTab(mBinding.centerTabLayout.getTabAt(0));
        });
    }

    /**
     * Rebuilds the centre panel from the current showable list. The old mediator is detached first
     * so it stops driving the tab bar before a new adapter and mediator replace it.
     */
    private void updateTabLayoutAndViewPager2() {
        List<AbstractFeature> featureList = mFeatureManager.getCanShowFeatureList();
        if (mTabLayoutMediator != null) {
            mTabLayoutMediator.detach();
        }
        CenterLayoutFragmentAdapter adapter = new CenterLayoutFragmentAdapter(getSupportFragmentManager(), getLifecycle(), featureList);
        mBinding.centerViewPager2.setAdapter(adapter);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mBinding.centerTabLayout, mBinding.centerViewPager2, (tab, position) -> {
            // Consuming the long click and clearing the tooltip stops the tab from popping its
            // tooltip on long press.
            tab.view.setOnLongClickListener(v -> {
                v.setTooltipText(null);
                return true;
            });
            // Tab titles are read from the feature list at bind time, by position.
            tab.setText(mFeatureManager.getCanShowFeatureList().get(position).getName());
        });
        tabLayoutMediator.attach();
        mTabLayoutMediator = tabLayoutMediator;
    }

    /**
     * Callers pass pixels already converted with dp2px. The value is capped at
     * viewpager2MaxHeight. The centre layout gets an extra 72dp, the 48dp tab bar plus the 24dp
     * pager margin.
     */
    private void updateFragmentHeight(int pxHeight) {
        // For example, a request of 800px with a 656px cap gives 656px for the pager. The centre
        // layout then gets 656px plus dp2px of 72.
        int realHeight = pxHeight > viewpager2MaxHeight ? viewpager2MaxHeight : pxHeight;
        ViewGroup.LayoutParams layoutParams = mBinding.centerViewPager2.getLayoutParams();
        layoutParams.height = realHeight;
        mBinding.centerViewPager2.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParamsCenter = mBinding.centerLayout.getLayoutParams();
        int height = realHeight + CommonViewUtils.dp2px(MyApplication.getAppContext(), 72.0F);
        layoutParamsCenter.height = height;
        mBinding.centerLayout.setLayoutParams(layoutParamsCenter);
    }

    /**
     * The result rests on the top layout: if it is not visible, the state is NO_DISPLAY whatever
     * the centre panel shows.
     */
    private int getViewStatus() {
        if (mBinding.centerLayout.getVisibility() == View.VISIBLE && mBinding.topLayout.getVisibility() == View.VISIBLE) {
            return VIEW_STATUS_AROUND_AND_CENTER;
        } else if (mBinding.centerLayout.getVisibility() != View.VISIBLE && mBinding.topLayout.getVisibility() == View.VISIBLE) {
            return VIEW_STATUS_AROUND_ONLY;
        } else {
            return VIEW_STATUS_NO_DISPLAY;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d(TAG, "dispatchTouchEvent: " + ev.getAction());
        mBinding.renderView.dispatchTouchEvent(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect mCenterRect = new Rect();
            mBinding.centerLayout.getHitRect(mCenterRect);
            Rect mTopRect = new Rect();
            mBinding.topLayout.getHitRect(mTopRect);
            Rect mBottomRect = new Rect();
            mBinding.bottomLayout.getHitRect(mBottomRect);
            Rect mStartRect = new Rect();
            mBinding.startLayout.getHitRect(mStartRect);
            Rect mEndRect = new Rect();
            mBinding.endLayout.getHitRect(mEndRect);
            // A tap outside all panels steps the state down. From all shown it hides the centre
            // panel; from surroundings only it hides everything. With nothing shown, any tap
            // brings the four surrounding panels back.
            switch (getViewStatus()) {
                case VIEW_STATUS_AROUND_AND_CENTER: {
                    if (!mCenterRect.contains(x, y) && !mTopRect.contains(x, y) && !mBottomRect.contains(x, y) && !mStartRect.contains(x, y) && !mEndRect.contains(x, y)) {
                        mBinding.centerLayout.setVisibility(View.GONE);
                        mBinding.topLayout.setVisibility(View.VISIBLE);
                        mBinding.bottomLayout.setVisibility(View.VISIBLE);
                        mBinding.startLayout.setVisibility(View.VISIBLE);
                        mBinding.endLayout.setVisibility(View.VISIBLE);
                        return true;
                    }
                    break;
                }
                case VIEW_STATUS_AROUND_ONLY: {
                    if (!mTopRect.contains(x, y) && !mBottomRect.contains(x, y) && !mStartRect.contains(x, y) && !mEndRect.contains(x, y)) {
                        mBinding.centerLayout.setVisibility(View.GONE);
                        mBinding.topLayout.setVisibility(View.GONE);
                        mBinding.bottomLayout.setVisibility(View.GONE);
                        mBinding.startLayout.setVisibility(View.GONE);
                        mBinding.endLayout.setVisibility(View.GONE);
                        return true;
                    }
                    break;
                }
                default: {
                    mBinding.topLayout.setVisibility(View.VISIBLE);
                    mBinding.bottomLayout.setVisibility(View.VISIBLE);
                    mBinding.startLayout.setVisibility(View.VISIBLE);
                    mBinding.endLayout.setVisibility(View.VISIBLE);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set in onCreate and cleared on the first onStart, so initView runs once per activity
     * instance rather than on every restart.
     */
    private boolean DELAY_INITIALIZATION_FLAG = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DELAY_INITIALIZATION_FLAG = true;
        mViewModel = new ViewModelProvider(this).get(MonitorViewModel.class);
        configViewModel();
        mService = (WitClientService) mFocusProduct.clientService;
        // A status of CONNECT_WIT_04 or CONNECT_FAILED does nothing. Any other status shows an
        // exit dialog on the main thread, unless the activity is already finishing.
        mCompositeDisposable.add(connectStatusManager.isConnectWit0408().subscribe(connectTaskResult -> {
            switch (connectTaskResult.getStatus()) {
                case CONNECT_WIT_04:
                case CONNECT_FAILED: {

                    break;
                }
                default: {
                    RxUtils.runInMainThread(() -> {
                        if (this.isFinishing()) {
                            return;
                        }
                        // 提示退出界面
                        DialogTool.showExitTipDialog(Wit04MonitorActivity.this, R.string.产品类型错误);
                    });
                }
            }

        }));
        mFeatureManager.config(this, mRenderHelper, mMediaManager);
        getLifecycle().addObserver(mFeatureManager);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (DELAY_INITIALIZATION_FLAG) {
            initView();
            DELAY_INITIALIZATION_FLAG = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the remembered tab each time the activity resumes.
        mBinding.centerTabLayout.selectTab(mBinding.centerTabLayout.getTabAt(selectTabIndex));
    }

    @Override
    protected void onDestroy() {
        // Unregistering from EventBus and disposing subscriptions stops handlers and callbacks
        // from reaching this destroyed activity's views.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mCompositeDisposable.dispose();
    }

    @Override
    protected void onBatteryChange(int percent) {
        // Only values from 1 to 100 are shown; 0 or out-of-range values leave the previous text.
        if (percent > 0 && percent <= 100) {
            mBinding.batteryValueTv.setText(percent + "%");
        }
    }

    @Override
    protected void setContentView() {
        mBinding = ActivityMonitorWit0408Binding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
    }


    @Override
    protected void onVideoStreamChange(boolean hasStream, VideoCodecParams videoParam) {
        // A lost stream is passed on as null, which updateVideoInfo shows as the no-input text.
        if (!hasStream) {
            videoParam = null;
        }
        updateVideoInfo(videoParam);
    }

    @Override
    protected void onAudioStreamChange(boolean hasStream, AudioCodecParams audioParam) {
        Log.d(TAG, "onAudioStreamChange: ");
        if (!hasStream) {
            audioParam = null;
        }
        updateAudioInfo(audioParam);
    }

    @Override
    protected void onRecordingStop() {
        Log.d(TAG, "onRecordingStop: ");
        mBinding.remainingSpaceLayout.setVisibility(View.INVISIBLE);
        // The toggle is unchecked with setCheckedNoListen rather than a call that runs its
        // checked-change listener, so stopRecording is not called again from here.
        mBinding.recordToggleBtn.setCheckedNoListen(false);
    }

    @Override
    protected CineEyeRenderView getRenderView() {
        return mBinding.renderView;
    }

    @Override
    protected void onRecordTimeChange(String timeStr) {
        Log.d(TAG, "onRecordTimeChange: " + timeStr);
        mBinding.timeStampValueTv.setText(timeStr);
    }

    @Override
    protected void onSpaceWarning(long remaining) {
        Log.d(TAG, "onSpaceWarning: " + remaining);
        mBinding.remainingSpaceLayout.setVisibility(View.VISIBLE);
        mBinding.remainingSpaceTitleTv.setVisibility(View.VISIBLE);
        // Divides the value by 1024 and prints two decimals with a GB suffix; for example, 5120
        // gives "5.00GB". Locale.CHINA keeps the decimal point as '.'.
        mBinding.remainingSpaceValueTv.setText(String.format(Locale.CHINA, "%.2fGB", ((float) remaining / 1024)));
    }
}
