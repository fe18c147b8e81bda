/*
 * Wraps the login_up_dialog5 layout, holding the root ConstraintLayout and two TextViews,
 * load_confirm and load_title1. Inflating always ends in bind, which checks both views and throws,
 * naming the first one it finds missing.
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

public final class LoginUpDialog5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadConfirm;

  @NonNull
  public final TextView loadTitle1;

  /**
   * Private; bind calls it only after both lookups return non-null.
   */
  private LoginUpDialog5Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loadConfirm, @NonNull TextView loadTitle1) {
    this.rootView = rootView;
    this.loadConfirm = loadConfirm;
    this.loadTitle1 = loadTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUpDialog5Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters are not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialog5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately below, so bind always wraps the inflated root.
    View root = inflater.inflate(R.layout.login_up_dialog5, parent, false);
    if (attachToParent) {
      // With a null parent, asking to attach throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialog5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // load_confirm is checked first; if it and load_title1 are both missing, only load_confirm
    // appears in the error.
    missingId: {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LoginUpDialog5Binding((ConstraintLayout) rootView, loadConfirm, loadTitle1);
    }
    // Uses the resource name of the failing id, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
