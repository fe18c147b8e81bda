/*
 * Connects dependency injection to the activity lifecycle. The constructor registers a listener
 * for when a context becomes available; that listener calls inject(), which asks the activity's
 * component for a Wit04MonitorActivity_GeneratedInjector and fills the subclass's fields.
 */
package com.telvobex.uvctransmission.wit04;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.telvobex.uvctransmission.baseproject.MonitorActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_Wit04MonitorActivity extends MonitorActivity {
    private boolean injected = false;

    Hilt_Wit04MonitorActivity(){
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The injected flag turns repeat calls into no-ops, so the fields are set only the first
        // time inject() runs.
        if (!injected) {
            injected = true;
            ((Wit04MonitorActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectWit04MonitorActivity((Wit04MonitorActivity) UnsafeCasts.<Object>unsafeCast(this));
        }
    }
}
