/*
 * Builds the audio settings panel. Two option lists write the Audio feature's position and
 * channel, and a seek bar drives the system music stream volume. The seek bar is filled from
 * AudioManager when the view is created. A ContentObserver on system settings re-syncs it; the
 * observer is registered in onResume and unregistered in onPause, so the bar follows volume
 * changes made elsewhere while the panel is visible. onCreateView must run first, because it sets
 * the binding, the AudioManager and the observer that the later lifecycle calls use.
 */
package com.telvobex.uvctransmission.baseproject.fosui.featuresettings;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.Audio;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.view.TextWithIndicatorAdapter;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.media.audio.AudioController;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.databinding.FragmentFosuiSettingsAudioBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class AudioSettings extends Hilt_AudioSettings {

    @Inject
    MediaManager mediaManager;
    /**
     * Set in onCreateView; both initVolume and updateVolumeBar read the music stream through it.
     */
    AudioManager mAudioManager;
    private FragmentFosuiSettingsAudioBinding mBinding;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentFosuiSettingsAudioBinding.inflate(inflater);
        // Must come before initVolume, which reads the maximum and current volume from this
        // manager.
        mAudioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        initPosition();
        initChannel();
        initVolume();

        // The observer is only created here and is registered in onResume. Its handler runs on the
        // main looper, so onChange touches the seek bar on the UI thread.
        mVolumeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // 音量变化了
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
        List<String> positionList = new ArrayList<>();
        positionList.add(MyApplication.getAppContext().getString(R.string.Left));
        positionList.add(MyApplication.getAppContext().getString(R.string.Right));

        // Any position other than LEFT maps to index 1, which is the Right entry of the two-item
        // list.
        int selectIndex = getAudioFeature().getPosition() == Audio.Position.LEFT ? 0 : 1;
        bindRecyclerView(mBinding.positionRv, TextWithIndicatorAdapter.getInstance(positionList, selectIndex),position -> {
            // Index 0 is Left and every other index sets RIGHT, matching the order of
            // positionList.
            if(position == 0) {
                getAudioFeature().setPosition(Audio.Position.LEFT);
            } else {
                getAudioFeature().setPosition(Audio.Position.RIGHT);
            }
            return true;
        });
    }

    private void initChannel() {
        // A LinkedHashMap keeps insertion order, so list index 0 is Stereo, 1 is Left and 2 is
        // Right; channelList and the map lookups rely on this shared order.
        LinkedHashMap<Integer, AudioController.ChannelType> map = new LinkedHashMap<>();
        map.put(R.string.Stereo, AudioController.ChannelType.STEREO);
        map.put(R.string.Left, AudioController.ChannelType.LEFT_CHANNEL);
        map.put(R.string.Right, AudioController.ChannelType.RIGHT_CHANNEL);

        List<Integer> channelList = new ArrayList<>(map.keySet());
        AudioController.ChannelType current = getAudioFeature().getChannel();
        // Stays 0 (Stereo) when the current channel matches none of the three entries, for example
        // when it is null.
        int selectIndex = 0;
        for (int i = 0; i < channelList.size(); i++) {
            if (map.get(channelList.get(i)) == current) {
                selectIndex = i;
                break;
            }
        }
        bindRecyclerView(mBinding.channelRv, TextWithIndicatorAdapter.getInstanceWithResId(channelList, selectIndex),position -> {
            // Maps the tapped index back through the key list, e.g. index 2 → R.string.Right →
            // RIGHT_CHANNEL.
            getAudioFeature().setChannelType(map.get(channelList.get(position)));
            return true;
        });
    }

    private void initVolume() {
        // The bar covers 0..max of the music stream, so a seek bar value is used directly as the
        // volume index.
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        NumberLabelSeekBar sbVolume = mBinding.sbVolume;
        sbVolume.setMax(maxVolume);
        sbVolume.setMin(0);
        sbVolume.setOnNumberLabelSeekBarChangeListener((value, fromUser) -> {
            // Flags 0 means the system volume UI is not shown when the bar changes the volume.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        });
        // Initial sync, because the observer is not yet registered when the view is created.
        updateVolumeBar();
    }

    private Audio getAudioFeature() {
        // mManager is the FeatureManager injected through SettingsFragment; the cast assumes it
        // returns the Audio instance for Audio.class.
        return (Audio) mManager.getFeature(Audio.class);
    }

    @Override
    public int getFragmentHeight() {
        // Reports three times the base SettingsFragment height.
        return super.getFragmentHeight() * 3;
    }

    private ContentObserver mVolumeObserver;

    @Override
    public void onResume() {
        super.onResume();
        // notifyForDescendants is true, so any change under Settings.System fires onChange, not
        // only volume; updateVolumeBar simply re-reads the music volume each time.
        requireContext().getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI, true, mVolumeObserver
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so the observer is not registered while the fragment is paused.
        requireContext().getContentResolver().unregisterContentObserver(mVolumeObserver);
    }

    private void updateVolumeBar() {
        // Reads the live stream volume instead of caching it, so the bar reflects changes from
        // hardware keys or other apps.
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mBinding.sbVolume.setProgress(currentVolume);
    }
}
