/*
 * Builds the audio settings panel: a left/right position switch and a stereo/left/right channel
 * grid that write to the Audio feature, a slider bound to the device's music stream volume, and a
 * microphone-audio switch routed through MediaManager. onCreateView inflates the binding and
 * fetches AudioManager before the init helpers run, because those helpers read both. A
 * ContentObserver created there keeps the slider in step with volume changes made elsewhere. It is
 * registered in onResume and unregistered in onPause, so it listens only while the panel is
 * resumed.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.error.CustomException;
import com.telvobex.uvctransmission.baseproject.feature.Audio;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.media.audio.AudioController;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.DoubleRadioGroup;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.MultiStyleViewAdapter;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.common.DialogTool;
import com.telvobex.uvctransmission.common.PermissionUtils;
import com.telvobex.uvctransmission.databinding.FragmentWit07SettingsAudioBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class AudioSettings extends Hilt_AudioSettings {
    private FragmentWit07SettingsAudioBinding mBinding;
    /**
     * System audio service, fetched in onCreateView; initVolume, the slider listener and
     * updateVolumeBar all read or write STREAM_MUSIC through it.
     */
    AudioManager mAudioManager;

    @Inject
    MediaManager mediaManager;

    /**
     * Created in onCreateView and registered only between onResume and onPause; it is notified of
     * changes under Settings.System and its descendants, not only volume changes.
     */
    private ContentObserver mVolumeObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentWit07SettingsAudioBinding.inflate(inflater);
        // Must be set before initVolume runs, because initVolume reads the stream's maximum volume
        // from it.
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        initPosition();

        initChannel();

        initVolume();

        DoubleRadioGroup enableMicSw = mBinding.enableMicSw;
        // OPTION2 stands for microphone audio on and OPTION1 for off; the change listener below
        // uses the same mapping.
        enableMicSw.setCheckOption(mediaManager.isEnableMicAudio() ? DoubleRadioGroup.Option.OPTION2 : DoubleRadioGroup.Option.OPTION1);
        enableMicSw.setCheckedChangeListener(option -> {
            try {
                mediaManager.setEnableMicAudio(option == DoubleRadioGroup.Option.OPTION2);
            } catch (CustomException e) {
                // A refused change is only logged; this listener does not move the switch back.
                Log.e(TAG, "setEnableMicAudio: " + e.getErrMsg());
            }
        });
        // Runs before a touch reaches the switch: it returns true after showing the
        // record-permission dialog, or the toast shown while streaming or recording, and returns
        // false otherwise.
        enableMicSw.setInterceptTouchListener(() -> {
            if (!PermissionUtils.isRecordPermissionGranted(MyApplication.getAppContext())) {
                DialogTool.showAuthorizeDialog(requireActivity(), getString(R.string.录音权限引导));
                return true;
            }
            if (mediaManager.isLiveStreaming() || mediaManager.isRecording()) {
                Toast.makeText(getActivity(), R.string.正在录制或者推流, Toast.LENGTH_SHORT).show();
                return true;
            }
            return false;
        });

        // The handler is on the main looper, so onChange and the slider update inside it run on
        // the UI thread.
        mVolumeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                updateVolumeBar();
            }
        };

        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initPosition() {
        DoubleRadioGroup rgPosition = mBinding.rgPosition;
        // OPTION1 maps to Audio.Position.LEFT and OPTION2 to RIGHT, both for the initial state and
        // in the listener.
        rgPosition.setCheckOption(getAudioFeature().getPosition() == Audio.Position.LEFT ? DoubleRadioGroup.Option.OPTION1 : DoubleRadioGroup.Option.OPTION2);
        rgPosition.setCheckedChangeListener(value -> {
            if (value == DoubleRadioGroup.Option.OPTION1) {
                getAudioFeature().setPosition(Audio.Position.LEFT);
            } else {
                getAudioFeature().setPosition(Audio.Position.RIGHT);
            }
        });
    }

    private void initChannel() {
        // LinkedHashMap keeps insertion order, so list indexes 0, 1 and 2 are Stereo, Left and
        // Right, and an adapter position maps straight back to a ChannelType through list and map.
        LinkedHashMap<Integer, AudioController.ChannelType> map = new LinkedHashMap<>();
        map.put(R.string.Stereo, AudioController.ChannelType.STEREO);
        map.put(R.string.Left, AudioController.ChannelType.LEFT_CHANNEL);
        map.put(R.string.Right, AudioController.ChannelType.RIGHT_CHANNEL);
        List<Object> list = new ArrayList<>(map.keySet());
        MultiStyleViewAdapter adapter = new MultiStyleViewAdapter(list, 4);
        AudioController.ChannelType channel = getAudioFeature().getChannel();
        // Preselect the entry whose channel equals the feature's current one; if none matches, no
        // entry is marked selected.
        for (int i = 0; i < list.size(); i++) {
            if (map.get(list.get(i)) == channel) {
                adapter.setSelectedItem(i);
                break;
            }
        }
        adapter.setListener(position -> {
            getAudioFeature().setChannelType(map.get(list.get(position)));
            return true;
        });
        RecyclerView rvChannel = this.mBinding.rvChannel;
        rvChannel.setAdapter(adapter);
        // Four columns for three entries, so all channels fit on one row with one slot left empty.
        rvChannel.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    private void initVolume() {
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        NumberLabelSeekBar sbVolume = mBinding.sbVolume;
        // Range is 0 to the stream's maximum, so slider progress is used directly as the volume
        // index; with a maximum of 15, progress 7 sets index 7.
        sbVolume.setMax(maxVolume);
        sbVolume.setMin(0);
        // Flags 0 requests no volume UI or sound from AudioManager; fromUser is not checked, so
        // any programmatic progress change that fires this listener also writes the volume.
        sbVolume.setOnNumberLabelSeekBarChangeListener((progress, fromUser) -> mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0));
        // Syncs the slider with the current volume once at creation; later changes arrive through
        // mVolumeObserver.
        updateVolumeBar();
    }

    private Audio getAudioFeature() {
        return (Audio) this.mManager.getFeature(Audio.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is created in onCreateView, which runs before onResume, so it is non-null
        // here.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.mVolumeObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().getContentResolver().unregisterContentObserver(this.mVolumeObserver);
    }

    private void updateVolumeBar() {
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mBinding.sbVolume.setProgress(volume);
    }
}
