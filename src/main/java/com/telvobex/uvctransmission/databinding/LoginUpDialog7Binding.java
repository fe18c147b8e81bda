/*
 * Wraps the login_up_dialog7 layout, exposing its root, the CheckBox cb_is_show_again, the
 * ImageView imageView21 and the TextViews load_confirm and load_title1. Both inflate paths finish
 * in bind, which resolves each view by id in order and throws when one is missing, so callers of a
 * returned instance can use every field without null checks.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class LoginUpDialog7Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind fetches this from cb_is_show_again and casts it to CheckBox at assignment.
   */
  @NonNull
  public final CheckBox cbIsShowAgain;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final TextView loadConfirm;

  @NonNull
  public final TextView loadTitle1;

  /**
   * Argument order matches the lookup order in bind.
   */
  private LoginUpDialog7Binding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbIsShowAgain, @NonNull ImageView imageView21,
      @NonNull TextView loadConfirm, @NonNull TextView loadTitle1) {
    this.rootView = rootView;
    this.cbIsShowAgain = cbIsShowAgain;
    this.imageView21 = imageView21;
    this.loadConfirm = loadConfirm;
    this.loadTitle1 = loadTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUpDialog7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialog7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; any attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.login_up_dialog7, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialog7Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checkbox is looked up first, so its absence is reported even if other views are also
    // missing.
    missingId: {
      id = R.id.cb_is_show_again;
      // If that id belongs to a view that is not a CheckBox, the assignment throws
      // ClassCastException.
      CheckBox cbIsShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbIsShowAgain == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = ViewBindings.findChildViewById(rootView, id);
      if (imageView21 == null) {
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

      // The root has to be a ConstraintLayout for this cast to succeed.
      return new LoginUpDialog7Binding((ConstraintLayout) rootView, cbIsShowAgain, imageView21,
          loadConfirm, loadTitle1);
    }
    // The message carries the resource name of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
