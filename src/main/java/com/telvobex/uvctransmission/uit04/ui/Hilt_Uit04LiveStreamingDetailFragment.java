/*
 * Sets up dependency injection for Uit04LiveStreamingDetailFragment, which must extend this class.
 * On attach it wraps the host context for the fragment, then injects the subclass's fields once.
 * The component manager is built lazily under a lock, and both injection and generatedComponent()
 * read from it. getContext hands out the wrapped context. The default ViewModel factory is routed
 * through the same library.
 */
package com.telvobex.uvctransmission.uit04.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_Uit04LiveStreamingDetailFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Built from super.getContext() on first need. It stays null until the fragment has a host
   * context and is never reset afterwards.
   */
  private ContextWrapper componentContext;

  /**
   * When true, getContext returns the wrapper even after super.getContext() has gone null.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile so that the unlocked first check in componentManager() sees a fully built instance
   * made by another thread.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject() so the fields are set at most once per fragment instance.
   */
  private boolean injected = false;

  Hilt_Uit04LiveStreamingDetailFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so that super.getContext() is non-null when the wrapper is built.
    // The wrapper is built before inject, which reaches the component.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    // The deprecated Activity overload runs the same steps. If both overloads run, the injected
    // flag keeps the fields from being injected twice.
    super.onAttach(activity);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // The fragment's context is wrapped so that views inflated here can reach the component.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // For a detached fragment this returns null, as a plain Fragment would, unless the fix flag is
    // disabled.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Double-checked locking: the second null test inside the lock stops two threads from each
   * creating a manager.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so an injection that throws is not tried again
      // on a later attach.
      injected = true;
      ((Uit04LiveStreamingDetailFragment_GeneratedInjector) this.generatedComponent()).injectUit04LiveStreamingDetailFragment(UnsafeCasts.<Uit04LiveStreamingDetailFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The fragment's usual factory is passed in as the fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
