/*
 * Wraps the dialog_push_ad layout's root, a LinearLayout, with no child views to look up.
 * inflate() builds the layout, and bind() only checks the root and casts it.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.telvobex.uvctransmission.R;

/**
 * Holds the views of dialog_push_ad that the code uses.
 */
public final class DialogPushAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogPushAdBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_push_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushAdBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is reported here with the name
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new DialogPushAdBinding((LinearLayout) rootView);
  }
}
