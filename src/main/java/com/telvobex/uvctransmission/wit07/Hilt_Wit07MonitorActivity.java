/*
 * Performs field injection for Wit07MonitorActivity once a context becomes available. The
 * constructor registers a listener that calls inject(). The injected flag makes later inject()
 * calls do nothing, so the component's injector runs at most once per instance.
 */
package com.telvobex.uvctransmission.wit07;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.telvobex.uvctransmission.baseproject.MonitorActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_Wit07MonitorActivity extends MonitorActivity {
    private boolean injected = false;

    Hilt_Wit07MonitorActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_Wit07MonitorActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a re-entrant call made during injection cannot
            // run the injector a second time.
            this.injected = true;
            ((Wit07MonitorActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectWit07MonitorActivity((Wit07MonitorActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
