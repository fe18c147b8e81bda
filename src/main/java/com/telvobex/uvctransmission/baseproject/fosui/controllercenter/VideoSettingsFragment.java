/*
 * Control-center panel that lists three bitrate strategies in a single-row grid and talks to the
 * client service cast to WitClientService. A click sends the clicked position as a strategy byte
 * through setVideoBitrateStrategy. While the fragment is resumed, it subscribes to the station
 * online stream. Each time the stream reports online, the panel asks for the current strategy and
 * marks the returned byte as the selected item on the UI thread. The subscription is created in
 * onResume and disposed in onPause, so each resume starts a fresh CompositeDisposable.
 */
package com.telvobex.uvctransmission.baseproject.fosui.controllercenter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.rtmsclient.wit.ITcpRequestCallback;
import com.telvobex.rtmsclient.wit.WitClientService;
import com.telvobex.rtmsclient.wit.core.bean.VideoBitrateStrategyEnum;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.databinding.FragmentFosuiVideoSettingsBinding;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * 控制中心"视频设置"面板：选择视频码率策略（HQ/NOM/SPD）。
 *
 * <p>点击策略项时通过 {@link WitClientService} 下发视频码率策略。</p>
 *
 * <p>{@link #onResume()} 订阅 Station 在线状态：
 * 在线后读取当前码率策略并同步到界面选中项。</p>
 */
@AndroidEntryPoint
public class VideoSettingsFragment extends Hilt_VideoSettingsFragment {
    private FragmentFosuiVideoSettingsBinding mBinding;
    private final List<String> mBitrateStrategyList = new ArrayList<>();
    @Inject MediaManager mediaManager;
    @Inject IClientService clientService;
    private CompositeDisposable mCompositeDisposable;
    private MultiStyleViewAdapter mAdapter;

    /**
     * List order fixes positions 0, 1 and 2, which are both the bytes sent and the indexes
     * selected from replies. The adapter is built here, before any view exists, and is reused each
     * time the view is created.
     */
    public VideoSettingsFragment() {
        mBitrateStrategyList.add("HQ");
        mBitrateStrategyList.add("NOM");
        mBitrateStrategyList.add("SPD");
        mAdapter = new MultiStyleViewAdapter(mBitrateStrategyList, 4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentFosuiVideoSettingsBinding.inflate(inflater);

        // The span count equals the list size, so all three items sit in one row.
        mBinding.rvBitrateStrategy.setLayoutManager(new GridLayoutManager(getContext(), mBitrateStrategyList.size()));
        mAdapter.setListener(position -> {
            Log.d(TAG, "onItemClick: " + position);
            // The position is narrowed to a byte and turned into a VideoBitrateStrategyEnum, so
            // position 1 is sent as value 1.
            byte bitrateStrategyValue = (byte) position;
            ((WitClientService)clientService).setVideoBitrateStrategy(VideoBitrateStrategyEnum.valueOf(bitrateStrategyValue), new ITcpRequestCallback() {
                @Override
                public void onSuccess(byte[] data) {}

                @Override
                public void onFailed(int errorCode) {}
            });
            return true;
        });
        mBinding.rvBitrateStrategy.setAdapter(mAdapter);

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        WitClientService witClientService = (WitClientService)clientService;
        mCompositeDisposable = new CompositeDisposable();
        // The subscription is set up on the io scheduler, which is why the adapter update below is
        // posted to the main thread.
        mCompositeDisposable.add(witClientService.getStationObservable().subscribeOn(Schedulers.io()).subscribe(online -> {
            // Offline emissions are ignored; only an online signal triggers a query.
            if (!online) {
                return;
            }
            witClientService.getVideoBitrateStrategy(new ITcpRequestCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    Log.d(TAG, "onSuccess: " + data[0]);
                    FragmentActivity activity = getActivity();
                    // The reply can arrive after the fragment is detached. With no activity, the
                    // result is dropped.
                    if (activity == null) {
                        return;
                    }
                    // The first reply byte is used directly as the selected position.
                    activity.runOnUiThread(() -> mAdapter.setSelectedItem(data[0]));
                }

                @Override
                public void onFailed(int errorCode) {}
            });

        }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the subscription made in onResume, so no online events are handled while the
        // fragment is paused.
        mCompositeDisposable.dispose();
    }

    @Override
    public int getFragmentHeight() {
        return super.getFragmentHeight() * 2;
    }
}
