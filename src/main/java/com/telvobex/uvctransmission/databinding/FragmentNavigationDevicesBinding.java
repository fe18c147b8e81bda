/*
 * Binds the fragment_navigation_devices layout to typed view fields. Both inflate overloads build
 * the view tree from that layout resource and pass its root to bind. bind looks up six required
 * children by id and wraps them with the ConstraintLayout root. If any child is absent, bind
 * throws a NullPointerException naming the first id not found. The constructor is private and only
 * bind calls it, so a returned binding always has every field set, and its final fields keep it
 * tied to one view tree.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.telvobex.uvctransmission.R;

public final class FragmentNavigationDevicesBinding implements ViewBinding {
  /**
   * Private so that callers reach the root through getRoot, whose return type is narrowed to
   * ConstraintLayout and needs no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final Button monitorBtn;

  @NonNull
  public final ImageButton moreBtn;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager viewPager;

  private FragmentNavigationDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceName, @NonNull Button monitorBtn, @NonNull ImageButton moreBtn,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView title,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.monitorBtn = monitorBtn;
    this.moreBtn = moreBtn;
    this.relativeLayout = relativeLayout;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentNavigationDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the layout's own root instead of parent; parent
    // still supplies layout parameters, and addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_navigation_devices, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationDevicesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing ends the block and is reported.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the one that failed. With
      // device_name and title both absent, device_name is reported because it is checked first.
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.monitor_btn;
      Button monitorBtn = ViewBindings.findChildViewById(rootView, id);
      if (monitorBtn == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageButton moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView must be the layout's ConstraintLayout root; a root of any other type passes the
      // lookups and then throws ClassCastException here.
      return new FragmentNavigationDevicesBinding((ConstraintLayout) rootView, deviceName,
          monitorBtn, moreBtn, relativeLayout, title, viewPager);
    }
    // getResourceName gives the full form, for example
    // "com.telvobex.uvctransmission:id/device_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
