/*
 * Binds the see_end_guide_layout layout to two text views under a ConstraintLayout root. Both
 * inflate overloads funnel into bind, which looks up each required child once and fails fast if
 * one is absent. After that, callers use the public fields and getRoot.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class SeeEndGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endGuideGo;

  @NonNull
  public final TextView endGuideReplay;

  private SeeEndGuideLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView endGuideGo,
      @NonNull TextView endGuideReplay) {
    this.rootView = rootView;
    this.endGuideGo = endGuideGo;
    this.endGuideReplay = endGuideReplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeeEndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeeEndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and added by hand only when attachToParent is true;
    // that path needs a non-null parent.
    View root = inflater.inflate(R.layout.see_end_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeEndGuideLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a break leaves this block, id names the view that
    // was not found.
    missingId: {
      id = R.id.end_guide_go;
      TextView endGuideGo = ViewBindings.findChildViewById(rootView, id);
      if (endGuideGo == null) {
        break missingId;
      }

      id = R.id.end_guide_replay;
      TextView endGuideReplay = ViewBindings.findChildViewById(rootView, id);
      if (endGuideReplay == null) {
        break missingId;
      }

      // The root must really be a ConstraintLayout, or this cast throws ClassCastException.
      return new SeeEndGuideLayoutBinding((ConstraintLayout) rootView, endGuideGo, endGuideReplay);
    }
    // Example: if end_guide_replay is missing, getResourceName turns its id into a name ending in
    // ":id/end_guide_replay", and that name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
