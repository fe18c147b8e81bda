/*
 * Binds setting_layout, a ConstraintLayout that holds a TabLayout and a ViewPager2. The inflate
 * overloads create the root and pass it to bind, which requires both children and keeps them in
 * final fields. Callers can then wire the tabs to the pager through these fields.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telvobex.uvctransmission.R;
import com.google.android.material.tabs.TabLayout;

public final class SettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout settingListView;

  @NonNull
  public final ViewPager2 settingViewPager;

  private SettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout settingListView, @NonNull ViewPager2 settingViewPager) {
    this.rootView = rootView;
    this.settingListView = settingListView;
    this.settingViewPager = settingViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView, not by the inflater. That means attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tab strip is checked before the pager, so if both are missing, only setting_list_view
      // is reported.
      id = R.id.setting_list_view;
      TabLayout settingListView = ViewBindings.findChildViewById(rootView, id);
      if (settingListView == null) {
        break missingId;
      }

      id = R.id.setting_viewPager;
      ViewPager2 settingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (settingViewPager == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the bound root is a ConstraintLayout.
      return new SettingLayoutBinding((ConstraintLayout) rootView, settingListView,
          settingViewPager);
    }
    // Example: with setting_viewPager absent, the second check breaks, and the message ends in
    // ":id/setting_viewPager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
