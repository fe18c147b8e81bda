/*
 * Supplies Uit04MonitorActivity with its dependencies: the constructor registers a
 * context-available listener that calls inject(), which casts the activity to its component holder
 * and passes it to that component's injector exactly once.
 */
package com.telvobex.uvctransmission.uit04;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.telvobex.uvctransmission.baseproject.MonitorActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_Uit04MonitorActivity extends MonitorActivity {
  /**
   * Set on first injection so later context-available callbacks or direct inject() calls do not
   * inject again.
   */
  private boolean injected = false;

  Hilt_Uit04MonitorActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            Hilt_Uit04MonitorActivity.this.inject();
          }
        });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((Uit04MonitorActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent())
          .injectUit04MonitorActivity(UnsafeCasts.<Uit04MonitorActivity>unsafeCast(this));
    }
  }
}
