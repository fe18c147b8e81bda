/*
 * Binds the fragment_sbui_frame_io layout to typed view fields: a Material TabLayout, a
 * ViewPager2, a nested LinearLayout and a TextView, held with the LinearLayout root. inflate
 * builds the tree and passes its root to bind. bind looks each child up by id and throws a
 * NullPointerException naming the first absent id, so a returned binding has all four set.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telvobex.uvctransmission.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSbuiFrameIoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout frameIoTabLayout;

  @NonNull
  public final ViewPager2 frameIoViewpager;

  @NonNull
  public final LinearLayout frameioLayout;

  @NonNull
  public final TextView uninit;

  private FragmentSbuiFrameIoBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout frameIoTabLayout, @NonNull ViewPager2 frameIoViewpager,
      @NonNull LinearLayout frameioLayout, @NonNull TextView uninit) {
    this.rootView = rootView;
    this.frameIoTabLayout = frameIoTabLayout;
    this.frameIoViewpager = frameIoViewpager;
    this.frameioLayout = frameioLayout;
    this.uninit = uninit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSbuiFrameIoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSbuiFrameIoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return this layout's root, which bind needs.
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_sbui_frame_io, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSbuiFrameIoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing ends the block and is reported.
    int id;
    missingId: {
      // The tab layout is checked before the pager, so if both are absent the message names
      // frame_io_tab_layout.
      id = R.id.frame_io_tab_layout;
      TabLayout frameIoTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameIoTabLayout == null) {
        break missingId;
      }

      id = R.id.frame_io_viewpager;
      ViewPager2 frameIoViewpager = ViewBindings.findChildViewById(rootView, id);
      if (frameIoViewpager == null) {
        break missingId;
      }

      // frameioLayout is a LinearLayout found under the root, not the root itself, since the
      // search covers only rootView's descendants.
      id = R.id.frameioLayout;
      LinearLayout frameioLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameioLayout == null) {
        break missingId;
      }

      id = R.id.uninit;
      TextView uninit = ViewBindings.findChildViewById(rootView, id);
      if (uninit == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; otherwise the cast throws ClassCastException, after all
      // four lookups have succeeded.
      return new FragmentSbuiFrameIoBinding((LinearLayout) rootView, frameIoTabLayout,
          frameIoViewpager, frameioLayout, uninit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
