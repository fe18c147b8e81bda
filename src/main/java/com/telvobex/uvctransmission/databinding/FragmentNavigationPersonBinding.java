/*
 * Binds the fragment_navigation_person layout to typed view fields. inflate builds the view tree
 * from the layout resource and hands its root to bind. bind resolves nine required children by id
 * in a fixed order and wraps them with the LinearLayout root. The first child not found stops bind
 * with a NullPointerException naming its resource id, so a binding exists only when all nine are
 * present. Callers read the public final fields directly; the binding keeps no other state and
 * does no work after bind.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentNavigationPersonBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class; getRoot returns it with the
   * same type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authBt;

  @NonNull
  public final TextView authStatusTv;

  @NonNull
  public final RelativeLayout douYinAccountLayout;

  @NonNull
  public final ImageView douYinHeadImg;

  @NonNull
  public final TextView douYinLiveRemainTime;

  @NonNull
  public final TextView douYinNikeName;

  @NonNull
  public final RecyclerView functionRecyclerView;

  @NonNull
  public final TextView personTitle;

  @NonNull
  public final RelativeLayout relativeLayout;

  private FragmentNavigationPersonBinding(@NonNull LinearLayout rootView, @NonNull TextView authBt,
      @NonNull TextView authStatusTv, @NonNull RelativeLayout douYinAccountLayout,
      @NonNull ImageView douYinHeadImg, @NonNull TextView douYinLiveRemainTime,
      @NonNull TextView douYinNikeName, @NonNull RecyclerView functionRecyclerView,
      @NonNull TextView personTitle, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.authBt = authBt;
    this.authStatusTv = authStatusTv;
    this.douYinAccountLayout = douYinAccountLayout;
    this.douYinHeadImg = douYinHeadImg;
    this.douYinLiveRemainTime = douYinLiveRemainTime;
    this.douYinNikeName = douYinNikeName;
    this.functionRecyclerView = functionRecyclerView;
    this.personTitle = personTitle;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here; addView below attaches the view
    // when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_navigation_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationPersonBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing ends the block and is reported.
    int id;
    missingId: {
      // Lookups run in the order of the fields, so when several views are absent the message names
      // the earliest, for example authBt ahead of douYinNikeName.
      id = R.id.authBt;
      TextView authBt = ViewBindings.findChildViewById(rootView, id);
      if (authBt == null) {
        break missingId;
      }

      id = R.id.authStatusTv;
      TextView authStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (authStatusTv == null) {
        break missingId;
      }

      id = R.id.douYinAccountLayout;
      RelativeLayout douYinAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (douYinAccountLayout == null) {
        break missingId;
      }

      id = R.id.douYinHeadImg;
      ImageView douYinHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (douYinHeadImg == null) {
        break missingId;
      }

      id = R.id.douYinLiveRemainTime;
      TextView douYinLiveRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (douYinLiveRemainTime == null) {
        break missingId;
      }

      id = R.id.douYinNikeName;
      TextView douYinNikeName = ViewBindings.findChildViewById(rootView, id);
      if (douYinNikeName == null) {
        break missingId;
      }

      id = R.id.functionRecyclerView;
      RecyclerView functionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (functionRecyclerView == null) {
        break missingId;
      }

      // Only R.id.person_title has to match the layout; the field name personTitle plays no part
      // in the lookup.
      id = R.id.person_title;
      TextView personTitle = ViewBindings.findChildViewById(rootView, id);
      if (personTitle == null) {
        break missingId;
      }

      // R.id.relativeLayout is the same constant the devices and photos bindings look up. The
      // search stays inside this rootView, so each binding gets the view from its own layout.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind is given a root of another
      // class, even though every child was found.
      return new FragmentNavigationPersonBinding((LinearLayout) rootView, authBt, authStatusTv,
          douYinAccountLayout, douYinHeadImg, douYinLiveRemainTime, douYinNikeName,
          functionRecyclerView, personTitle, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
