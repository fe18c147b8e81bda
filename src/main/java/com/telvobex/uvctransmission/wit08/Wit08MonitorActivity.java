/*
 * Runs the live monitor screen for a WIT08 device: it renders the incoming video, shows stream
 * details, offers a bottom list of display features with a tabbed settings panel, and drives live
 * streaming and recording. onCreate gets the MonitorViewModel, binds the four info TextViews to
 * it, configures the feature manager and registers with EventBus. The first onStart then wires
 * every view through initView, and onResume reselects the remembered tab. EventBus handlers
 * rebuild the feature list, confirm Wi-Fi changes or open the settings panel. Touches on the
 * screen show or hide the surrounding panels.
 */
package com.telvobex.uvctransmission.wit08;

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
import com.telvobex.uvctransmission.wit08.feature.Wit08FeatureManager;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import dagger.hilt.android.AndroidEntryPoint;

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

@AndroidEntryPoint
public class Wit08MonitorActivity extends Hilt_Wit08MonitorActivity {

    /**
     * Sizes in dp, turned into pixels with CommonViewUtils.dp2px. The tab strip height and pager
     * margin are subtracted, with the center top and bottom margins, from the screen height to get
     * viewpager2MaxHeight.
     */
    private static final int TAB_LAYOUT_FIXED_HEIGHT = 48;
    private static final int VIEW_PAGER2_LAYOUT_MARGIN = 24;

    private static final int CENTER_LAYOUT_MARGIN_HORIZONTAL = 85;
    private static final int CENTER_LAYOUT_MARGIN_TOP = 74;
    private static final int CENTER_LAYOUT_MARGIN_BOTTOM = 66;

    /**
     * Panel states produced by getViewStatus and read by dispatchTouchEvent to decide what a touch
     * outside the panels does.
     */
    private static final int VIEW_STATUS_AROUND_AND_CENTER = 0;
    private static final int VIEW_STATUS_AROUND_ONLY = 1;
    private static final int VIEW_STATUS_NO_DISPLAY = 2;
    @Inject
    LivePlatformDataProvider livePlatformDataProvider;
    private LiveStreamDialog mLiveStreamDialog;

    /**
     * Upper bound in pixels for the pager height, applied by updateFragmentHeight. It stays 0
     * until initCenterLayout computes it, so any height applied before then is clamped to 0.
     */
    private int viewpager2MaxHeight;
    private TabLayoutMediator mTabLayoutMediator;

    @Inject
    FeatureManager mFeatureManager;

    private List<Fragment> fragments;
    /**
     * Position in getCanShowFeatureList of the tab to show. It is set by tab selection and by
     * bottom-list clicks, and reapplied in onResume.
     */
    private int selectTabIndex = 0;
    private ActivityMonitorWit0408Binding mBinding;
    private DisplayFeatureItemAdapter mEnableAdapter;
    @Inject
    ConnectStatusManager connectStatusManager;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private MonitorViewModel mViewModel;
    private WitClientService mService;
    @Inject
    ProductManager.Product mProduct;

    /**
     * Set in onCreate and cleared after the first initView in onStart. Views are therefore wired
     * once per instance, even though onStart runs again every time the activity returns from the
     * background.
     */
    private boolean DELAY_INITIALIZATION_FLAG = false;

    public Wit08MonitorActivity() {
        viewpager2MaxHeight = 0;
    }


    /**
     * Rebuilds the bottom list from the non-null, non-hidden features, then recreates the tabs and
     * pages. It resizes the pager for the first showable feature when the manager has a dp height
     * for that feature's class. The cast requires the injected manager to be a
     * Wit08FeatureManager, and get(0) requires at least one showable feature.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisplayFeatureChangedEvent(DisplayFeatureChangedEvent event) {
        if (mEnableAdapter != null) {
            mEnableAdapter.update(mFeatureManager.getFeatureList().stream().filter(abstractFeature -> abstractFeature != null && !abstractFeature.isHide()).collect(Collectors.toList()));
        }
        updateTabLayoutAndViewPager2();
        Wit08FeatureManager featureManager = (Wit08FeatureManager) mFeatureManager;
        HashMap<Class<? extends AbstractFeature>, Integer> heights = featureManager.getFragmentHeights();
        AbstractFeature feature = mFeatureManager.getCanShowFeatureList().get(0);
        if (heights.containsKey(feature.getClass())) {
            int height = heights.get(feature.getClass());
            updateFragmentHeight(CommonViewUtils.dp2px(MyApplication.getAppContext(), height));
        }
    }

    /**
     * Picks the warning text from the event: channel 0 selects one message, a DFS channel selects
     * a second, and any other channel a third. The new network settings are sent only after the
     * user confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChangedEvent(WifiChangedEvent event) {
        Context context = MyApplication.getAppContext();
        String msg;
        if (event.getWifiChannel() == 0) {
            msg = context.getResources().getString(R.string.dfs自动选择提示);
        } else if (event.isDfs()) {
            msg = context.getResources().getString(R.string.dfs信道警告);
        } else {
            msg = context.getResources().getString(R.string.点击确定以后硬件会断开);
        }
        NormalWarningDialog dialog = NormalWarningDialog.newInstance(context.getString(R.string.警告), msg, true);
        dialog.setListener(() -> {
            // Copies password, SSID, channel and dongle mode from the event into the config sent
            // to the device.
            NetCfgBean.NetUserCfg netUserCfg = new NetCfgBean.NetUserCfg();
            netUserCfg.setPublic_key(event.getWifiPwd());
            netUserCfg.setPublic_ssid(event.getWifiName());
            netUserCfg.setPublic_real_ch(event.getWifiChannel());
            netUserCfg.setPublic_dongle_mode(event.getDongleMode());
            mService.setNetUserCfg(netUserCfg, new ITcpRequestCallback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // The exit dialog is a fragment transaction, so it is posted to the UI thread
                    // rather than shown from the callback's thread.
                    Wit08MonitorActivity.this.runOnUiThread(() -> {
                        DialogTool.showExitTipDialog(Wit08MonitorActivity.this, R.string.wifi修改成功请退出界面重新连接);
                    });
                }

                @Override
                public void onFailed(int i) {
                    RxUtils.showToast(R.string.wifi修改失败请确认是否连接到设备);
                }
            });

        });
        // A finishing activity shows no dialog, and the confirm listener built above is then never
        // reached.
        if (isFinishing()) return;

        dialog.show(getSupportFragmentManager(), "NormalWarningDialog");
    }

    /**
     * Only opens the settings panel; the selected tab stays whatever selectTabIndex last set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFeatureSettingsEvent(ShowFeatureSettingsEvent event) {
        mBinding.centerLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Called once from onStart. The five observers refresh the bottom list whenever the enable
     * state of Luts, Deformation, Markers, LimitedColor or Overlay changes. They use
     * mEnableAdapter, which initBottomLayout creates before them.
     */
    private void initView() {
        initTopLayout();
        initBottomLayout();
        initCenterLayout();
        initEndLayout();
        mFeatureManager.getViewModel().getEnableLiveData(Luts.class).observe(mFeatureManager.getContext(), enable -> mEnableAdapter.notifyDataSetChanged());
        mFeatureManager.getViewModel().getEnableLiveData(Deformation.class).observe(mFeatureManager.getContext(), enable -> mEnableAdapter.notifyDataSetChanged());
        mFeatureManager.getViewModel().getEnableLiveData(Markers.class).observe(mFeatureManager.getContext(), enable -> mEnableAdapter.notifyDataSetChanged());
        mFeatureManager.getViewModel().getEnableLiveData(LimitedColor.class).observe(mFeatureManager.getContext(), enable -> mEnableAdapter.notifyDataSetChanged());
        mFeatureManager.getViewModel().getEnableLiveData(Overlay.class).observe(mFeatureManager.getContext(), enable -> mEnableAdapter.notifyDataSetChanged());
    }

    /**
     * Wires the live-stream dialog, its data feed, the live button, the live-result callback and
     * the record toggle.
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

        // Keeps the dialog's data in step with the provider, delivered on the main thread. The
        // subscription ends when onDestroy disposes mCompositeDisposable.
        mCompositeDisposable.add(livePlatformDataProvider.getLiveStreamingModel()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> mLiveStreamDialog.updateData(model)));


        // With no video there is only a toast. While live, a confirmation stops the push.
        // Otherwise the dialog opens, and the isAdded check keeps a second tap from showing the
        // same fragment instance twice.
        mBinding.liveStreamBtn.setOnClickListener(v -> {
            if (!hasVideoStream) {
                Toast.makeText(this, getApplicationContext().getString(R.string.未获取到音视频), Toast.LENGTH_SHORT).show();
                return;
            }
            if (mMediaManager.isLiveStreaming()) {
                NormalWarningDialog dialog = NormalWarningDialog.newInstance(MyApplication.getAppContext().getString(R.string.确认停止直播));
                dialog.setListener(() -> mMediaManager.stopLivePush());
                dialog.show(getSupportFragmentManager(), "NormalWarningDialog");
            } else {
                if (mLiveStreamDialog.isAdded()) return;
                mLiveStreamDialog.show(getSupportFragmentManager(), "LiveStreamDialog");
            }
        });

        // The result may arrive off the main thread, so the view updates are hopped onto it. Every
        // status is forwarded to the dialog first. Status 1 closes the dialog, 4 and 5 change the
        // button label, and 6 shows a toast only when errorMsg is non-empty. Statuses 7, 8, 9 and
        // 10 show toasts, and any other value only updates the dialog.
        mMediaManager.setOnLiveResultListener((status, errorMsg) -> {
            RxUtils.runInMainThread(() -> {
                Log.d(TAG, "initView: " + status);
                mLiveStreamDialog.setLiveStatus(status);
                switch (status) {
                    case 1:
                        if (null != mLiveStreamDialog) {
                            mLiveStreamDialog.dismiss();
                        }
                        break;
                    case 4:
                        mBinding.liveStreamBtn.setText(R.string.Live);
                        break;
                    case 5:
                        mBinding.liveStreamBtn.setText(R.string.Liveing);
                        break;
                    case 6:
                        if (errorMsg != null && !errorMsg.isEmpty()) {
                            Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.连接失败), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 7:
                        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.请输入有效网址), Toast.LENGTH_SHORT).show();
                        break;

                    case 8:
                        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.直播码不能为空), Toast.LENGTH_SHORT).show();
                        break;
                    case 9:
                        // The product's occupyWifi flag chooses which of two no-network messages
                        // is shown.
                        int rid = mProduct.occupyWifi ? R.string.蜂窝网络不可用 : R.string.no_notwork_warning;
                        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(rid), Toast.LENGTH_SHORT).show();
                        break;
                    case 10:
                        RxUtils.showToast(R.string.prepareing);
                        break;
                }
            });

        });

        // Returning true blocks the toggle from changing. It is blocked when there is no stream,
        // or when media permission is missing, in which case the authorization dialog opens. False
        // lets the change reach the checked listener below.
        mBinding.recordToggleBtn.setInterceptTouchListener(() -> {
            if (!hasVideoStream) {
                RxUtils.showToast(R.string.未获取到音视频);
                return true;
            }
            if (!PermissionUtils.isMediaPermissionGranted(this)) {
                //没有录制权限，跳转授权界面
                DialogTool.showAuthorizeDialog(this, getString(R.string.媒体权限引导));
                return true;
            }
            return false;
        });


        // Checking starts recording whether or not the tips dialog is shown, and DialogTool
        // decides per product type whether the tips appear. Unchecking stops recording and hides
        // the remaining-space panel.
        mBinding.recordToggleBtn.setCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                if (DialogTool.isNeedShowAgain(this, PtypeEnum.wit08)) {
                    DialogTool.showRecordTipsDialog(getSupportFragmentManager(), PtypeEnum.wit08);
                }
                mMediaManager.startRecord();
            } else {
                stopRecording();
                mBinding.remainingSpaceLayout.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Leaving while live or recording requires confirmation, which stops the push and the
     * recording before finish(); otherwise the activity finishes at once.
     */
    private void initTopLayout() {
        mBinding.returnBtn.setOnClickListener(v -> {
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
        });
        // A single dialog instance is shared by every tap, so the isAdded check below can stop it
        // from being shown twice.
        ControlCenterDialog dialog = new ControlCenterDialog();
        mBinding.moreBtn.setOnClickListener(v -> {
            // Closes the settings panel when its tab strip is visible, before the control center
            // opens.
            if (mBinding.centerTabLayout.getVisibility() == View.VISIBLE) {
                mBinding.centerLayout.setVisibility(View.GONE);
            }
            if (dialog.isAdded()) return;
            dialog.show(getSupportFragmentManager(), "ControlCenterDialog");
        });
    }


    /**
     * Must run before any updateAudioInfo or updateVideoInfo call, because those look up LiveData
     * by these view ids.
     */
    private void configViewModel() {

        observeViewData(mBinding.videoInputValueTv);
        observeViewData(mBinding.videoEncoderValueTv);
        observeViewData(mBinding.audioInputValueTv);
        observeViewData(mBinding.audioEncodeValueTv);
    }

    /**
     * LiveData is keyed by the TextView's id. The observer is tied to this activity's lifecycle,
     * so text is set only while it is started. The ViewModel from ViewModelProvider outlives a
     * configuration change, so the last value is delivered again to the new views.
     */
    private void observeViewData(TextView textView) {
        mViewModel.addLiveData(textView.getId());
        mViewModel.getLiveData(textView.getId()).observe(this, textView::setText);
    }


    /**
     * Null means no audio stream, and both fields then show the no-input text. Otherwise the input
     * field gets the sample-rate and bit-depth text. The encoder field is set to "AAC" only for
     * codecType 37, and any other type leaves its previous text.
     */
    private void updateAudioInfo(AudioCodecParams info) {
        if (info == null) {
            mViewModel.updateLiveData(mBinding.audioInputValueTv.getId(), MyApplication.getAppContext().getString(R.string.无输入源));
            mViewModel.updateLiveData(mBinding.audioEncodeValueTv.getId(), MyApplication.getAppContext().getString(R.string.无输入源));
        } else {
            //音频输入信息
            String audioInputStr = getAudioSampleRateBitDepthStr(info);
            mViewModel.updateLiveData(mBinding.audioInputValueTv.getId(), audioInputStr);
            //音频编码类型
            if (info.codecType == 37) {
                mViewModel.updateLiveData(mBinding.audioEncodeValueTv.getId(), "AAC");
            }
        }
    }


    /**
     * Null sets both fields to the no-input text. Otherwise maxHei 1080, 2160 and 720 give
     * "1080p", "4K" and "720p", and any other height gives an empty prefix. For example, maxHei
     * 2160 yields "4K" followed by frameRateFormat(frameRate). videoChCodecType 96 shows H264 and
     * 265 shows H265; any other value leaves the encoder text unchanged.
     */
    private void updateVideoInfo(VideoCodecParams info) {
        if (info == null) {
            mViewModel.updateLiveData(mBinding.videoInputValueTv.getId(), MyApplication.getAppContext().getString(R.string.无输入源));
            mViewModel.updateLiveData(mBinding.videoEncoderValueTv.getId(), MyApplication.getAppContext().getString(R.string.无输入源));
        } else {
            //视频输入
            String value = "";
            switch (info.maxHei) {
                case 1080:
                    value = "1080p";
                    break;
                case 2160:
                    value = "4K";
                    break;
                case 720:
                    value = "720p";
                    break;
            }
            value += frameRateFormat(info.frameRate);
            mViewModel.updateLiveData(mBinding.videoInputValueTv.getId(), value);
            //视频编码
            if (info.videoChCodecType == 96) {
                mViewModel.updateLiveData(mBinding.videoEncoderValueTv.getId(), "H264");
            } else if (info.videoChCodecType == 265) {
                mViewModel.updateLiveData(mBinding.videoEncoderValueTv.getId(), "H265");
            }
        }
    }


    private void initBottomLayout() {
        // This list is captured once. The adapter is built from it, and the right arrow scrolls to
        // its last position.
        List<AbstractFeature> features = mFeatureManager.getFeatureList().stream().filter(abstractFeature -> abstractFeature != null && !abstractFeature.isHide()).collect(Collectors.toList());
        mEnableAdapter = new DisplayFeatureItemAdapter(features, (feature) -> {
            // The bottom list and the tabs come from different manager lists, so the clicked
            // feature is looked up in the showable list. An index of -1 keeps the previous
            // selection. The tab is switched only while the panel is visible; otherwise the index
            // is just remembered for onResume.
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
        mBinding.leftIcon.setOnClickListener((view) -> {
            mBinding.bottomRecyclerview.scrollToPosition(0);
        });

        mBinding.rightIcon.setOnClickListener((view) -> {
            mBinding.bottomRecyclerview.scrollToPosition(features.size() - 1);
        });

        // Toggles the settings panel between VISIBLE and GONE.
        mBinding.settingBtn.setOnClickListener((view) -> {
            if (mBinding.centerLayout.getVisibility() == View.VISIBLE) {
                mBinding.centerLayout.setVisibility(View.GONE);
            } else {
                mBinding.centerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the default display's height in pixels, read from its DisplayMetrics.
     */
    public int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    private void initCenterLayout() {
        // Worked example at density 2.0 on a 1080 px tall screen: 74 + 66 + 48 + 24 = 212 dp = 424
        // px, so the pager may grow to 656 px.
        viewpager2MaxHeight = getScreenHeight(MyApplication.getAppContext()) - CommonViewUtils.dp2px(this, CENTER_LAYOUT_MARGIN_TOP) - CommonViewUtils.dp2px(this, CENTER_LAYOUT_MARGIN_BOTTOM) - CommonViewUtils.dp2px(this, TAB_LAYOUT_FIXED_HEIGHT) - CommonViewUtils.dp2px(this, VIEW_PAGER2_LAYOUT_MARGIN);
        mBinding.centerViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Page positions match getCanShowFeatureList. Each newly selected page resizes the
                // pager to that feature's dp height, if one is registered.
                AbstractFeature feature = mFeatureManager.getCanShowFeatureList().get(position);
                Wit08FeatureManager featureManager = (Wit08FeatureManager) mFeatureManager;
                HashMap<Class<? extends AbstractFeature>, Integer> heights = featureManager.getFragmentHeights();
                if (heights.containsKey(feature.getClass())) {
                    int height = heights.get(feature.getClass());
                    updateFragmentHeight(CommonViewUtils.dp2px(MyApplication.getAppContext(), height));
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
                // Remembered so onResume can bring back the same tab.
                selectTabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Swiping is off, so pages change only through the tabs and the left and right buttons.
        mBinding.centerViewPager2.setUserInputEnabled(false);
        // ViewPager2's default offscreen limit leaves prefetching to RecyclerView.
        mBinding.centerViewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        updateTabLayoutAndViewPager2();
        // The right button jumps to the last showable feature's tab, the left button to the first.
        mBinding.centerRightBtn.setOnClickListener(v -> {
            mBinding.centerTabLayout.selectTab(mBinding.centerTabLayout.getTabAt(mFeatureManager.getCanShowFeatureList().size() - 1));
        });

        mBinding.centerLeftBtn.setOnClickListener(v -> {
            mBinding.centerTabLayout.selectTab(mBinding.centerTabLayout.getTabAt(0));
        });

    }

    /**
     * Detaching the old mediator first removes its listeners before a new adapter and mediator
     * replace it, so two mediators never drive the same tab strip. The tab text is read from the
     * manager's current list when each tab is configured.
     */
    private void updateTabLayoutAndViewPager2() {
        List<AbstractFeature> features = mFeatureManager.getCanShowFeatureList();
        if (mTabLayoutMediator != null) {
            mTabLayoutMediator.detach();
        }
        CenterLayoutFragmentAdapter adapter = new CenterLayoutFragmentAdapter(getSupportFragmentManager(), getLifecycle(), features);
        mBinding.centerViewPager2.setAdapter(adapter);
        mTabLayoutMediator = new TabLayoutMediator(mBinding.centerTabLayout, mBinding.centerViewPager2,
                (tab, position) -> {
                    // Consuming the long click and clearing the tooltip means a long press on a
                    // tab shows nothing.
                    tab.view.setOnLongClickListener(v -> {
                        v.setTooltipText(null);
                        return true;
                    });
                    tab.setText(mFeatureManager.getCanShowFeatureList().get(position).getName());
                }
        );
        mTabLayoutMediator.attach();
    }

    /**
     * Clamps to viewpager2MaxHeight. The panel is set 72 dp taller than the pager, which equals
     * the 48 dp tab strip plus the 24 dp pager margin. At density 2.0, a 900 px request with a 656
     * px cap gives a 656 px pager and an 800 px panel.
     */
    private void updateFragmentHeight(int height) {
        if (height > viewpager2MaxHeight) {
            height = viewpager2MaxHeight;
        }
        ViewGroup.LayoutParams layoutParams = mBinding.centerViewPager2.getLayoutParams();
        layoutParams.height = height;
        mBinding.centerViewPager2.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams parentParams = mBinding.centerLayout.getLayoutParams();
        parentParams.height = height + CommonViewUtils.dp2px(MyApplication.getAppContext(), 72.0F);
        mBinding.centerLayout.setLayoutParams(parentParams);
    }

    /**
     * Top visible with the panel visible gives state 0, and top visible with the panel not visible
     * gives state 1. When top is hidden the result is state 2, whatever the panel's visibility.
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
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.d(TAG, "dispatchTouchEvent: " + event.getAction());
        mBinding.renderView.dispatchTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getHitRect gives bounds in each layout's parent coordinates, while the event is in
            // window coordinates. Comparing them as the same frame holds when those parents start
            // at the window origin.
            Rect centerRect = new Rect();
            mBinding.centerLayout.getHitRect(centerRect);

            Rect topRect = new Rect();
            mBinding.topLayout.getHitRect(topRect);

            Rect bottomRect = new Rect();
            mBinding.bottomLayout.getHitRect(bottomRect);

            Rect startRect = new Rect();
            mBinding.startLayout.getHitRect(startRect);

            Rect endRect = new Rect();
            mBinding.endLayout.getHitRect(endRect);


            int viewStatus = getViewStatus();
            switch (viewStatus) {
                // With everything shown, a touch on any panel is dispatched normally. A touch
                // elsewhere closes only the settings panel and is consumed.
                case VIEW_STATUS_AROUND_AND_CENTER:
                    if (centerRect.contains(x, y) || topRect.contains(x, y) || bottomRect.contains(x, y) || startRect.contains(x, y) || endRect.contains(x, y)) {
                        return super.dispatchTouchEvent(event);
                    } else {
                        mBinding.centerLayout.setVisibility(View.GONE);
                        mBinding.topLayout.setVisibility(View.VISIBLE);
                        mBinding.bottomLayout.setVisibility(View.VISIBLE);
                        mBinding.startLayout.setVisibility(View.VISIBLE);
                        mBinding.endLayout.setVisibility(View.VISIBLE);
                        return true;
                    }
                // With only the surrounding panels shown, a touch outside them hides all five
                // layouts and is consumed.
                case VIEW_STATUS_AROUND_ONLY:
                    if (topRect.contains(x, y) || bottomRect.contains(x, y) || startRect.contains(x, y) || endRect.contains(x, y)) {
                        return super.dispatchTouchEvent(event);
                    }
                    mBinding.centerLayout.setVisibility(View.GONE);
                    mBinding.topLayout.setVisibility(View.GONE);
                    mBinding.bottomLayout.setVisibility(View.GONE);
                    mBinding.startLayout.setVisibility(View.GONE);
                    mBinding.endLayout.setVisibility(View.GONE);
                    return true;
                // With nothing shown, any touch brings back the four surrounding panels but not
                // the settings panel, and is consumed.
                case VIEW_STATUS_NO_DISPLAY:
                default:
                    mBinding.topLayout.setVisibility(View.VISIBLE);
                    mBinding.bottomLayout.setVisibility(View.VISIBLE);
                    mBinding.startLayout.setVisibility(View.VISIBLE);
                    mBinding.endLayout.setVisibility(View.VISIBLE);
                    return true;

            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // View wiring is left to onStart. Here the ViewModel bindings exist before stream
        // callbacks can update them.
        super.onCreate(savedInstanceState);
        DELAY_INITIALIZATION_FLAG = true;
        mViewModel = new ViewModelProvider(this).get(MonitorViewModel.class);
        configViewModel();
        // The focused product's client service must be a WitClientService, or this cast throws
        // ClassCastException.
        mService = (WitClientService) mFocusProduct.clientService;
        // CONNECT_WIT_08 and CONNECT_FAILED are ignored. Any other status means a different
        // product is connected, so an exit dialog is shown on the main thread unless the activity
        // is finishing.
        mCompositeDisposable.add(connectStatusManager.isConnectWit0408().subscribe(connectTaskResult -> {
            switch (connectTaskResult.getStatus()) {
                case CONNECT_WIT_08:
                case CONNECT_FAILED:
                    break;
                default:
                    RxUtils.runInMainThread(() -> {
                        if (isFinishing()) return;
                        DialogTool.showExitTipDialog(Wit08MonitorActivity.this, R.string.产品类型错误);
                    });
                    break;
            }
        }));
        // The feature manager gets the render helper and media manager, then follows this
        // activity's lifecycle as an observer. EventBus registration here is paired with the
        // unregister in onDestroy.
        mFeatureManager.config(this, mRenderHelper, mMediaManager);
        getLifecycle().addObserver(mFeatureManager);
        EventBus.getDefault().register(this);
    }

    /**
     * onStart always precedes onResume, so initView has built the tabs before onResume selects
     * one.
     */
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
        mBinding.centerTabLayout.selectTab(mBinding.centerTabLayout.getTabAt(selectTabIndex));
    }

    /**
     * Stops the EventBus handlers and all Rx subscriptions gathered in mCompositeDisposable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mCompositeDisposable.dispose();
    }

    /**
     * Only values from 1 to 100 are shown. Zero, negative or larger values leave the previous text
     * in place.
     */
    @Override
    protected void onBatteryChange(int percent) {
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
    protected CineEyeRenderView getRenderView() {
        return mBinding.renderView;
    }

    /**
     * A lost video stream is passed as null, which switches both video fields to the no-input
     * text.
     */
    @Override
    protected void onVideoStreamChange(boolean hasVideoStream, VideoCodecParams params) {
        updateVideoInfo(!hasVideoStream ? null : params);
    }

    @Override
    protected void onAudioStreamChange(boolean hasAudioStream, AudioCodecParams params) {
        Log.d(TAG, "onAudioStreamChange: ");
        updateAudioInfo(!hasAudioStream ? null : params);
    }

    @Override
    protected void onRecordingStop() {
        Log.d(TAG, "onRecordingStop: ");
        mBinding.remainingSpaceLayout.setVisibility(View.INVISIBLE);
        // Resets the toggle without firing its checked listener, so stopRecording is not triggered
        // a second time.
        mBinding.recordToggleBtn.setCheckedNoListen(false);
    }

    @Override
    protected void onRecordTimeChange(String timeFormatString) {
        Log.d(TAG, "onRecordTimeChange: " + timeFormatString);
        mBinding.timeStampValueTv.setText(timeFormatString);
    }

    @Override
    protected void onSpaceWarning(long remainingSpace) {
        Log.d(TAG, "onSpaceWarning: " + remainingSpace);
        mBinding.remainingSpaceLayout.setVisibility(View.VISIBLE);
        mBinding.remainingSpaceTitleTv.setVisibility(View.VISIBLE);
        // remainingSpace is treated as 1024ths of a gigabyte, so 5120 shows "5.00GB". Locale.CHINA
        // keeps '.' as the decimal separator.
        mBinding.remainingSpaceValueTv.setText(String.format(Locale.CHINA, "%.2fGB", remainingSpace / 1024f));
    }

}
