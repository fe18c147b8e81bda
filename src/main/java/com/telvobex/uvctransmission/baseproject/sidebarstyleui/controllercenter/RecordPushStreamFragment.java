/*
 * Settings page for record and push-stream output: switches for LUT record stream, stream rotation
 * and 4K encoding, a seek bar choosing the bitrate from a fixed table, and a grid choosing the
 * rotation angle. Values are read from and written to the CommonUserConfig singleton. Each switch
 * or angle change is refused with a toast while MediaManager reports recording or live streaming.
 * All wiring happens in onResume, so every resume re-reads the config and installs fresh
 * listeners.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.controllercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.CommonUserConfig;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.renderextension.IRotatable;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.baseproject.view.dialog.NormalWarningDialog;
import com.telvobex.uvctransmission.databinding.FragmentSidebarstyleuiRecordStreamBinding;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class RecordPushStreamFragment extends Hilt_RecordPushStreamFragment{
    private static final String MBP = "Mbps";
    /**
     * One Mbps here is 1024 × 1024 = 1048576 bits per second.
     */
    private static final int Mbp_VALUE = 1024 * 1024;
    /**
     * Parallel to mBitrateLevelValue: the same index gives the label and the value, and the seek
     * bar progress is that index.
     */
    private final List<String> mBitrateLevelName = new ArrayList<>();
    private final List<Integer> mBitrateLevelValue = new ArrayList<>();
    /**
     * Parallel to mRotationNameList, which holds each angle's value as text.
     */
    private final List<IRotatable.RotationAngle> mRotationList = new ArrayList<>();

    public final List<String> mRotationNameList = new ArrayList<>();
    private FragmentSidebarstyleuiRecordStreamBinding mBinding;

    @Inject
    MediaManager mediaManager;

    public RecordPushStreamFragment()
    {
        // Ten levels, indices 0 to 9. For example, 0.5 gives the label "0.5Mbps" and the value
        // 524288.
        putBitrateLevel(0.5f);
        putBitrateLevel(1.0f);
        putBitrateLevel(1.5f);
        // The int overload keeps labels such as "2Mbps" free of a ".0".
        putBitrateLevel(2);
        putBitrateLevel(4);
        putBitrateLevel(6);
        putBitrateLevel(8);
        putBitrateLevel(10);
        putBitrateLevel(15);
        putBitrateLevel(20);

        // Only these three angles are offered.
        mRotationList.add(IRotatable.RotationAngle.DEGREE_90);
        mRotationList.add(IRotatable.RotationAngle.DEGREE_180);
        mRotationList.add(IRotatable.RotationAngle.DEGREE_270);

        for (IRotatable.RotationAngle angle : mRotationList){
            mRotationNameList.add("" + angle.value);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentSidebarstyleuiRecordStreamBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean recordStreamEnable = CommonUserConfig.getInstance().getLutRecordStreamEnable();
        boolean isStreamRotationEnable = CommonUserConfig.getInstance().getRecordStreamRotationEnable();

        mBinding.swLutRecordStream.setChecked(recordStreamEnable);
        // The bitrate and 4K rows are shown when either the LUT switch or the rotation switch is
        // on.
        setStreamSettingVisible(isStreamRotationEnable || recordStreamEnable);

        mBinding.swLutRecordStream.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(mediaManager.isRecording() || mediaManager.isLiveStreaming()) {
                // Puts the switch back to its previous state and leaves the config unchanged.
                buttonView.setChecked(!isChecked);
                Toast.makeText(getContext(), R.string.record_streaming_cant_switch,Toast.LENGTH_SHORT).show();
                return;
            }
            CommonUserConfig.getInstance().setLutRecordStreamEnable(isChecked);
            setStreamSettingVisible(isChecked || mBinding.swRecordStreamRotation.isChecked());
        });

        NumberLabelSeekBar sbVideoBitrate = mBinding.sbVideoBitrate;
        // With ten levels, progress runs from 0 to 9.
        sbVideoBitrate.setMax(mBitrateLevelName.size() - 1);
        sbVideoBitrate.setMin(0);
        sbVideoBitrate.setCustomRange(mBitrateLevelName);
        int recordStreaBitrate = CommonUserConfig.getInstance().getLutRecordStreamBitrate();
        // indexOf gives -1 when the stored bitrate is not one of the table values, and that is
        // what is passed on.
        sbVideoBitrate.setProgress(mBitrateLevelValue.indexOf(recordStreaBitrate));

        sbVideoBitrate.setOnNumberLabelSeekBarChangeListener(new NumberLabelSeekBar.OnNumberLabelSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress, int max) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the index to bits per second, for example progress 3 to 2 × 1048576 =
                // 2097152. It is saved only when the touch ends, with no recording check.
                int pos = seekBar.getProgress();
                CommonUserConfig.getInstance().setLutRecordPushBitrate(mBitrateLevelValue.get(pos));
            }
        });

        mBinding.swRecordStreamRotation.setChecked(isStreamRotationEnable);
        mBinding.swRecordStreamRotation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(mediaManager.isRecording() || mediaManager.isLiveStreaming()) {
                buttonView.setChecked(!isChecked);
                Toast.makeText(getContext(), R.string.record_streaming_cant_switch,Toast.LENGTH_SHORT).show();
                return;
            }
            CommonUserConfig.getInstance().setRecordStreamRotationEnable(isChecked);
            // The angle grid is visible only while the rotation switch is on.
            mBinding.lyRotationAngle.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            setStreamSettingVisible(isChecked || mBinding.swLutRecordStream.isChecked());
        });

        mBinding.lyRotationAngle.setVisibility( isStreamRotationEnable ? View.VISIBLE : View.GONE);
        // One column per angle, so all three sit in a single row.
        mBinding.rvRecordStreamRotation.setLayoutManager(new GridLayoutManager(getContext(), mRotationNameList.size()));

        MultiStyleViewAdapter rotationNameAdapter = new MultiStyleViewAdapter(mRotationNameList, mRotationNameList.size());
        rotationNameAdapter.setListener(position -> {

            // Returns false to refuse the selection while busy, or true after saving the angle.
            if(mediaManager.isRecording() || mediaManager.isLiveStreaming()) {
                Toast.makeText(getContext(), R.string.record_streaming_cant_switch,Toast.LENGTH_SHORT).show();
                return false;
            }
            CommonUserConfig.getInstance().setRecordStreamRotationAngle(mRotationList.get(position).value);
            return true;
        });

        int angle = CommonUserConfig.getInstance().getRecordStreamRotationAngle();
        // Falls back to index 0 (90 degrees) when the stored angle is not in the list.
        int initIndex = 0;
        for(int i = 0 ; i < mRotationList.size() ; i++)
        {
            if(mRotationList.get(i).value == angle) {
                initIndex = i;
                break;
            }
        }
        rotationNameAdapter.setSelectedItem(initIndex);

        mBinding.rvRecordStreamRotation.setAdapter(rotationNameAdapter);

        // 4K 编码配置初始化
        boolean isEncode4kEnable = CommonUserConfig.getInstance().get4kEncodeEnable();
        mBinding.sw4KEncodeEnable.setChecked(isEncode4kEnable);

        mBinding.sw4KEncodeEnable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(mediaManager.isRecording() || mediaManager.isLiveStreaming()) {
                buttonView.setChecked(!isChecked);
                Toast.makeText(getContext(), R.string.record_streaming_cant_switch, Toast.LENGTH_SHORT).show();
                return;
            }

            // 开启弹窗提醒
            if (isChecked) {
                show4KTipDialog();
            }

            CommonUserConfig.getInstance().set4kEncodeEnable(isChecked);
        });
    }

    /**
     * Float levels are truncated by the cast, for example 1.5 × 1048576 = 1572864. Labels use
     * float text, so 1.0 becomes "1.0Mbps".
     */
    private void putBitrateLevel(float level){
        mBitrateLevelName.add(level + MBP);
        mBitrateLevelValue.add((int)(level * Mbp_VALUE));
    }

    private void putBitrateLevel(int level){
        mBitrateLevelName.add(level + MBP);
        mBitrateLevelValue.add(level * Mbp_VALUE);
    }

    private void setStreamSettingVisible(boolean visible)
    {
        // Both rows share one visibility state.
        mBinding.lyBitrate.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBinding.ly4KEncodeEnable.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void show4KTipDialog() {
        NormalWarningDialog dialog = NormalWarningDialog.newInstance(getString(R.string.encode_4k_stream_tip));
        dialog.setCancelable(false);
        dialog.show(getActivity().getSupportFragmentManager(), "NormalWarningDialog");
    }
}
