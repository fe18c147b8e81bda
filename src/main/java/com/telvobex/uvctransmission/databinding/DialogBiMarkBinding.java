/*
 * Binds the dialog_bi_mark layout to typed fields. inflate builds the views and passes the root to
 * bind. bind finds two EditText inputs and four TextViews by id in a fixed order, one of them
 * bimark_ok_btn, and casts the root to ConstraintLayout. It stores all of them in one object whose
 * fields never change. A missing child ends the lookups, and the exception carries that child's
 * resource name.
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

public final class DialogBiMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText bimarkInput1;

  @NonNull
  public final EditText bimarkInput2;

  /**
   * Declared as a TextView, not a Button, so the layout element with this id only has to be some
   * TextView.
   */
  @NonNull
  public final TextView bimarkOkBtn;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView40;

  private DialogBiMarkBinding(@NonNull ConstraintLayout rootView, @NonNull EditText bimarkInput1,
      @NonNull EditText bimarkInput2, @NonNull TextView bimarkOkBtn, @NonNull TextView msgTv,
      @NonNull TextView textView3, @NonNull TextView textView40) {
    this.rootView = rootView;
    this.bimarkInput1 = bimarkInput1;
    this.bimarkInput2 = bimarkInput2;
    this.bimarkOkBtn = bimarkOkBtn;
    this.msgTv = msgTv;
    this.textView3 = textView3;
    this.textView40 = textView40;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBiMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBiMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the dialog's own root comes back; attachToParent true with a
    // null parent makes the addView below throw.
    View root = inflater.inflate(R.layout.dialog_bi_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBiMarkBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching. If both inputs are found but bimark_ok_btn is not,
    // the break leaves id at bimark_ok_btn and the lookups for msg_tv, textView3 and textView40
    // are skipped.
    missingId: {
      id = R.id.bimark_input1;
      EditText bimarkInput1 = ViewBindings.findChildViewById(rootView, id);
      if (bimarkInput1 == null) {
        break missingId;
      }

      id = R.id.bimark_input2;
      EditText bimarkInput2 = ViewBindings.findChildViewById(rootView, id);
      if (bimarkInput2 == null) {
        break missingId;
      }

      id = R.id.bimark_ok_btn;
      TextView bimarkOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (bimarkOkBtn == null) {
        break missingId;
      }

      id = R.id.msg_tv;
      TextView msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      // Reached only when all six views exist; the cast requires a ConstraintLayout root.
      return new DialogBiMarkBinding((ConstraintLayout) rootView, bimarkInput1, bimarkInput2,
          bimarkOkBtn, msgTv, textView3, textView40);
    }
    // Converts the id left by the break into its package:id/entry name; this line is never reached
    // on success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
