/*
 * Wraps the top bar of the monitor screen so callers reach its three image buttons as typed
 * fields. Either inflate overload creates R.layout.activity_monitor_top and passes the root to
 * bind. bind finds BitRateSet_btn, camera_btn and return_btn in that order and stops at the first
 * one absent with a NullPointerException naming its resource. The root must be a ConstraintLayout,
 * or the cast when building the binding throws ClassCastException.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class ActivityMonitorTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field keeps the capital B of the id BitRateSet_btn.
   */
  @NonNull
  public final ImageView BitRateSetBtn;

  @NonNull
  public final ImageView cameraBtn;

  @NonNull
  public final ImageView returnBtn;

  private ActivityMonitorTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView BitRateSetBtn, @NonNull ImageView cameraBtn,
      @NonNull ImageView returnBtn) {
    this.rootView = rootView;
    this.BitRateSetBtn = BitRateSetBtn;
    this.cameraBtn = cameraBtn;
    this.returnBtn = returnBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonitorTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitorTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the returned root is the layout itself; a null parent
    // with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_monitor_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonitorTopBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    // id is set before each search; if camera_btn is absent, id stays R.id.camera_btn and
    // return_btn is never searched.
    missingId: {
      id = R.id.BitRateSet_btn;
      ImageView BitRateSetBtn = ViewBindings.findChildViewById(rootView, id);
      if (BitRateSetBtn == null) {
        break missingId;
      }

      id = R.id.camera_btn;
      ImageView cameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtn == null) {
        break missingId;
      }

      id = R.id.return_btn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      return new ActivityMonitorTopBinding((ConstraintLayout) rootView, BitRateSetBtn, cameraBtn,
          returnBtn);
    }
    // Reached only through a break, so the message names the first absent id in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
