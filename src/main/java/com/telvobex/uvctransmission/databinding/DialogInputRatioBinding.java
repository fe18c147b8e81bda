/*
 * Gives typed access to the two EditText fields of the dialog_input_ratio layout, which sit under
 * a ConstraintLayout root. inflate builds the layout and hands the root to bind; bind finds both
 * fields by ID and throws if either is absent.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * A view binding class for layout {@code R.layout.dialog_input_ratio} used by View Binding.
 */
public final class DialogInputRatioBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final EditText etHeight;

  @androidx.annotation.NonNull
  public final EditText etWidth;

  /**
   * Private, so instances come only from bind, after both fields have been checked for null.
   */
  private DialogInputRatioBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull EditText etHeight, @androidx.annotation.NonNull EditText etWidth) {
    this.rootView = rootView;
    this.etHeight = etHeight;
    this.etWidth = etWidth;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DialogInputRatioBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DialogInputRatioBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; the inflater does not attach the root to it.
    View root = inflater.inflate(R.layout.dialog_input_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DialogInputRatioBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // The lookups use the layout's underscored IDs while the fields use camel case. Height is
      // checked before width, so if both are missing, the message names et_height.
      id = R.id.et_height;
      EditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_width;
      EditText etWidth = ViewBindings.findChildViewById(rootView, id);
      if (etWidth == null) {
        break missingId;
      }

      return new DialogInputRatioBinding((ConstraintLayout) rootView, etHeight, etWidth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
