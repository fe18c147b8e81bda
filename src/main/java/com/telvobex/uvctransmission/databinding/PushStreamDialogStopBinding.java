/*
 * Gives typed access to the views of the push_stream_dialog_stop layout. inflate builds the layout
 * and hands the new root to bind, which finds the two buttons, the scroll view and the two text
 * views under it and keeps them in final fields. A missing child stops creation with an exception,
 * so no field is ever left null.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class PushStreamDialogStopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelStop;

  @NonNull
  public final Button comfirStop;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView startLiveTipsText;

  @NonNull
  public final TextView textView45;

  private PushStreamDialogStopBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelStop,
      @NonNull Button comfirStop, @NonNull ScrollView scrollView,
      @NonNull TextView startLiveTipsText, @NonNull TextView textView45) {
    this.rootView = rootView;
    this.cancelStop = cancelStop;
    this.comfirStop = comfirStop;
    this.scrollView = scrollView;
    this.startLiveTipsText = startLiveTipsText;
    this.textView45 = textView45;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushStreamDialogStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushStreamDialogStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root its layout params; attaching
    // happens just below, so the root is added once. If attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.push_stream_dialog_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushStreamDialogStopBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break leaves id set to the first view not found.
    // The checks run in a fixed order, so only that first missing view is reported.
    missingId: {
      id = R.id.cancel_stop;
      Button cancelStop = ViewBindings.findChildViewById(rootView, id);
      if (cancelStop == null) {
        break missingId;
      }

      id = R.id.comfir_stop;
      Button comfirStop = ViewBindings.findChildViewById(rootView, id);
      if (comfirStop == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startLiveTipsText;
      TextView startLiveTipsText = ViewBindings.findChildViewById(rootView, id);
      if (startLiveTipsText == null) {
        break missingId;
      }

      id = R.id.textView45;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all five children were found.
      return new PushStreamDialogStopBinding((RelativeLayout) rootView, cancelStop, comfirStop,
          scrollView, startLiveTipsText, textView45);
    }
    // Example: with comfir_stop absent, id still holds R.id.comfir_stop and the message ends in
    // ":id/comfir_stop".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
