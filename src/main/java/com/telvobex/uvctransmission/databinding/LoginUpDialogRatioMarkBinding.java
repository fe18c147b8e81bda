/*
 * Binds the login_up_dialog_ratio_mark layout: a ConstraintLayout root with two EditTexts and four
 * TextViews. inflate loads the layout and hands the root to bind, which is also callable directly
 * on an already inflated view. bind looks up six ids in a fixed order and either builds the
 * binding or throws for the first id it cannot find. After construction, the final fields and the
 * root do not change.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class LoginUpDialogRatioMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final EditText inputText2;

  @NonNull
  public final TextView loadCancel;

  @NonNull
  public final TextView loadConfirm;

  @NonNull
  public final TextView loadTitle1;

  @NonNull
  public final TextView txSign;

  private LoginUpDialogRatioMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inputText, @NonNull EditText inputText2, @NonNull TextView loadCancel,
      @NonNull TextView loadConfirm, @NonNull TextView loadTitle1, @NonNull TextView txSign) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.inputText2 = inputText2;
    this.loadCancel = loadCancel;
    this.loadConfirm = loadConfirm;
    this.loadTitle1 = loadTitle1;
    this.txSign = txSign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUpDialogRatioMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialogRatioMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root get params suited to that
    // parent while the root itself is returned; addView then attaches it only on request. This
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.login_up_dialog_ratio_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialogRatioMarkBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The checks run in this order: input_text, input_text2, load_cancel, load_confirm,
      // load_title1, then tx_sign. That order decides which id the exception reports.
      id = R.id.input_text;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.input_text2;
      EditText inputText2 = ViewBindings.findChildViewById(rootView, id);
      if (inputText2 == null) {
        break missingId;
      }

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

      id = R.id.tx_sign;
      TextView txSign = ViewBindings.findChildViewById(rootView, id);
      if (txSign == null) {
        break missingId;
      }

      // All six views were found. The cast requires the layout root to be a ConstraintLayout.
      return new LoginUpDialogRatioMarkBinding((ConstraintLayout) rootView, inputText, inputText2,
          loadCancel, loadConfirm, loadTitle1, txSign);
    }
    // id still holds the failed lookup. With input_text2 and tx_sign both missing, the message
    // names input_text2, for example "…:id/input_text2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
