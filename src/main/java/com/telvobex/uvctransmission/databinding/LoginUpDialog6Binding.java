/*
 * Wraps the login_up_dialog6 layout, keeping its ConstraintLayout root, the ImageView imageView21
 * and the TextViews load_cancel, load_confirm, load_title1 and title. The inflate overloads
 * inflate the layout and hand it to bind, which fetches the five children in a fixed order and
 * throws on the first missing one. Every returned instance therefore has all five fields set.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class LoginUpDialog6Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final TextView loadCancel;

  @NonNull
  public final TextView loadConfirm;

  @NonNull
  public final TextView loadTitle1;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow the lookup order in bind, the only caller.
   */
  private LoginUpDialog6Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView21, @NonNull TextView loadCancel,
      @NonNull TextView loadConfirm, @NonNull TextView loadTitle1, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageView21 = imageView21;
    this.loadCancel = loadCancel;
    this.loadConfirm = loadConfirm;
    this.loadTitle1 = loadTitle1;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUpDialog6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialog6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false supplies layout parameters from it without adding the
    // view yet.
    View root = inflater.inflate(R.layout.login_up_dialog6, parent, false);
    if (attachToParent) {
      // Only with attachToParent true; a null parent then fails with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialog6Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block ends at the first null lookup. For example, if load_title1 is missing,
    // imageView21, load_cancel and load_confirm are found, title is never checked, and load_title1
    // is reported.
    missingId: {
      id = R.id.imageView21;
      // A view of a different class under this id throws ClassCastException at this assignment,
      // not the missing-view error.
      ImageView imageView21 = ViewBindings.findChildViewById(rootView, id);
      if (imageView21 == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so any other root type throws ClassCastException.
      return new LoginUpDialog6Binding((ConstraintLayout) rootView, imageView21, loadCancel,
          loadConfirm, loadTitle1, title);
    }
    // id is left at the failing lookup, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
