/*
 * Binds a warning dialog layout under a ConstraintLayout root: a title, a message, a button
 * container, and cancel and confirm buttons. The inflate overloads create the view tree from the
 * layout resource and hand the root to bind. bind resolves all five children by ID in a fixed
 * order and only then builds the holder, so every public field is non-null once an instance
 * exists. A missing child raises a NullPointerException naming its resource.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class WarningDialogBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearBtn;

  @NonNull
  public final Button warnCancelStart;

  @NonNull
  public final Button warnComfirStart;

  @NonNull
  public final TextView warnMessage;

  @NonNull
  public final TextView warnTitle;

  /**
   * Private, so an instance can only come from bind or from the inflate overloads that call it.
   */
  private WarningDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearBtn, @NonNull Button warnCancelStart,
      @NonNull Button warnComfirStart, @NonNull TextView warnMessage,
      @NonNull TextView warnTitle) {
    this.rootView = rootView;
    this.linearBtn = linearBtn;
    this.warnCancelStart = warnCancelStart;
    this.warnComfirStart = warnComfirStart;
    this.warnMessage = warnMessage;
    this.warnTitle = warnTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout parameters, and attachment waits for the addView call below.
    View root = inflater.inflate(R.layout.warning_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningDialogBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its ID.
    int id;
    // Lookup order is linear_btn, warn_cancel_start, warn_comfir_start, warn_message, then
    // warn_title. If only warn_message and warn_title are missing, the message names warn_message.
    missingId: {
      id = R.id.linear_btn;
      LinearLayout linearBtn = ViewBindings.findChildViewById(rootView, id);
      if (linearBtn == null) {
        break missingId;
      }

      id = R.id.warn_cancel_start;
      Button warnCancelStart = ViewBindings.findChildViewById(rootView, id);
      if (warnCancelStart == null) {
        break missingId;
      }

      id = R.id.warn_comfir_start;
      Button warnComfirStart = ViewBindings.findChildViewById(rootView, id);
      if (warnComfirStart == null) {
        break missingId;
      }

      id = R.id.warn_message;
      TextView warnMessage = ViewBindings.findChildViewById(rootView, id);
      if (warnMessage == null) {
        break missingId;
      }

      id = R.id.warn_title;
      TextView warnTitle = ViewBindings.findChildViewById(rootView, id);
      if (warnTitle == null) {
        break missingId;
      }

      return new WarningDialogBinding((ConstraintLayout) rootView, linearBtn, warnCancelStart,
          warnComfirStart, warnMessage, warnTitle);
    }
    // id still holds the failed lookup's ID here, since every break leaves the block right after
    // that ID was assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
