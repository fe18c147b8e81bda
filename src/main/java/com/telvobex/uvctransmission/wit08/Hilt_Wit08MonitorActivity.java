/*
 * Base class for the monitor activity that performs Hilt field injection once, triggered by the
 * activity's context-available callback, which it registers in its constructor.
 */
package com.telvobex.uvctransmission.wit08;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.telvobex.uvctransmission.baseproject.MonitorActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_Wit08MonitorActivity extends MonitorActivity {

    /**
     * Set on the first call, so any later call to inject does nothing and fields are never
     * injected twice.
     */
    private boolean injected = false;

    Hilt_Wit08MonitorActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener(){
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!injected) {
            // Takes the component from the activity itself, then injects through the matching
            // entry-point interface.
            injected = true;
            ((Wit08MonitorActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectWit08MonitorActivity(UnsafeCasts.<Wit08MonitorActivity>unsafeCast(this));
        }
    }
}
