/*
 * Shows and edits the Wi-Fi name, password and channel of a connected device, and reports any
 * edits when the screen pauses. Each onResume subscribes to the client service's station
 * observable. When it emits true, a network-config request is sent and its JSON reply is parsed on
 * the main thread into the original name, password, channel plan, DFS channels and current
 * channel. sortChannel turns the plan and DFS lists into display labels, and mChannels is rebuilt
 * so its indices line up with those labels, which lets getWifiChannel map a tapped label back to a
 * number. The text views hold the pending edits: dialogs write into them, and onPause compares
 * them with the loaded originals before posting a WifiChangedEvent.
 */
package com.telvobex.uvctransmission.baseproject.fosui.controllercenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.rtmsclient.wit.ITcpRequestCallback;
import com.telvobex.rtmsclient.wit.WitClientService;
import com.telvobex.rtmsclient.wit.core.bean.NetCfgBean;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.event.WifiChangedEvent;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SpaceItemDecoration;
import com.telvobex.uvctransmission.baseproject.view.dialog.ChangeWifiDialog;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.databinding.FragmentFosuiCcWifiSettingsBinding;
import com.google.gson.Gson;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

@AndroidEntryPoint
public class WifiSettingsFragment extends Hilt_WifiSettingsFragment {
    private static final String TAG = "WifiSettingsDetailFragment";

    /**
     * Copied from the loaded config and passed unchanged into the posted WifiChangedEvent.
     */
    private int dongleMode;
    /**
     * Display labels built by sortChannel, in the same order as mChannels; the adapter shows these
     * and a tapped position is kept in userChannelIndex.
     */
    private List<String> mChannelList = new ArrayList<>();
    /**
     * Channel numbers, replaced after loading by the sorted union of plan and DFS channels so that
     * entry k is the number behind label k.
     */
    private List<Integer> mChannels = new ArrayList<>();
    /**
     * DFS channel numbers from the factory config, never left null after a load; used to add the
     * DFS suffix to labels and to the current channel.
     */
    public List<Integer> dfs;

    private FragmentFosuiCcWifiSettingsBinding mBinding;

    private NetCfgBean originalNetCfgBean;

    /**
     * -1 means no pick has been made since the last onResume.
     */
    private int userChannelIndex; // 用户选择的信道索引
    /**
     * Values as loaded from the device; onPause compares the text views against these, and
     * initView shows them again when the view is recreated.
     */
    private String originalWifiName = "";
    private String originalWifiPwd = "";
    private String mShowChannelText = "";

    /**
     * Stays -1 until a config is loaded, which keeps onPause from treating the channel as changed.
     */
    private int originalWifiChannel = -1;

    private static final String DFS = "DFS";

    @Inject
    IClientService clientService;

    /**
     * Set true only after a successful config reply; the click handlers and onPause do nothing
     * while it is false.
     */
    private boolean isConnect = false;

    /**
     * Created fresh in each onResume and disposed in onPause, so one station subscription lives
     * for each resumed period.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentFosuiCcWifiSettingsBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The fields outlive the view, so a recreated view shows the last loaded values; before
        // any load they are empty.
        mBinding.wifiNameTv.setText(originalWifiName);
        mBinding.wifiPasswordTv.setText(originalWifiPwd);
        mBinding.channelTv.setText(mShowChannelText);

        mBinding.wifiNameLayout.setOnClickListener(v -> {
            if (!isConnect){
                return;
            }
            ChangeWifiDialog changeWifiDialog = ChangeWifiDialog.newInstance(ChangeWifiDialog.TYPE_WIFI_NAME, getWifiName());
            // The dialog only edits the text view; nothing is sent to the device until onPause.
            changeWifiDialog.setListener((which, newContent) -> mBinding.wifiNameTv.setText(newContent));
            changeWifiDialog.show(getChildFragmentManager(), "ChangeWifiDialog" + "_name");
        });

        mBinding.wifiPasswordLayout.setOnClickListener(v -> {
            if (!isConnect){
                return;
            }
            ChangeWifiDialog changeWifiDialog = ChangeWifiDialog.newInstance(ChangeWifiDialog.TYPE_WIFI_PWD, getWifiPassword());
            changeWifiDialog.setListener((which, newContent) -> mBinding.wifiPasswordTv.setText(newContent));
            changeWifiDialog.show(getChildFragmentManager(), "ChangeWifiDialog" + "_pwd");
        });

        mBinding.channelLayout.setOnClickListener(v -> {
            if (!isConnect){
                return;
            }
            // Shows the channel strip; picking an item hides it again through the adapter listener
            // set up in onResume.
            mBinding.channelRecyclerView.setVisibility(View.VISIBLE);
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Forgets any earlier pick, so getWifiChannel returns the loaded channel until the user
        // taps a new one.
        userChannelIndex = -1;
        compositeDisposable = new CompositeDisposable();
        // Emissions are handled on the io scheduler; only true starts a config request, and false
        // does nothing here.
        compositeDisposable.add(clientService.getStationObservable().observeOn(Schedulers.io()).subscribe(aBoolean -> {
            if (aBoolean) {
                WitClientService.getInstance().getNetCfg(new ITcpRequestCallback() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // Parsing and all view updates are posted to the main thread, whatever
                        // thread delivers the callback.
                        RxUtils.runInMainThread(() -> {
                            String responseBody = new String(bytes, StandardCharsets.UTF_8);
                            Gson gson = new Gson();
                            originalNetCfgBean = gson.fromJson(responseBody, NetCfgBean.class);
                            Log.d(TAG, "onSuccess: " + originalNetCfgBean.toString());

                            isConnect = true;

                            originalWifiName = originalNetCfgBean.getNet_user_cfg().getPublic_ssid();
                            originalWifiPwd = originalNetCfgBean.getNet_user_cfg().getPublic_key();
                            mBinding.wifiNameTv.setText(originalWifiName);
                            mBinding.wifiPasswordTv.setText(originalWifiPwd);

                            dfs = originalNetCfgBean.getNet_factory_cfg().getPublic_dfs_ch();
                            if (dfs == null) dfs = new ArrayList<>();

                            mChannels = originalNetCfgBean.getNet_factory_cfg().getPublic_ch_plan();
                            if (mChannels == null) mChannels = new ArrayList<>();

                            // sortChannel also sorts mChannels and dfs in place.
                            mChannelList = sortChannel(requireContext(), mChannels, dfs);
                            // The labels hold the DFS channels as well, so mChannels is the same
                            // ascending union of both lists, index for index.
                            TreeSet<Integer> allChannels = new TreeSet<>(mChannels);
                            allChannels.addAll(dfs);
                            mChannels = new ArrayList<>(allChannels);

                            originalWifiChannel = originalNetCfgBean.getNet_user_cfg().getPublic_real_ch();
                            dongleMode = originalNetCfgBean.getNet_user_cfg().getPublic_dongle_mode();
                            String channelText;
                            // The text format must match sortChannel's labels so that indexOf
                            // below finds the current channel; for example, channel 52 listed in
                            // dfs gives "52 DFS".
                            if (dfs.contains(originalWifiChannel)) {
                                channelText = originalWifiChannel + " " + DFS;
                            } else {
                                channelText = originalWifiChannel + "";
                            }
                            mShowChannelText = channelText;

                            mBinding.channelTv.setText(channelText);

                            // The highlighted item is the label equal to channelText; indexOf
                            // gives -1 when no label matches.
                            TextWithIndicatorAdapter adapter = TextWithIndicatorAdapter.getInstance(mChannelList, mChannelList.indexOf(channelText));
                            adapter.setOnItemClickListener(position -> {
                                // The position indexes mChannelList; getWifiChannel reads it
                                // through mChannels, and onPause reads it through isDFS.
                                userChannelIndex = position;
                                mBinding.channelRecyclerView.setVisibility(View.INVISIBLE);
                                mBinding.channelTv.setText(mChannelList.get(position));
                                return true;
                            });
                            mBinding.channelRecyclerView.setAdapter(adapter);

                            mBinding.channelRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
                            // onResume can run many times on the same view, so the spacing
                            // decoration is added only once.
                            if (mBinding.channelRecyclerView.getItemDecorationCount() == 0) {
                                mBinding.channelRecyclerView.addItemDecoration(new SpaceItemDecoration(60));
                            }
                        });
                    }

                    @Override
                    public void onFailed(int i) {

                        Log.d(TAG, "onFailed: " + i);
                        // setDisConnect posts its own work to the main thread.
                        setDisConnect();
                    }
                });
            }
        }));
    }

    public String getWifiName() {
        // The text views hold the pending values, trimmed here, so whatever the dialogs wrote is
        // what onPause compares and sends.
        return mBinding.wifiNameTv.getText().toString().trim();
    }

    public String getWifiPassword() {
        return mBinding.wifiPasswordTv.getText().toString().trim();
    }

    public int getWifiChannel() {
        // With no loaded plan or no pick, the loaded channel is returned, which is -1 before any
        // load.
        if (mChannels == null || mChannels.isEmpty() || userChannelIndex == -1) {
            return originalWifiChannel;
        }
        // Depends on mChannels being the sorted union, so that index k matches label k.
        return mChannels.get(userChannelIndex);
    }


    // Merges the sorted channel plan and DFS channels into display labels
    private static List<String> sortChannel(Context context, List<Integer> mChannels, List<Integer> dfs) {
        // Both inputs are sorted in place. The loop is a two-pointer merge that emits the smaller
        // head at each step, shows 0 as the localized automatic label, and folds a value found in
        // both lists into one DFS label. Example: plan [149, 36, 0] and dfs [100, 52] become
        // [auto, "36", "52 DFS", "100 DFS", "149"]; plan [52] with dfs [52] gives only ["52 DFS"].
        mChannels.sort(Integer::compareTo);
        dfs.sort(Integer::compare);
        List<String> channelList = new ArrayList<>();
        // Hold the last head read from each list; once a list runs out its value goes stale, so
        // each comparison also checks the finish flags.
        int smallTimeChannel = -1;
        int smallTimeDfs = -1;
        int i = 0;
        int j = 0;
        while (mChannels.size() - 1 >= i || dfs.size() - 1 >= j) {

            boolean isChannelFinish = mChannels.size() - 1 < i;
            boolean isDfsFinish = dfs.size() - 1 < j;

            if (isChannelFinish && isDfsFinish) {
                break;
            }
            if (!isChannelFinish) {
                smallTimeChannel = mChannels.get(i);
            }
            if (!isDfsFinish) {
                smallTimeDfs = dfs.get(j);
            }

            // A plan channel goes next when it is strictly smaller or the DFS list is used up;
            // otherwise the DFS head goes first.
            if ((!isChannelFinish && smallTimeChannel < smallTimeDfs) || isDfsFinish) {
                channelList.add((smallTimeChannel == 0 ? context.getString(R.string.自动) : smallTimeChannel + ""));
                i++;
            } else {
                // When the heads are equal, the plan entry is skipped so the channel appears once,
                // with the DFS label.
                if (!isChannelFinish && smallTimeChannel == smallTimeDfs) {
                    i++;
                }
                channelList.add(smallTimeDfs + " " + DFS);
                j++;
            }
        }

        return channelList;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        // Nothing is posted unless a config was loaded and no failure has cleared it since.
        if (isConnect) {
            boolean nameChanged = originalWifiName != null && !originalWifiName.equals(getWifiName());
            boolean passwordChanged = originalWifiPwd != null && !originalWifiPwd.equals(getWifiPassword());
            boolean channelChanged = originalWifiChannel != -1 && (originalWifiChannel != getWifiChannel());
            Log.d(TAG, "onDestroyView: " + nameChanged + " " + passwordChanged + " " + channelChanged);
            if (nameChanged || passwordChanged || channelChanged) {
                boolean isDfs;
                // A picked channel takes its DFS flag from its label; otherwise the loaded
                // channel's presence in dfs decides.
                if (userChannelIndex != -1) {
                    isDfs = isDFS(mChannelList.get(userChannelIndex));
                } else {
                    isDfs = dfs != null && dfs.contains(originalWifiChannel);
                }
                // Sends all three current values, not only the changed ones, whenever any of them
                // differs.
                EventBus.getDefault().post(new WifiChangedEvent(getWifiName(), getWifiPassword(), getWifiChannel(), isDfs, dongleMode));
            }
        }

        // Ends the station subscription started in onResume.
        compositeDisposable.dispose();
    }

    /**
     * True for any label carrying the DFS suffix that sortChannel appends.
     */
    public static boolean isDFS(String channelName) {
        return channelName.contains(DFS);
    }

    @Override
    public int getFragmentHeight() {
        return super.getFragmentHeight() * 4 + 8;
    }

    private void setDisConnect() {
        RxUtils.runInMainThread(() -> {
            // Clearing isConnect and the originals stops onPause from posting and blocks the edit
            // handlers until a new config arrives.
            isConnect = false;
            mBinding.wifiNameTv.setText(MyApplication.getAppContext().getString(R.string.wifi未连接));
            mBinding.wifiPasswordTv.setText(MyApplication.getAppContext().getString(R.string.wifi未连接));
            mBinding.channelTv.setText("");
            originalWifiName = "";
            originalWifiPwd = "";
            mShowChannelText = "";
        });
    }
}
