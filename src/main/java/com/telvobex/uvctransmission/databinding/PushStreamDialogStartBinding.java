/*
 * Binds the push_stream_dialog_start layout: a RelativeLayout root with two Buttons, two
 * EditTexts, a ScrollView and two TextViews. Both inflate overloads load the layout and end in
 * bind. bind checks seven ids in a fixed order and constructs the binding only when all seven
 * resolve. Otherwise it throws, naming the first id not found. Every field is final, so the
 * binding's views never change after construction.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class PushStreamDialogStartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelStart;

  @NonNull
  public final Button comfirStart;

  @NonNull
  public final EditText roomID;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView startLiveTipsText;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final EditText urlText;

  private PushStreamDialogStartBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelStart, @NonNull Button comfirStart, @NonNull EditText roomID,
      @NonNull ScrollView scrollView, @NonNull TextView startLiveTipsText,
      @NonNull TextView textView45, @NonNull EditText urlText) {
    this.rootView = rootView;
    this.cancelStart = cancelStart;
    this.comfirStart = comfirStart;
    this.roomID = roomID;
    this.scrollView = scrollView;
    this.startLiveTipsText = startLiveTipsText;
    this.textView45 = textView45;
    this.urlText = urlText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushStreamDialogStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushStreamDialogStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached afterwards through addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.push_stream_dialog_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushStreamDialogStartBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The lookup order is cancel_start, comfir_start, roomID, scrollView, startLiveTipsText,
      // textView45, urlText. This order fixes which missing id gets reported.
      id = R.id.cancel_start;
      Button cancelStart = ViewBindings.findChildViewById(rootView, id);
      if (cancelStart == null) {
        break missingId;
      }

      id = R.id.comfir_start;
      Button comfirStart = ViewBindings.findChildViewById(rootView, id);
      if (comfirStart == null) {
        break missingId;
      }

      id = R.id.roomID;
      EditText roomID = ViewBindings.findChildViewById(rootView, id);
      if (roomID == null) {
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

      id = R.id.urlText;
      EditText urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      // All seven lookups succeeded. The cast requires a RelativeLayout root.
      return new PushStreamDialogStartBinding((RelativeLayout) rootView, cancelStart, comfirStart,
          roomID, scrollView, startLiveTipsText, textView45, urlText);
    }
    // id holds the failed lookup. If scrollView is missing, the first three views are found, the
    // fourth lookup breaks, and the message ends in "id/scrollView", whatever happens with the
    // later ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
