/*
 * Binds the login_up_dialog_modify layout: a ConstraintLayout root with one EditText for input and
 * four TextViews. Callers inflate the layout or pass an existing root to bind. bind checks each
 * required child by id and builds the binding only when all five are present. The public fields
 * are final and assigned once in the constructor, so they always refer to views under the root
 * returned by getRoot.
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

public final class LoginUpDialogModifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView inputEnd;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final TextView loadCancel;

  @NonNull
  public final TextView loadConfirm;

  @NonNull
  public final TextView loadTitle1;

  private LoginUpDialogModifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView inputEnd, @NonNull EditText inputText, @NonNull TextView loadCancel,
      @NonNull TextView loadConfirm, @NonNull TextView loadTitle1) {
    this.rootView = rootView;
    this.inputEnd = inputEnd;
    this.inputText = inputText;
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
  public static LoginUpDialogModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialogModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; attaching is a separate step so
    // the method can return the root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.login_up_dialog_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialogModifyBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.input_end;
      TextView inputEnd = ViewBindings.findChildViewById(rootView, id);
      if (inputEnd == null) {
        break missingId;
      }

      id = R.id.input_text;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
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

      // Reached only after all five lookups returned non-null views; the root must be a
      // ConstraintLayout or the cast throws.
      return new LoginUpDialogModifyBinding((ConstraintLayout) rootView, inputEnd, inputText,
          loadCancel, loadConfirm, loadTitle1);
    }
    // id names the first failed lookup in the order above. If both input_text and load_title1 are
    // absent, the message reports input_text because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
