/*
 * Binds a layout that holds one RecyclerView, firmware_list, inside a ConstraintLayout root.
 * inflate builds the views and hands the root to bind, which finds the list, casts the root and
 * returns both in one object. If the list is absent, bind throws an exception that names its id.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class DevelopFirmwareListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView firmwareList;

  private DevelopFirmwareListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView firmwareList) {
    this.rootView = rootView;
    this.firmwareList = firmwareList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevelopFirmwareListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevelopFirmwareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root is returned and passed to bind; parent
    // only shapes its layout params until the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.develop_firmware_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevelopFirmwareListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the only lookup, so a failed search leaves it at firmware_list for the
    // message.
    missingId: {
      id = R.id.firmware_list;
      RecyclerView firmwareList = ViewBindings.findChildViewById(rootView, id);
      if (firmwareList == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DevelopFirmwareListBinding((ConstraintLayout) rootView, firmwareList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
