/*
 * Wraps the login_up_dialog2 layout and exposes its root plus three TextViews: load_cancel,
 * load_confirm and load_title1. Inflating goes through bind, which checks each view in turn and
 * builds the holder only when all of them are present.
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

public final class LoginUpDialog2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadCancel;

  @NonNull
  public final TextView loadConfirm;

  @NonNull
  public final TextView loadTitle1;

  private LoginUpDialog2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView loadCancel,
      @NonNull TextView loadConfirm, @NonNull TextView loadTitle1) {
    this.rootView = rootView;
    this.loadCancel = loadCancel;
    this.loadConfirm = loadConfirm;
    this.loadTitle1 = loadTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUpDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout
    // parameters, and the explicit addView below covers the attach case.
    View root = inflater.inflate(R.layout.login_up_dialog2, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialog2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order load_cancel, load_confirm, load_title1; if load_cancel is absent,
    // the later two are never looked up.
    missingId: {
      id = R.id.load_cancel;
      TextView loadCancel = ViewBindings.findChildViewById(rootView, id);
      if (loadCancel == null) {
        break missingId;
      }

      id = R.id.load_confirm;
      TextView loadConfirm = ViewBindings.findChildViewById(rootView, id);
      if (loadConfirm == null) {
        break missingId;
      }

      id = R.id.load_title1;
      TextView loadTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (loadTitle1 == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException.
      return new LoginUpDialog2Binding((ConstraintLayout) rootView, loadCancel, loadConfirm,
          loadTitle1);
    }
    // id holds whichever lookup broke out, so the message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
