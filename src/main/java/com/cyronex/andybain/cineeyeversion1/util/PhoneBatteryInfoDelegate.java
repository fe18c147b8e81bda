/*
 * Listens for battery-level and power-plug broadcasts and forwards them to one optional listener.
 * init() must run first: it stores the context and creates the receiver. register() and
 * unregister() then attach and detach that same receiver instance, and
 * setOnBatteryChangedListener() may be called at any time. Events that arrive while no listener is
 * set are dropped.
 */
package com.cyronex.andybain.cineeyeversion1.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.lang.ref.WeakReference;

public class PhoneBatteryInfoDelegate {

    /**
     * Held weakly so that this delegate does not keep the context alive.
     */
    private WeakReference<Context> contextRef;
    private BatteryLevelReceiver batteryLevelReceiver;
    private BatteryManager batteryManager;
    private OnBatteryChangedListener onBatteryChangedListener;

    //region initialize
    public void init(Context context){
        this.contextRef = new WeakReference<>(context);
        this.batteryLevelReceiver = new BatteryLevelReceiver();
        this.batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);

    }
    //endregion

    //region register receiver
    public void register(){
        // One receiver handles three actions: level changes plus power connect and disconnect.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Does nothing if init() has not been called.
        if (contextRef != null){
            contextRef.get().registerReceiver(batteryLevelReceiver, filter);
        }
    }
    //endregion

    //region unregister receiver
    public void unregister() {
        // Uses the same receiver instance that register() passed, which Android requires in order
        // to match the registration.
        if (contextRef != null){
            contextRef.get().unregisterReceiver(batteryLevelReceiver);
        }
    }
    //endregion

    //region receiver and receiver listener
    private class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread when registered without a handler, so listener
            // callbacks arrive there too.
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)){
                // Both extras default to 0 when absent, so a scale of 0 means no scale was
                // reported.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                if (onBatteryChangedListener != null){
                    onBatteryChangedListener.onBatteryChanged(level, scale);
                }
            }else if (Intent.ACTION_POWER_CONNECTED.equals(action)){
                if (onBatteryChangedListener != null){
                    onBatteryChangedListener.onBatteryConnected();
                }
            }else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)){
                if (onBatteryChangedListener != null){
                    onBatteryChangedListener.onBatteryDisconnected();
                }
            }
        }
    }

    /**
     * level is measured against scale. For example, level 45 with scale 100 means 45 percent.
     */
    public interface OnBatteryChangedListener{
        void onBatteryChanged(int level, int scale);
        void onBatteryConnected();
        void onBatteryDisconnected();
    }

    /**
     * Replaces any earlier listener. Passing null silences all three callbacks, because onReceive
     * checks for null on every event.
     */
    public void setOnBatteryChangedListener(OnBatteryChangedListener listener){
        this.onBatteryChangedListener = listener;
    }
    //endregion

    private static String Tag = "PhoneBatteryInfoDelegate";
}
