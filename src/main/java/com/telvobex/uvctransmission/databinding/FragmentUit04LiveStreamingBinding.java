/*
 * Wraps the fragment_uit04_live_streaming layout so a caller gets its LiveStreamingSettingView,
 * TabLayout and Button as public final fields, with a LinearLayout as root. Both inflate overloads
 * end in bind, which looks the three views up in order. It builds the object only if all three are
 * found; otherwise it throws NullPointerException with the missing id's resource name.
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

public final class FragmentUit04LiveStreamingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LiveStreamingSettingView liveStreamingSettingView;

  @NonNull
  public final TabLayout liveStreamingTabLayout;

  @NonNull
  public final Button startLiveStreamingBtn;

  private FragmentUit04LiveStreamingBinding(@NonNull LinearLayout rootView,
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
  public static FragmentUit04LiveStreamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUit04LiveStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means the returned view is the layout root that bind casts, even
    // when a parent is given.
    View root = inflater.inflate(R.layout.fragment_uit04_live_streaming, parent, false);
    if (attachToParent) {
      // This needs a non-null parent; the one-argument overload passes null, but it also passes
      // false, so this branch is skipped.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUit04LiveStreamingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    missingId: {
      id = R.id.liveStreamingSettingView;
      // The project's LiveStreamingSettingView is matched by id like any widget; a view of another
      // class under this id fails the implied cast.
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

      // The layout's root must be a LinearLayout, or this cast throws.
      return new FragmentUit04LiveStreamingBinding((LinearLayout) rootView,
          liveStreamingSettingView, liveStreamingTabLayout, startLiveStreamingBtn);
    }
    // For example, with only startLiveStreamingBtn missing, id holds its value here and the other
    // two views are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
