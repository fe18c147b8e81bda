/*
 * Shows the enabled live platforms as tabs, lets the user edit each platform's stream URL and live
 * code, and starts or stops a live push through MediaManager. When the view is created, it builds
 * the tabs and restores the last-used platform with its saved code. It also wires the tab
 * listener, the start button, the setting view's change listener and MediaManager's result
 * listener. Codes and custom URLs are read from LivePlatformDataProvider into the setting view and
 * written back on every edit. Rx subscriptions share one CompositeDisposable that is cleared with
 * the view, and the result listener is removed in onDestroy.
 */
package com.telvobex.uvctransmission.wit07.ui;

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
import com.telvobex.uvctransmission.databinding.FragmentWit07LiveStreamingBinding;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingData;
import com.google.android.material.tabs.TabLayout;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class Wit07LiveStreamingDetailFragment extends Hilt_Wit07LiveStreamingDetailFragment {
    private static final String TAG = Wit07LiveStreamingDetailFragment.class.getSimpleName();

    /**
     * Holds every subscription made while the view exists, including one added on each tab
     * selection. onDestroyView uses clear() rather than dispose(), so the container stays usable
     * when the view is recreated.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private FragmentWit07LiveStreamingBinding mBinding;
    /**
     * Tabs are added in this list's order right after removeAllTabs, so a tab position is also an
     * index into this list; the tab listener and the data-change listener both rely on that.
     */
    private List<LivePlatform> mLivePlatformList;

    // 主线程handler
    private Handler mUiHandler;

    /**
     * mProduct is read only to choose the message shown for result 9.
     */
    @Inject
    ProductManager.Product mProduct;
    /**
     * Supplies the video-stream enable stream watched in onViewCreated and the connection check
     * made before a push starts.
     */
    @Inject
    IClientService clientService;
    @Inject
    MediaManager mediaManager;
    @Inject
    LivePlatformDataProvider livePlatformDataProvider;

    public Wit07LiveStreamingDetailFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentWit07LiveStreamingBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a false value matters: it stops a running live push once the video stream is turned
        // off, while true values are ignored.
        mCompositeDisposable.add(clientService.getVideoStreamEnableObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enable -> {
                    if (enable) {
                        return;
                    }
                    if (mediaManager.isLiveStreaming()) {
                        mediaManager.stopLivePush();
                    }
                }));

        // Must exist before initView installs the result listener, because every callback is
        // posted through this handler so UI updates run on the main thread.
        mUiHandler = new Handler(Looper.getMainLooper());

        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending live-code and custom-URL loads so none of them touch mBinding after the
        // view is gone.
        mCompositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener set in initView so MediaManager no longer calls back into this
        // fragment and its binding.
        mediaManager.setOnLiveResultListener(null);
    }

    private void initView() {
        mLivePlatformList = livePlatformDataProvider.getEnablePlatformList();

        //初始化Tablayout
        mBinding.liveStreamingTabLayout.removeAllTabs();
        for (LivePlatform livePlatform : mLivePlatformList) {
            mBinding.liveStreamingTabLayout.addTab(mBinding.liveStreamingTabLayout.newTab().setText(livePlatform.NAME_RES_ID));
        }
        // Restores the last-used platform. Its tab is selected on the main thread, then its saved
        // live code is fetched on an IO thread. The platform travels with the code in a Pair, so
        // the final main-thread step can fill the setting view with both.
        mCompositeDisposable.add(
                livePlatformDataProvider.getLastUsePlatform()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(livePlatform -> {
                            // The last-used platform is always an enabled one, so indexOf finds it.
                            mBinding.liveStreamingTabLayout.selectTab(mBinding.liveStreamingTabLayout.getTabAt(mLivePlatformList.indexOf(livePlatform)));
                        })
                        .observeOn(Schedulers.io())
                        .flatMap(livePlatform -> {
                            return livePlatformDataProvider.getLiveCode(livePlatform)
                                    .map(liveCode -> new Pair<>(livePlatform, liveCode));
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pair -> {
                            updateLiveStreamingSettingView(pair.first, pair.second);
                        })
        );

        mBinding.liveStreamingTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab also records its platform as last used before that platform's
                // live code is loaded.
                LivePlatform livePlatform = mLivePlatformList.get(tab.getPosition());
                livePlatformDataProvider.saveLastUsePlatForm(livePlatform);

                mCompositeDisposable.add(
                        livePlatformDataProvider.getLiveCode(livePlatform)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(liveCode -> {
                                    updateLiveStreamingSettingView(livePlatform, liveCode);
                                })
                );
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 设置开始直播Btn
        mBinding.startLiveStreamingBtn.setText(mediaManager.isLiveStreaming() ? R.string.停止直播 : R.string.开始直播);
        // Label and background start from the current streaming state, because a push may already
        // be running when this view is created; later changes come only from the result listener
        // below.
        mBinding.startLiveStreamingBtn.setBackground(MyApplication.getAppContext().getDrawable(mediaManager.isLiveStreaming() ? R.drawable.multi_style_btn_bg_selected_2 : R.drawable.multi_style_btn_bg_selected));
        // Each result is posted to the main handler before any view is touched; result codes
        // without a case here do nothing.
        mediaManager.setOnLiveResultListener((result, msg) -> mUiHandler.post(() -> {
            Log.d(TAG, "initView: " + result);
            switch (result) {
                // Code 4 restores the start appearance and code 5 the stop appearance; both
                // re-enable the button.
                case 4:
                    // isAdded guards the binding and getString, which need an attached fragment.
                    // Codes 7 to 9 skip the check because they use only the application context.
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
                case 6: {
                    if (isAdded()) {
                        mBinding.startLiveStreamingBtn.setEnabled(true);
                        // The toast appears only when msg carries text; a null or empty msg just
                        // re-enables the button.
                        if (msg != null && !msg.isEmpty()) {
                            Toast.makeText(MyApplication.getAppContext(),
                                    MyApplication.getAppContext().getString(R.string.连接失败),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 7: {
                    Toast.makeText(MyApplication.getAppContext(),
                            MyApplication.getAppContext().getString(R.string.请输入有效网址),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                case 8: {
                    Toast.makeText(MyApplication.getAppContext(),
                            MyApplication.getAppContext().getString(R.string.直播码不能为空),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                case 9: {
                    // Products with occupyWifi set get a different message from all others.
                    int id = mProduct.occupyWifi ? R.string.蜂窝网络不可用 : R.string.no_notwork_warning;
                    Toast.makeText(MyApplication.getAppContext(),
                            MyApplication.getAppContext().getString(id),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                case 10: {
                    // Code 10 disables the button until a later 4, 5 or 6 result re-enables it, so
                    // taps are ignored in the meantime.
                    if (isAdded()) {
                        mBinding.startLiveStreamingBtn.setText(MyApplication.getAppContext()
                                .getString(R.string.prepareing));
                        mBinding.startLiveStreamingBtn.setEnabled(false);
                    }
                    break;
                }
            }
        }));
        // A running push stops only after the user confirms in the dialog. A new push starts only
        // if clientService reports a connected video stream, and it uses the URL and code
        // currently shown in the setting view.
        mBinding.startLiveStreamingBtn.setOnClickListener(v -> {
            if (mediaManager.isLiveStreaming()) {
                NormalWarningDialog dialog = NormalWarningDialog.newInstance(MyApplication.getAppContext()
                        .getString(R.string.确认停止直播));
                dialog.setListener(() -> {
                    mediaManager.stopLivePush();
                });
                dialog.show(getChildFragmentManager(), "NormalWarningDialog");
            } else {
                if (clientService.isConnectVideoStream()) {
                    mediaManager.startLivePush(mBinding.liveStreamingSettingView.getCurrentData().getRtmpUrl(), mBinding.liveStreamingSettingView.getCurrentData().getLiveCode());
                } else {
                    Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.未获取到音视频), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each edit is saved against the selected tab's platform. Only the Custom platform also
        // stores its URL, because every other platform uses its fixed URL field.
        mBinding.liveStreamingSettingView.setOnDataChangedListener(data -> {
            int index = mBinding.liveStreamingTabLayout.getSelectedTabPosition();
            livePlatformDataProvider.saveLiveCode(mLivePlatformList.get(index), data.getLiveCode());
            if (mLivePlatformList.get(index) == LivePlatform.Custom) {
                livePlatformDataProvider.saveCustomLiveUrl(data.getRtmpUrl());
            }
        });
    }

    /**
     * For Custom, the stored URL is read asynchronously before the view updates; every other
     * platform uses its fixed URL field straight away.
     */
    private void updateLiveStreamingSettingView(LivePlatform livePlatform, String liveCode) {
        if (livePlatform == LivePlatform.Custom) {
            mCompositeDisposable.add(
                    livePlatformDataProvider.getCustomLiveUrl()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(url -> {
                                updateLiveStreamingSettingView(livePlatform, url, liveCode);
                            }));
        } else {
            updateLiveStreamingSettingView(livePlatform, livePlatform.URL, liveCode);
        }
    }

    /**
     * Builds the data with the enum name as the platform name, shows it, and saves the platform as
     * last used, so every load path also records the current platform.
     */
    private void updateLiveStreamingSettingView(LivePlatform livePlatform, String url, String liveCode) {
        LiveStreamingData data = new LiveStreamingData();
        data.setPlatformName(livePlatform.name())
                .setRtmpUrl(url)
                .setLiveCode(liveCode);
        mBinding.liveStreamingSettingView.updateView(data);
        livePlatformDataProvider.saveLastUsePlatForm(livePlatform);
    }
}
