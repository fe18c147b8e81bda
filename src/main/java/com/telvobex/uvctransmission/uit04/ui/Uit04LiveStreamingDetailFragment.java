/*
 * Shows a tab for each enabled live platform, fills the setting view with that platform's RTMP URL
 * and live code, saves edits, and starts or stops the push through MediaManager. onViewCreated
 * first stops any running push when the client service reports the video stream disabled. It then
 * calls initView, which restores the last used platform and wires the tabs, the button and the
 * listeners. Each code or Custom URL lookup is held in mLiveCodeDisposable so that a newer tab
 * choice cancels it, and every subscription lives in mCompositeDisposable, which is cleared in
 * onDestroyView. Push results arrive as numeric codes, which are posted to the main thread and
 * drive the start button.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatform;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatformDataProvider;
import com.telvobex.uvctransmission.baseproject.view.dialog.NormalWarningDialog;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.databinding.FragmentUit04LiveStreamingBinding;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingData;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.google.android.material.tabs.TabLayout;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class Uit04LiveStreamingDetailFragment extends Hilt_Uit04LiveStreamingDetailFragment{
    private static final String TAG = Uit04LiveStreamingDetailFragment.class.getSimpleName();
    private FragmentUit04LiveStreamingBinding mBinding;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Main-looper handler that moves MediaManager and DouYin auth callbacks, which may arrive on
     * other threads, onto the UI thread before they touch views or show toasts.
     */
    private Handler mUiHandler;
    /**
     * The last platform's code or Custom address lookup, cancelled when another tab is selected.
     */
    private Disposable mLiveCodeDisposable;

    /**
     * Enabled platforms in tab order; a tab's position is used directly as an index into this
     * list, so the list must stay as it was when the tabs were built.
     */
    private List<LivePlatform> mLivePlatformList;

    @Inject
    IClientService clientService;

    @Inject
    ProductManager.Product mProduct;

    @Inject
    MediaManager mediaManager;

    @Inject
    LivePlatformDataProvider livePlatformDataProvider;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept for initView and every listener, which all reach the views through
        // it.
        mBinding = FragmentUit04LiveStreamingBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a false value acts: a running push is stopped when the video stream is disabled,
        // and a true value leaves the push state alone.
        mCompositeDisposable.add(clientService.getVideoStreamEnableObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Throwable {
                if (!aBoolean) {
                    if (mediaManager.isLiveStreaming()) {
                        mediaManager.stopLivePush();
                    }
                }
            }
        }));
        mUiHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the current subscriptions but keeps the container usable, so a
        // recreated view can add to it again.
        mCompositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is dropped in onDestroy rather than onDestroyView, so result callbacks can
        // still run between the two; the view-touching cases guard with isAdded().
        mediaManager.setOnLiveResultListener(null);
    }

    private void initView() {

        mLivePlatformList = livePlatformDataProvider.getEnablePlatformList();
        // Tabs are rebuilt from scratch so that their positions match mLivePlatformList index for
        // index.
        mBinding.liveStreamingTabLayout.removeAllTabs();
        for (LivePlatform livePlatForm : mLivePlatformList) {
            mBinding.liveStreamingTabLayout.addTab(mBinding.liveStreamingTabLayout.newTab().setText(livePlatForm.NAME_RES_ID));
        }


        // Restores the last platform: its tab is selected on the main thread, its live code is
        // loaded on the io scheduler, and the setting view is filled on the main thread. Because
        // observeOn posts to the main thread, the selection happens after initView has registered
        // the tab listener below, so a change of tab here also runs onTabSelected.
        Disposable disposable = livePlatformDataProvider.getLastUsePlatform()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(result -> mBinding.liveStreamingTabLayout.selectTab(mBinding.liveStreamingTabLayout.getTabAt(mLivePlatformList.indexOf(result))))
                .observeOn(Schedulers.io())
                .flatMap(platForm -> livePlatformDataProvider.getLiveCode(platForm).map(code -> new Pair<>(platForm, code)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    updateLiveStreamingSettingView(result.first, result.second);
                });

        // Tracked as the current lookup, so the first tab change disposes it before a stale result
        // can overwrite the view.
        mLiveCodeDisposable = disposable;
        mCompositeDisposable.add(disposable);


        mBinding.liveStreamingTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                LivePlatform livePlatForm = mLivePlatformList.get(position);
                // The choice is saved at once, before its code arrives, so it is kept even if this
                // lookup is later cancelled.
                livePlatformDataProvider.saveLastUsePlatForm(livePlatForm);
                if (mLiveCodeDisposable != null) {
                    // CompositeDisposable.remove also disposes the item it removes, so the
                    // previous platform's pending code or Custom URL lookup cannot fill the view
                    // after this one does.
                    mCompositeDisposable.remove(mLiveCodeDisposable);
                }
                Disposable disposable = livePlatformDataProvider.getLiveCode(livePlatForm).observeOn(AndroidSchedulers.mainThread()).subscribe(liveCode -> updateLiveStreamingSettingView(livePlatForm, liveCode));
                mLiveCodeDisposable = disposable;
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Label and background are picked from the current push state, so a view recreated during
        // a push shows the stop form; later changes arrive through the result listener.
        mBinding.startLiveStreamingBtn.setText(mediaManager.isLiveStreaming() ? R.string.停止直播 : R.string.开始直播);
        mBinding.startLiveStreamingBtn.setBackground(MyApplication.getAppContext().getDrawable(mediaManager.isLiveStreaming() ? R.drawable.multi_style_btn_bg_selected_2 : R.drawable.multi_style_btn_bg_selected));

        mediaManager.setOnLiveResultListener((code, message) -> {

            // Callbacks are handled on the main thread, and every code is logged; only codes 4, 5,
            // 6, 7, 8, 9 and 10 act, and any other code is ignored.
            mUiHandler.post(() -> {
                Log.d(TAG, "initView: " + code);
                switch (code) {
                    // Code 4 returns the button to its enabled start form, and code 5 sets its
                    // enabled stop form.
                    case 4:
                        if (isAdded()) {
                            mBinding.startLiveStreamingBtn.setEnabled(true);
                            mBinding.startLiveStreamingBtn.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.multi_style_btn_bg_selected));
                            mBinding.startLiveStreamingBtn.setText(getString(R.string.开始直播));
                        }
                        break;
                    case 5:
                        if (isAdded()) {

                            mBinding.startLiveStreamingBtn.setEnabled(true);
                            mBinding.startLiveStreamingBtn.setBackground(MyApplication.getAppContext().getDrawable(R.drawable.multi_style_btn_bg_selected_2));
                            mBinding.startLiveStreamingBtn.setText(getString(R.string.停止直播));
                        }
                        break;
                    case 6:

                        if (isAdded()) {
                            mBinding.startLiveStreamingBtn.setEnabled(true);
                            // The failure toast appears only when a non-empty message came with
                            // code 6; the button is re-enabled either way.
                            if (message != null && !message.isEmpty()) {
                                Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.连接失败), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 7:
                        // Toasts use the application context, so they can show without the
                        // isAdded() check.
                        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.请输入有效网址), Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.直播码不能为空), Toast.LENGTH_SHORT).show();
                        break;
                    case 10:
                        if (isAdded()) {
                            // Code 10 disables the button while preparing; it stays disabled until
                            // code 4, 5 or 6 enables it again.
                            mBinding.startLiveStreamingBtn.setText(MyApplication.getAppContext().getString(R.string.prepareing));
                            mBinding.startLiveStreamingBtn.setEnabled(false);
                        }

                        break;
                    case 9:
                        // The message depends on the product: occupyWifi selects 蜂窝网络不可用, and
                        // otherwise no_notwork_warning is shown.
                        int res = mProduct.occupyWifi ? R.string.蜂窝网络不可用 : R.string.no_notwork_warning;
                        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(res), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                }
            });
        });

        mBinding.startLiveStreamingBtn.setOnClickListener(view -> {
            if (mediaManager.isLiveStreaming()) {
                // While a push is live, a tap only opens a confirmation dialog; the push ends from
                // the dialog's listener.
                NormalWarningDialog normalWarningDialog = NormalWarningDialog.newInstance(MyApplication.getAppContext().getString(R.string.确认停止直播));
                normalWarningDialog.setListener(() -> {
                    // The state is checked again at confirm time because the push may have ended
                    // while the dialog was open; a DouYin session is turned off through its own
                    // call, and other platforms through stopLivePush.
                    if (mediaManager.isLiveStreaming()) {
                        if (mediaManager.isDouYinLive()) {
                            mediaManager.turnoffDouYinLive();
                        } else {
                            mediaManager.stopLivePush();
                        }
                    }
                });
                normalWarningDialog.show(getChildFragmentManager(), "NormalWarningDialog");
            } else {
                // Starting needs a connected video stream; without one, only a toast is shown.
                if (!clientService.isConnectVideoStream()) {
                    Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.未获取到音视频), Toast.LENGTH_SHORT).show();
                    return;
                }

                int position = mBinding.liveStreamingTabLayout.getSelectedTabPosition();
                if (mLivePlatformList.get(position) == LivePlatform.DouYin) {

                    startDouYinLive();

                } else {
                    // Other platforms push whatever URL and code the setting view holds at the
                    // moment of the tap.
                    String rtmpUrl = mBinding.liveStreamingSettingView.getCurrentData().getRtmpUrl();
                    String liveCode = mBinding.liveStreamingSettingView.getCurrentData().getLiveCode();
                    mediaManager.startLivePush(rtmpUrl, liveCode);
                }

            }
        });

        // Edits are saved against the selected tab's platform. Only Custom stores its URL, because
        // other platforms take their URL from LivePlatform.URL in updateLiveStreamingSettingView.
        mBinding.liveStreamingSettingView.setOnDataChangedListener(newdata -> {
            int position = mBinding.liveStreamingTabLayout.getSelectedTabPosition();
            livePlatformDataProvider.saveLiveCode(mLivePlatformList.get(position), newdata.getLiveCode());
            if (mLivePlatformList.get(position) == LivePlatform.Custom) {
                livePlatformDataProvider.saveCustomLiveUrl(newdata.getRtmpUrl());
            }
        });


    }

    /**
     * Either requests DouYin authorization or, when already authorized, starts the DouYin live. A
     * completed authorization only shows a toast, so the user taps start again to go live.
     */
    private void startDouYinLive() {

        if (!mediaManager.isDouYinAuthed()) {
            // Authorization needs the network, so with no network it is refused up front with a
            // toast.
            if (!CommonNetwork.getInstance().isNetworkAvailable()) {
                Toast.makeText(getContext(), R.string.douyin_live_start_fail_by_net, Toast.LENGTH_SHORT).show();
                return;
            }

            mediaManager.getDouYinAuth(getActivity(), new AccountAuthCallback() {
                @Override
                public void onSuccess() {
                    mUiHandler.post(() -> {
                        // Both callbacks pick the toast from isDouYinAuthed() rather than from
                        // which callback ran.
                        if (mediaManager.isDouYinAuthed()) {
                            Toast.makeText(MyApplication.getAppContext(), R.string.douyin_verification_success, Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(MyApplication.getAppContext(), R.string.douyin_verifiaciton_failed, Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onFailed(int i, String s) {
                    mUiHandler.post(() -> {
                        if (mediaManager.isDouYinAuthed()) {
                            Toast.makeText(MyApplication.getAppContext(), R.string.douyin_verification_success, Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(MyApplication.getAppContext(), R.string.douyin_verifiaciton_failed, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        } else {
            // Success values are ignored; errors are logged and their message is toasted on the
            // main thread.
            mCompositeDisposable.add(mediaManager.startDouYinLive().subscribe(s -> {

            }, throwable -> {
                Log.d(TAG, "startDouYinLive  error : ", throwable);
                RxUtils.runInMainThread(() -> Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show());
            }));
        }

    }

    /**
     * Resolves the RTMP URL for a platform: Custom reads its saved URL asynchronously, and other
     * platforms go straight to the three-argument overload with their fixed URL field.
     */
    private void updateLiveStreamingSettingView(LivePlatform livePlatForm, String liveCode) {
        if (livePlatForm == LivePlatform.Custom) {
            // The URL lookup replaces mLiveCodeDisposable so a tab change cancels it as well; the
            // code lookup that led here has already delivered its result.
            Disposable disposable = livePlatformDataProvider.getCustomLiveUrl().observeOn(AndroidSchedulers.mainThread()).subscribe(s -> updateLiveStreamingSettingView(livePlatForm, s, liveCode));
            mLiveCodeDisposable = disposable;
            mCompositeDisposable.add(disposable);
        } else {
            updateLiveStreamingSettingView(livePlatForm, livePlatForm.URL, liveCode);
        }
    }

    private void updateLiveStreamingSettingView(LivePlatform livePlatForm, String rtmpUrl, String liveCode) {

        // Uses the enum constant's name as the platform name and pushes the data to the setting
        // view, then saves the platform as last used once more.
        LiveStreamingData liveStreamingData = new LiveStreamingData();
        liveStreamingData.setPlatformName(livePlatForm.name()).setRtmpUrl(rtmpUrl).setLiveCode(liveCode);
        mBinding.liveStreamingSettingView.updateView(liveStreamingData);

        livePlatformDataProvider.saveLastUsePlatForm(livePlatForm);
    }


}
