/*
 * Binds the fragment_wit07_live_streaming layout, whose root is a LinearLayout, to three typed
 * fields: a LiveStreamingSettingView, a TabLayout and a Button. inflate builds the tree and passes
 * its root to bind, which looks the three up by ID and constructs the binding only if all are
 * found.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.LiveStreamingSettingView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentWit07LiveStreamingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LiveStreamingSettingView liveStreamingSettingView;

  @NonNull
  public final TabLayout liveStreamingTabLayout;

  @NonNull
  public final Button startLiveStreamingBtn;

  private FragmentWit07LiveStreamingBinding(@NonNull LinearLayout rootView,
      @NonNull LiveStreamingSettingView liveStreamingSettingView,
      @NonNull TabLayout liveStreamingTabLayout, @NonNull Button startLiveStreamingBtn) {
    this.rootView = rootView;
    this.liveStreamingSettingView = liveStreamingSettingView;
    this.liveStreamingTabLayout = liveStreamingTabLayout;
    this.startLiveStreamingBtn = startLiveStreamingBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07LiveStreamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07LiveStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the root is added to it explicitly below, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wit07_live_streaming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07LiveStreamingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.liveStreamingSettingView;
      // The custom view class is checked by the assignment's cast, so a layout entry with this ID
      // of another type throws ClassCastException here instead of breaking out.
      LiveStreamingSettingView liveStreamingSettingView = ViewBindings.findChildViewById(rootView, id);
      if (liveStreamingSettingView == null) {
        break missingId;
      }

      id = R.id.liveStreamingTabLayout;
      TabLayout liveStreamingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveStreamingTabLayout == null) {
        break missingId;
      }

      id = R.id.startLiveStreamingBtn;
      Button startLiveStreamingBtn = ViewBindings.findChildViewById(rootView, id);
      if (startLiveStreamingBtn == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all three lookups succeed.
      return new FragmentWit07LiveStreamingBinding((LinearLayout) rootView,
          liveStreamingSettingView, liveStreamingTabLayout, startLiveStreamingBtn);
    }
    // The lookup order decides which ID is reported: with both the tab layout and the button
    // missing, the message names liveStreamingTabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
