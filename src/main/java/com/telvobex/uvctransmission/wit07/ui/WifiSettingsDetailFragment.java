/*
 * Shows and edits the connected wit07 station's Wi-Fi settings: network name, password, bandwidth
 * mode and channel. The station-state stream drives the screen. On connect it queries bandwidth,
 * SSID and AP key and fills the text views; on disconnect it resets them. A separate channel-info
 * stream builds two parallel lists, display labels and channel numbers, and both the grid adapter
 * and userChannelIndex index into them. Edits only change the text views and the selected index;
 * if the view is destroyed while connected, the current values are compared with the loaded ones
 * and a WifiChangedEvent is posted when any differ.
 */
package com.telvobex.uvctransmission.wit07.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.rtmsclient.wit07.Wit07ClientService;
import com.telvobex.rtmsclient.wit07.cmd.ExtTransDefine;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.event.WifiChangedEvent;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.baseproject.view.dialog.ChangeWifiDialog;
import com.telvobex.uvctransmission.baseproject.view.dialog.NormalWarningDialog;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.databinding.FragmentWit07WifiSettingsBinding;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

@AndroidEntryPoint
public class WifiSettingsDetailFragment extends Hilt_WifiSettingsDetailFragment {

    private FragmentWit07WifiSettingsBinding mBinding;

    private static final String TAG = "WifiSettingsDetailFragment";

    /**
     * Display labels for the channel grid, built by sortChannel; the label at position i names the
     * channel at mChannels index i.
     */
    private List<String> mChannelList = new ArrayList<>();

    @Inject
    IClientService iClientService;

    /**
     * Created in onViewCreated, yet the channel-info handler set up earlier in onCreateView calls
     * it; observeOn(AndroidSchedulers.mainThread()) posts deliveries to the main looper, so they
     * arrive after onViewCreated has run.
     */
    MultiStyleViewAdapter mMultiStyleViewAdapter;

    /**
     * Same object as iClientService, cast in onCreate to reach the wit07-specific queries.
     */
    private Wit07ClientService clientService;
    /**
     * Last bandwidth read from the station; while it is still null the bandwidth click treats the
     * current mode as not 20M.
     */
    private ExtTransDefine.Bandwidth mBandwidth;
    /**
     * Channel numbers in ascending order, the union of the regular and DFS lists; while empty,
     * getWifiChannel falls back to wifiChannel.
     */
    private List<Integer> mChannels = new ArrayList<>();

    /**
     * Values as loaded from the station; null means not loaded, and onDestroyView then does not
     * count that field as changed.
     */
    private String wifiName = null;
    private String wifiPwd = null;
    /**
     * Station's current channel from channel info; -1 means none received, which also turns off
     * the channel-change check.
     */
    private int wifiChannel = -1;

    /**
     * Latest state from the station stream; every click handler and the teardown change check do
     * nothing while it is false.
     */
    private boolean isConnect = false;

    private static final String DFS = "DFS";

    /**
     * Set from the station's current channel and from grid clicks; the same index selects from
     * both mChannelList and mChannels.
     */
    private int userChannelIndex = 0; // user intrest channel index [0 - size]

    /**
     * Holds both stream subscriptions and each query's disposable; onDestroyView clears it rather
     * than disposing it, so the container can be reused if the view is created again.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hilt fills iClientService before onCreate; the cast throws if the bound implementation
        // is not Wit07ClientService.
        clientService = (Wit07ClientService) iClientService;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentWit07WifiSettingsBinding.inflate(getLayoutInflater());

        // Each connect event starts three independent one-shot queries; their results may arrive
        // in any order, and each one updates only its own field.
        mCompositeDisposable.add(clientService.getStationObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isRemoteConnected -> {
                    isConnect = isRemoteConnected;
                    // While disconnected the fields show the not-connected text and the auto
                    // channel; wifiName and wifiPwd are cleared until they are loaded again.
                    if (!isRemoteConnected) {
                        wifiName = null;
                        wifiPwd = null;
                        mBinding.wifiNameTv.setText(mBinding.getRoot().getContext().getString(R.string.wifi未连接));
                        mBinding.wifiPasswordTv.setText(mBinding.getRoot().getContext().getString(R.string.wifi未连接));
                        mBinding.bandwidthTv.setText("");
                        mBinding.channelTv.setText(mBinding.getRoot().getContext().getString(R.string.自动));
                    } else {
                        clientService.queryBandwidth()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<ExtTransDefine.Bandwidth>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                        LogUtil.d(TAG, "onSubscribe");
                                        // Adding the disposable here means clearing the container
                                        // in onDestroyView also cancels a pending query.
                                        mCompositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(@NonNull ExtTransDefine.Bandwidth bandwidth) {
                                        LogUtil.d(TAG, "onSuccess:" + bandwidth);
                                        mBandwidth = bandwidth;
                                        // _20M picks one mode label and the selected-button
                                        // colour; any other value picks the other label and brown.
                                        mBinding.bandwidthTv.setText(bandwidth == ExtTransDefine.Bandwidth._20M ? R.string.低速远距模式 : R.string.高速短距模式);
                                        mBinding.bandwidthTv.setTextColor(bandwidth == ExtTransDefine.Bandwidth._20M ?
                                                mBinding.getRoot().getContext().getResources().getColor(R.color.multi_style_btn_bg_selected_color) :
                                                mBinding.getRoot().getContext().getResources().getColor(R.color.BROWN));
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        LogUtil.d(TAG, "onError", e);
                                    }
                                });

                        clientService.queryWifiSsid()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<String>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                        mCompositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(@NonNull String s) {
                                        wifiName = s;
                                        mBinding.wifiNameTv.setText(wifiName);
                                    }

                                    // On failure wifiName stays null, so the name is not treated
                                    // as changed on teardown.
                                    @Override
                                    public void onError(@NonNull Throwable e) {

                                    }
                                });

                        clientService.queryWifiApKey()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<String>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                        mCompositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(@NonNull String s) {
                                        wifiPwd = s;
                                        mBinding.wifiPasswordTv.setText(wifiPwd);
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {

                                    }
                                });
                    }
                }));

        // Rebuilds the channel grid each time channel info arrives.
        mCompositeDisposable.add(clientService.getWifiChannelInfoObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stationChannelInfo -> {
                    LogUtil.d(TAG, "currentChannel=" + stationChannelInfo.currentChanel + " " + stationChannelInfo.channels.indexOf(stationChannelInfo.currentChanel));
                    // A negative current channel means no usable info; the lists and selection
                    // keep their previous values.
                    if (stationChannelInfo.currentChanel < 0) return;
                    wifiChannel = stationChannelInfo.currentChanel;

                    // sortChannel sorts both incoming lists in place before merging them.
                    mChannelList = sortChannel(mBinding.getRoot().getContext(), stationChannelInfo.channels, stationChannelInfo.dfsChannels);
                    // The labels hold the DFS channels as well, so mChannels is the same ascending
                    // union of both lists, index for index.
                    TreeSet<Integer> allChannels = new TreeSet<>(stationChannelInfo.channels);
                    allChannels.addAll(stationChannelInfo.dfsChannels);
                    mChannels = new ArrayList<>(allChannels);
                    // Starts the grid and the label from the station's active channel.
                    userChannelIndex = mChannels.indexOf(wifiChannel);
                    mMultiStyleViewAdapter.updateData(mChannelList);
                    mMultiStyleViewAdapter.setSelectedItem(userChannelIndex);
                    mBinding.channelTv.setText(mChannelList.get(userChannelIndex));
                }));

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts from the current label list, which is empty on first creation; the channel stream
        // later replaces it through updateData.
        mMultiStyleViewAdapter = new MultiStyleViewAdapter(mChannelList, 4, true);

        // Picking a channel only stores the index and updates the label; nothing is sent to the
        // station until onDestroyView.
        mMultiStyleViewAdapter.setListener(position -> {
            userChannelIndex = position;
            mBinding.channelRecyclerView.setVisibility(View.GONE);
            mBinding.channelTv.setText(mChannelList.get(position));
            return true;
        });

        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A field counts as changed only when its loaded value exists and differs from what the
        // text views and the selected index now hold.
        if (isConnect) {
            boolean isNameChanged = wifiName != null && !wifiName.equals(getWifiName());
            boolean isPwdChanged = wifiPwd != null && !wifiPwd.equals(getWifiPassword());
            boolean isChannelChanged = wifiChannel != -1 && wifiChannel != getWifiChannel();
            Log.d(TAG, "onDestroyView: " + isNameChanged + " " + isPwdChanged + " " + isChannelChanged);
            if (isNameChanged || isPwdChanged || isChannelChanged) {
                // DFS status is read from the label at the selected index; with no labels the
                // channel is taken as not DFS.
                boolean isDFS = !mChannelList.isEmpty() && isDFS(mChannelList.get(userChannelIndex));
                // The event carries all three current values, even when only one of them changed.
                EventBus.getDefault().post(new WifiChangedEvent(getWifiName(), getWifiPassword(), getWifiChannel(), isDFS));
            }
        }

        mCompositeDisposable.clear();
    }

    private void initView() {
        mBinding.wifiNameLayout.setOnClickListener(v -> {
            if (!isConnect) return;
            // The dialog result only replaces the displayed name; getWifiName reads it back on
            // teardown.
            ChangeWifiDialog changeWifiDialog = ChangeWifiDialog.newInstance(1, getWifiName());
            changeWifiDialog.setListener((type, newValue) -> mBinding.wifiNameTv.setText(newValue));

            // Showing a dialog on a finishing activity is skipped.
            if (requireActivity().isFinishing()) return;
            changeWifiDialog.show(getChildFragmentManager(), "ChangeWifiDialog" + "_" + "name");
        });
        mBinding.wifiPasswordLayout.setOnClickListener(v -> {
            if (!isConnect) return;
            ChangeWifiDialog changeWifiDialog = ChangeWifiDialog.newInstance(2, getWifiPassword());
            changeWifiDialog.setListener((type, newValue) -> mBinding.wifiPasswordTv.setText(newValue));

            if (requireActivity().isFinishing()) return;
            changeWifiDialog.show(getChildFragmentManager(), "ChangeWifiDialog" + "_" + "pwd");
        });

        mBinding.changeBandwidthLayout.setOnClickListener(v -> {
            if (!isConnect) return;
            // Passes whether the current mode is 20M; the dialog then switches to the other width.
            showModifyBandwidthDialog(v.getContext(), mBandwidth == ExtTransDefine.Bandwidth._20M);
        });

        mBinding.channelLayout.setOnClickListener(v -> {
            if (!isConnect) return;
            // Only reveals the grid; the adapter click hides it again.
            mBinding.channelRecyclerView.setVisibility(View.VISIBLE);
        });

        mBinding.channelRecyclerView.setAdapter(mMultiStyleViewAdapter);
        mBinding.channelRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    private void showModifyBandwidthDialog(Context context, boolean isCurrentLowSpeedMode) {
        String tip = context.getResources().getString(isCurrentLowSpeedMode ? R.string.带宽模式切换提示_高速短距 : R.string.带宽模式切换提示_低速远距);
        NormalWarningDialog normalWarningDialog = NormalWarningDialog.newInstance(MyApplication.getAppContext().getString(R.string.警告), tip, true);
        normalWarningDialog.setListener(() -> {
            // 20M switches to 40M and anything else to 20M; the station is rebooted only when
            // setBandwidth reports success.
            boolean isBandwidthSet = clientService.setBandwidth(isCurrentLowSpeedMode ? ExtTransDefine.Bandwidth._40M : ExtTransDefine.Bandwidth._20M);
            if (isBandwidthSet) {
                clientService.reboot();
            }
        });

        if (requireActivity().isFinishing()) return;
        normalWarningDialog.show(getChildFragmentManager(), "NormalWarningDialog");
    }

    /**
     * Returns the displayed text trimmed, and onDestroyView compares it with the loaded wifiName.
     */
    public String getWifiName() {
        return mBinding.wifiNameTv.getText().toString().trim();
    }

    public String getWifiPassword() {
        return mBinding.wifiPasswordTv.getText().toString().trim();
    }

    /**
     * Example: with mChannels [0, 36, 52, 100] and userChannelIndex 2 this returns 52; with no
     * channel list yet it returns wifiChannel, which may still be -1.
     */
    public int getWifiChannel() {
        if (mChannels == null || mChannels.isEmpty()) {
            return wifiChannel;
        }
        return mChannels.get(userChannelIndex);
    }

    /**
     * Merges two lists into ascending labels: regular channels as numbers, channel 0 as the auto
     * label, DFS channels with a DFS suffix, and a channel found in both lists appearing once as
     * DFS. Example: raw [52, 0, 36] and dfs [100, 52] sort to [0, 36, 52] and [52, 100], giving
     * the auto label, 36, 52 DFS, 100 DFS.
     */
    private static List<String> sortChannel(Context context, List<Integer> rawChannel, List<Integer> dfsChannel) {
        rawChannel.sort(Integer::compareTo);
        dfsChannel.sort(Integer::compare);

        int dfsIndex = 0;
        int rawIndex = 0;

        int channel = -1;
        int dfs = -1;
        List<String> labels = new ArrayList<>();
        while (true) {
            // An index past the end marks a list as done, so an empty list starts out done.
            boolean isRawDone = rawIndex > rawChannel.size() - 1;
            boolean isDfsDone = dfsIndex > dfsChannel.size() - 1;
            if (isRawDone && isDfsDone) { // 均处理完 退出
                break;
            }
            if (!isRawDone) {
                channel = rawChannel.get(rawIndex);
            }
            if (!isDfsDone) {
                dfs = dfsChannel.get(dfsIndex);
            }
            // After the DFS list runs out, dfs holds a stale value, so isDfsDone is tested first.
            // After the raw list runs out, the else branch takes the remaining DFS channels.
            if (isDfsDone || (!isRawDone && channel < dfs)) {
                labels.add(channel == 0 ? context.getString(R.string.自动) : channel + "");
                rawIndex++;
            } else {
                // Equal channels advance both indices, so the channel gets a single DFS label.
                if (!isRawDone && channel == dfs) {
                    rawIndex++;
                }
                labels.add(dfs + " " + DFS);
                dfsIndex++;
            }
        }
        return labels;
    }

    /**
     * Matches any label containing the DFS suffix that sortChannel adds; a null label throws.
     */
    public static boolean isDFS(String s) {
        return s.contains(DFS);
    }
}
