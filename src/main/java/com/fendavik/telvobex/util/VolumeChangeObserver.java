package com.fendavik.telvobex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Reports changes of the system music volume (the broadcast the system sends on every volume
 * change) and sets that volume as a share of its maximum.
 */
public class VolumeChangeObserver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeChangeListener {
        /**
         * @param volumeType the stream whose volume changed
         * @param current    the music volume now
         * @param index      the music volume's maximum
         */
        void onVolumeChanged(int volumeType, int current, int index);
    }

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener listener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (!VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                return;
            }
            int type = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
            if (type == AudioManager.STREAM_MUSIC && listener != null) {
                listener.onVolumeChanged(type, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            }
        }
    };

    public VolumeChangeObserver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param rate 0..1 of the maximum music volume
     */
    public void setSystemMusicVolumeRate(float rate) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(rate * max), 0);
    }

    public void registerReceiver() {
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
            registered = true;
        }
    }

    public void unregisterReceiver() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
