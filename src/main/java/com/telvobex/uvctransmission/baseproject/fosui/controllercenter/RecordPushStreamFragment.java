/*
 * Control-center panel for the recording/push-stream option. A switch stores the on/off setting in
 * CommonUserConfig and shows the bitrate row only while the setting is on. A labelled seek bar
 * picks one of ten fixed bitrates. The constructor fills two parallel lists, display names and
 * numeric values, which share one index with the seek bar's progress. The switch refuses changes
 * while MediaManager reports recording or live streaming.
 */
package com.telvobex.uvctransmission.baseproject.fosui.controllercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.CommonUserConfig;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.databinding.FragmentFosuiRecordStreamBinding;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RecordPushStreamFragment extends Hilt_RecordPushStreamFragment {
    private FragmentFosuiRecordStreamBinding mBinding;
    @Inject MediaManager mediaManager;
    private final List<String> mBitrateLevelName = new ArrayList<>();
    private final List<Integer> mBitrateLevelValue = new ArrayList<>();
    private static final String MBP = "Mbps";
    /**
     * Multiplier for one "Mbps" level: 1024 * 1024 = 1048576.
     */
    private static final int Mbp_VALUE = 1024 * 1024;


    public RecordPushStreamFragment() {
        // Order matters, because list index 0..9 is the seek bar position. Fractional levels use
        // the float overload and whole numbers use the int overload.
        putBitrateLevel(0.5f);
        putBitrateLevel(1.0f);
        putBitrateLevel(1.5f);
        putBitrateLevel(2);
        putBitrateLevel(4);
        putBitrateLevel(6);
        putBitrateLevel(8);
        putBitrateLevel(10);
        putBitrateLevel(15);
        putBitrateLevel(20);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentFosuiRecordStreamBinding.inflate(inflater);
        boolean enable = CommonUserConfig.getInstance().getLutRecordStreamEnable();
        mBinding.swLutRecordStream.setChecked(enable);

        mBinding.lyBitrate.setVisibility(enable ? View.VISIBLE : View.GONE);
        mBinding.swLutRecordStream.setOnCheckedChangeListener((buttonView, enable1) -> {
            // Calling setChecked(!enable1) puts the switch back to its previous state. The return
            // then leaves the stored config and the bitrate row untouched.
            if (mediaManager.isRecording() || mediaManager.isLiveStreaming()) {
                buttonView.setChecked(!enable1);
                Toast.makeText(getContext(), R.string.record_streaming_cant_switch, Toast.LENGTH_SHORT).show();
                return;
            }
            CommonUserConfig.getInstance().setLutRecordStreamEnable(enable1);
            mBinding.lyBitrate.setVisibility(!enable1 ? View.GONE : View.VISIBLE);
        });

        NumberLabelSeekBar sbVideoBitrate = mBinding.sbVideoBitrate;
        // Ten levels give progress values 0 to 9.
        sbVideoBitrate.setMax(mBitrateLevelName.size() - 1);
        sbVideoBitrate.setMin(0);
        sbVideoBitrate.setCustomRange(mBitrateLevelName);

        int bitrate = CommonUserConfig.getInstance().getLutRecordStreamBitrate();
        // Looks up the saved value by exact match, e.g. a stored 1572864 maps to index 2
        // (1.5Mbps).
        int progess = mBitrateLevelValue.indexOf(bitrate);
        sbVideoBitrate.setProgress(progess);
        sbVideoBitrate.setOnNumberLabelSeekBarChangeListener(new NumberLabelSeekBar.OnNumberLabelSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress, int max) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only when the touch ends. Progress is the list index, so
                // index 0 stores 524288.
                int progress = seekBar.getProgress();
                CommonUserConfig.getInstance().setLutRecordPushBitrate(mBitrateLevelValue.get(progress));
            }
        });
        return mBinding.getRoot();
    }

    /**
     * Float overload: 0.5 becomes label "0.5Mbps" and value (int)(0.5 * 1048576) = 524288. Note
     * that 1.0 is labelled "1.0Mbps".
     */
    private void putBitrateLevel(float level) {
        mBitrateLevelName.add(level + MBP);
        mBitrateLevelValue.add((int) (level * Mbp_VALUE));
    }

    /**
     * Int overload keeps whole-number labels, e.g. 2 gives "2Mbps" and 2097152.
     */
    private void putBitrateLevel(int level) {
        mBitrateLevelName.add(level + MBP);
        mBitrateLevelValue.add(level * Mbp_VALUE);
    }

    /**
     * Twice the base height: 40 * 2 = 80.
     */
    @Override
    public int getFragmentHeight() {
        return super.getFragmentHeight() * 2;
    }
}
