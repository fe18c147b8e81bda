/*
 * Fragment for the WIT07 video settings: resolution priority (4K or 1080p), a bitrate level for
 * each of the two streams, and the recording file size limit. In onViewCreated it subscribes on
 * the main thread to three client streams: station connection, video stream info and video format.
 * Each stream updates the seek bars or the state that changeRateLevelCheckStatus reads, and
 * onDestroyView clears all three subscriptions. Moving a bitrate slider sends the level to the
 * client service. The priority choice is saved to Wit07UserConfig and the size limit to
 * CommonUserConfig. Which bitrate slider is enabled depends on videoMaxHei, is4KQualityPriority
 * and the connection state.
 */
package com.telvobex.uvctransmission.wit07.ui;

import static com.telvobex.rtmsclient.wit07.cmd.ExtTransDefine.VideoStreamId._1080P_WIFI;
import static com.telvobex.rtmsclient.wit07.cmd.ExtTransDefine.VideoStreamId._4K;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.bean.VideoCodecParams;
import com.telvobex.rtmsclient.IClientService;
import com.telvobex.rtmsclient.wit07.Wit07ClientService;
import com.telvobex.rtmsclient.wit07.cmd.ExtTransDefine.Resolution;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.CommonUserConfig;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.DoubleRadioGroup;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.common.CommonViewUtils;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.databinding.FragmentWit07VideoSettingsBinding;
import com.telvobex.uvctransmission.wit07.config.Wit07UserConfig;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.inject.Inject;

public class VideoSettingsDetailFragment extends Hilt_VideoSettingsDetailFragment {
    private static final String TAG = "VideoSettingsDetailFragment";
    private boolean is4KQualityPriority = false;
    @Inject
    MediaManager mediaManager;
    @Inject
    IClientService iClientService;
    private FragmentWit07VideoSettingsBinding mBinding;
    private Wit07ClientService clientService;
    private final CompositeDisposable mCompositeDisposable;

    public VideoSettingsDetailFragment() {
        this.mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hilt injects fields before onCreate, so the injected service is available here. The cast
        // throws ClassCastException if the bound IClientService is not a Wit07ClientService.
        clientService = (Wit07ClientService) iClientService;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentWit07VideoSettingsBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On disconnect both sliders drop to level 1 and are disabled. Nothing here re-enables
        // them on reconnect; they are enabled again only when changeRateLevelCheckStatus runs.
        mCompositeDisposable.add(clientService.getStationObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(isConnect -> {
            if (!isConnect) {
                mBinding.rate4kSeekBar.setProgress(1);
                mBinding.rate1080pSeekBar.setProgress(1);
                mBinding.rate4kSeekBar.setEnabled(false);
                mBinding.rate1080pSeekBar.setEnabled(false);
            }
        }));

        // Each emitted list is split into single entries, and only the 4K and 1080P WiFi streams
        // pass the filter. The matching slider takes the stream's bitrateLevel, and the enabled
        // state is recomputed for each entry.
        mCompositeDisposable.add(clientService.getVideoStreamInfoListObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(videoStreamInfos -> Observable.fromIterable(videoStreamInfos))
                .filter(videoStreamInfo -> _4K.equals(videoStreamInfo.id) || _1080P_WIFI.equals(videoStreamInfo.id))
                .subscribe(videoStreamInfo -> {
                    if (_4K.equals(videoStreamInfo.id)) {
                        mBinding.rate4kSeekBar.setProgress(videoStreamInfo.bitrateLevel);
                    } else if (_1080P_WIFI.equals(videoStreamInfo.id)) {
                        mBinding.rate1080pSeekBar.setProgress(videoStreamInfo.bitrateLevel);
                    }

                    changeRateLevelCheckStatus();
                }));

        // A format change can move the stream between the 4K and non-4K branches of
        // changeRateLevelCheckStatus, so the enabled state is recomputed.
        mCompositeDisposable.add(clientService.getVideoFormatObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(videoCodecParams -> {
            videoMaxHei = videoCodecParams.maxHei;
            changeRateLevelCheckStatus();
        }));

        // Sets the starting height by reading the codec params directly, before initView runs
        // changeRateLevelCheckStatus for the first time.
        videoMaxHei = getVideoMaxHeight();

        initView();
    }

    /**
     * Returns 1080 when the service has no codec params yet, so the fragment starts in the non-4K
     * layout.
     */
    private int getVideoMaxHeight() {
        VideoCodecParams videoCodecParams = clientService.getVideoCodecParams();
        if (videoCodecParams != null) {
            return videoCodecParams.maxHei;
        }

        return VIDEO_HEIGHT_1080;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the current subscriptions but keeps the composite usable, so a
        // recreated view can add new ones.
        mCompositeDisposable.clear();
    }

    /**
     * Size limits in MB, indexed by the progress of the limit slider. For example 2 * 1024 = 2048
     * is shown as "2 GB", and 500 is shown as "500 MB".
     */
    private static final int[] limits = new int[]{20, 50, 100, 200, 500, 1 * 1024, 2 * 1024, 8 * 1024, 16 * 1024, 32 * 1024};
    private static final int VIDEO_HEIGHT_4K = 2160;
    private static final int VIDEO_HEIGHT_1080 = 1080;
    private int videoMaxHei; /*视频最大高度*/

    private void initView() {

        configDrgResolutionPriority();
        changeRateLevelCheckStatus();

        // Bitrate levels run from 1 to 12, and the chosen number is sent unchanged to
        // setVideoBitrateLevel for the matching stream.
        mBinding.rate4kSeekBar.setMax(12);
        mBinding.rate4kSeekBar.setMin(1);
        mBinding.rate4kSeekBar.setOnNumberLabelSeekBarChangeListener((number, isUser) -> {
            clientService.setVideoBitrateLevel(_4K, number);
        });

        mBinding.rate1080pSeekBar.setMax(12);
        mBinding.rate1080pSeekBar.setMin(1);
        mBinding.rate1080pSeekBar.setOnNumberLabelSeekBarChangeListener((number, isUser) -> {
            clientService.setVideoBitrateLevel(_1080P_WIFI, number);
        });

        mBinding.limitSizeSeekBar.setCustomRange(getLimitsStringList());
        long recordLimitSize = CommonUserConfig.getInstance().getRecordeFileSizeLimit();
        // Moves the slider to the index of the saved limit. If the saved value is not one of the
        // entries, the slider's progress is left unchanged.
        for (int i = 0; i < limits.length; i++) {
            if (recordLimitSize == limits[i]) {
                mBinding.limitSizeSeekBar.setProgress(i);
                break;
            }
        }

        mBinding.limitSizeSeekBar.setOnNumberLabelSeekBarChangeListener(new NumberLabelSeekBar.OnNumberLabelSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is used directly as an index into limits. This relies on the custom
                // range built from the same array, which has 10 labels. The limit is saved only
                // when the touch ends.
                int recordLimitSize = limits[seekBar.getProgress()];
                LogUtil.d(TAG, "set record limit " + recordLimitSize);
                CommonUserConfig.getInstance().setRecordeFileSizeLimit(recordLimitSize);
            }

            @Override
            public void onProgressChanged(int number, int value) {

            }
        });
    }

    private void configDrgResolutionPriority() {
        // A stored 4K default selects OPTION1; any other stored value selects OPTION2 (1080p).
        is4KQualityPriority = Wit07UserConfig.getInstance().getDefaultVideoResolution() == Resolution._4k;
        mBinding.drgResolutionPriority.setCheckOption(is4KQualityPriority ? DoubleRadioGroup.Option.OPTION1 : DoubleRadioGroup.Option.OPTION2);
        mBinding.drgResolutionPriority.setCheckedChangeListener(option -> {
            // The flag and the indicators are updated before the choice is saved, so the UI
            // reflects the new priority at once.
            Resolution resolution = option == DoubleRadioGroup.Option.OPTION1 ? Resolution._4k : Resolution._1080p;
            is4KQualityPriority = option == DoubleRadioGroup.Option.OPTION1;
            changeRateLevelCheckStatus();
            Wit07UserConfig.getInstance().setDefaultVideoResolution(resolution);
        });

        // Returns true, and shows a toast, while live streaming or recording is active.
        // DoubleRadioGroup receives this value when the group is touched.
        mBinding.drgResolutionPriority.setInterceptTouchListener(() -> {
            boolean isRecording = mediaManager.isLiveStreaming() || mediaManager.isRecording();
            if (isRecording) {
                Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.关闭直播和录制功能), Toast.LENGTH_SHORT).show();
            }
            return isRecording;
        });
    }

    @NonNull
    public static List<String> getLimitsStringList() {
        // Values of 1024 or more are divided by 1024 using integer division. All such values in
        // limits are whole multiples of 1024, so no part is lost.
        return IntStream.of(limits).mapToObj(value -> {
            if (value >= 1024) {
                return (value / 1024) + " GB";
            } else {
                return value + " MB";
            }
        }).collect(Collectors.toList());
    }

    /**
     * The 4K branch is taken only when the height is exactly 2160; a height of 1440, for example,
     * goes to the else branch. For a 4K stream with 4K priority and a connected station, the 4K
     * slider is enabled and the 1080p slider is disabled, with the indicators following the same
     * choice.
     */
    private void changeRateLevelCheckStatus() {
        boolean isStationConnected = clientService.isConnectStation();
        if (videoMaxHei == VIDEO_HEIGHT_4K) {
            CommonViewUtils.drawTextViewLeftIndicator(mBinding.rate4kTv, is4KQualityPriority);
            CommonViewUtils.drawTextViewLeftIndicator(mBinding.rate1080pTv, !is4KQualityPriority);
            mBinding.rate4kSeekBar.setEnabled(isStationConnected && is4KQualityPriority);
            mBinding.rate1080pSeekBar.setEnabled(isStationConnected && !is4KQualityPriority);
        } else {
            CommonViewUtils.drawTextViewLeftIndicator(mBinding.rate4kTv, false);
            CommonViewUtils.drawTextViewLeftIndicator(mBinding.rate1080pTv, true);
            mBinding.rate4kSeekBar.setEnabled(false);
            mBinding.rate1080pSeekBar.setEnabled(isStationConnected);
        }
    }
}
