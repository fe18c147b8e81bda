/*
 * Video settings screen that edits the video bitrate through the client service, the recording
 * file size limit and, when not in landscape, the display rotation. The constructor builds
 * parallel label and value lists once. onCreateView creates a fresh CompositeDisposable and
 * enables the bitrate bar from the station stream. onResume calls initView, which reads the
 * current values, selects the matching seek positions and installs listeners that write back when
 * the bar is released. Bitrate changes go to the client service, size limits to CommonUserConfig,
 * and rotation to MediaManager.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.rtmsclient.uit.UitClientService;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.config.CommonUserConfig;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.databinding.FragmentUitVideoSettingsBinding;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.inject.Inject;

@AndroidEntryPoint
public class VideoSettingsDetailFragment extends Hilt_VideoSettingsDetailFragment {
    private static final String TAG = VideoSettingsDetailFragment.class.getSimpleName();

    @Inject
    ProductManager.Product product;

    @Inject
    IClientService iClientService;

    /**
     * The injected service, cast to UitClientService in onCreate; the cast throws if another
     * IClientService implementation is bound.
     */
    private UitClientService clientService;
    private FragmentUitVideoSettingsBinding mBinding;
    /**
     * The bitrate labels and values are parallel lists: entry i of one matches entry i of the
     * other, and i is also the seek bar position.
     */
    private final List<String> mBitrateLevelName = new ArrayList<>();
    private final List<Integer> mBitrateLevelValue = new ArrayList<>();
    public final List<String> mRotationNameList = new ArrayList<>();
    private final List<Integer> mRotationList = new ArrayList<>();
    /**
     * Mode codes sent to MediaManager, in parallel with mRotationList: 0 maps to 0, 90 to 1, and
     * 270 to 3.
     */
    private final List<Integer> mRotationModeList = new ArrayList<>();
    /**
     * Recreated in onCreateView because onDestroyView disposes it, and a disposed container
     * immediately disposes anything added to it later.
     */
    private CompositeDisposable mCompositeDisposable;

    @Inject
    MediaManager mediaManager;
    private static final String MBP = "Mbps";
    /**
     * Multiplier that turns a Mbps level into the stored integer value, e.g. 1.5 gives 1536 and 20
     * gives 20480.
     */
    private static final int Mbp_VALUE = 1024;
    public VideoSettingsDetailFragment() {


        // Whole numbers bind to the int overload, so 2 gives the label "2Mbps", while 1f goes
        // through the float overload and gives "1.0Mbps".
        putBitrateLevel(0.5f);
        putBitrateLevel(1f);
        putBitrateLevel(1.5f);
        putBitrateLevel(2);
        putBitrateLevel(4);
        putBitrateLevel(6);
        putBitrateLevel(8);
        putBitrateLevel(10);
        putBitrateLevel(15);
        putBitrateLevel(20);

        mRotationList.add(0);
        mRotationList.add(90);
        mRotationList.add(270);

        mRotationModeList.add(0);
        mRotationModeList.add(1);
        mRotationModeList.add(3);

        for (Integer item : mRotationList) {
            mRotationNameList.add(item + "");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clientService = (UitClientService) iClientService;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mCompositeDisposable = new CompositeDisposable();
        mBinding = FragmentUitVideoSettingsBinding.inflate(getLayoutInflater());

        // The bitrate bar follows the station observable: enabled on true and disabled on false.
        mCompositeDisposable.add(clientService.getStationObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mBinding.sbVideoBitrate.setEnabled(result);
                }));
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCompositeDisposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    private void initView() {
        NumberLabelSeekBar sbVideoBitrate = mBinding.sbVideoBitrate;
        // Sets the starting state from the current connection before the station stream emits.
        sbVideoBitrate.setEnabled(clientService.isConnectStation());

        sbVideoBitrate.setMax(0);
        sbVideoBitrate.setMin(mBitrateLevelName.size() - 1);
        sbVideoBitrate.setCustomRange(mBitrateLevelName);

        // A reported bitrate moves the bar only if it is one of the listed values, e.g. 1536
        // selects index 2; other values and errors leave the bar where it was.
        mCompositeDisposable.add(clientService.queryVideoBitrate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mBitrateLevelValue.contains(result)) {
                        sbVideoBitrate.setProgress(mBitrateLevelValue.indexOf(result));
                    }
                }, throwable -> {

                }));

        sbVideoBitrate.setOnNumberLabelSeekBarChangeListener(new NumberLabelSeekBar.OnNumberLabelSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress, int progressFloat) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is used as the list index; set failures are logged and turned into
                // completion, so the subscriber sees no error.
                Integer value = mBitrateLevelValue.get(seekBar.getProgress());
                mCompositeDisposable.add(clientService.setVideoBitrate(value)
                        .doOnError(throwable -> Log.e(TAG, "setVideoBitrate failed", throwable))
                        .onErrorComplete()
                        .subscribe());
            }
        });

        mBinding.limitSizeSeekBar.setCustomRange(getLimitsStringList());
        // The saved limit selects a position only on an exact match with an entry of limits;
        // otherwise the bar keeps its default position.
        long recordeFileSizeLimit = CommonUserConfig.getInstance().getRecordeFileSizeLimit();
        Log.d(TAG, "initView:recordeFileSizeLimit "+recordeFileSizeLimit);
        for (int i = 0; i < limits.length; i++) {
            if (recordeFileSizeLimit == limits[i]){
                mBinding.limitSizeSeekBar.setProgress(i);
                break;
            }
        }
        mBinding.limitSizeSeekBar.setOnNumberLabelSeekBarChangeListener(new NumberLabelSeekBar.OnNumberLabelSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress, int progressFloat) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stores the raw array entry, e.g. position 5 stores 1024, which the labels show
                // as "1 GB".
                int value = limits[seekBar.getProgress()];
                LogUtil.d(TAG,"set record limit "+value);
                CommonUserConfig.getInstance().setRecordeFileSizeLimit(value);
            }
        });
        int orientation = getResources().getConfiguration().orientation;

        // Rotation choices appear only when the orientation is not landscape; in landscape the
        // visibility of lyRotationAngle is left untouched.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {

            mBinding.lyRotationAngle.setVisibility(View.VISIBLE);
            mBinding.rvRecordStreamRotation.setLayoutManager(new GridLayoutManager(getContext(), mRotationNameList.size()));
            MultiStyleViewAdapter adapter = new MultiStyleViewAdapter(mRotationNameList, mRotationNameList.size());

            adapter.setListener(position -> {
                // The position maps to a mode code, so tapping "90" sends 1.
                mediaManager.setDisplayRotation(mRotationModeList.get(position));
                return true;
            });

            // Highlights the saved DISPLAY_ROTATION, which defaults to 1 and so to "90"; a value
            // with no matching mode falls back to the first item, "0".
            mCompositeDisposable.add(product.config.getInt("DISPLAY_ROTATION", 1).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {

                int selectPosition = 0;
                for (int i = 0; i < mRotationList.size(); i++) {
                    if (Objects.equals(mRotationModeList.get(i), value)) {
                        selectPosition = i;
                        break;
                    }
                }
                adapter.setSelectedItem(selectPosition);
            }));


            mBinding.rvRecordStreamRotation.setAdapter(adapter);

        }


    }

    /**
     * Float levels are truncated after scaling, e.g. 0.5 gives 512.
     */
    private void putBitrateLevel(float value) {
        mBitrateLevelName.add(value + MBP);
        mBitrateLevelValue.add((int) (value * Mbp_VALUE));
    }

    private void putBitrateLevel(int value) {
        mBitrateLevelName.add(value + MBP);
        mBitrateLevelValue.add(value * Mbp_VALUE);
    }

    /**
     * Size limit steps, in megabytes as the labels present them; entries of 1024 and above are
     * shown in GB.
     */
    private static final int [] limits = {20,50,100,200,500,1024,2048,8192,16384,32768};

    /**
     * GB labels use integer division, so 1024 gives "1 GB" and 32768 gives "32 GB"; smaller
     * entries print as, for example, "500 MB".
     */
    public static List<String> getLimitsStringList(){
        return IntStream.of(limits).mapToObj(i -> {
            if (i >= 1024){
                return (i/1024) +" GB";
            }
            return i +" MB";
        }).collect(Collectors.toList());
    }
}
