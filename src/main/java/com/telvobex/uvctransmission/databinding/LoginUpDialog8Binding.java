/*
 * Wraps the login_up_dialog8 layout, holding the root ConstraintLayout, the ImageView imageView21
 * and the TextViews load_confirm and load_title1. inflate builds the view tree and passes it to
 * bind, which fetches the three children in order and returns a holder only if all three are
 * present.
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

public final class LoginUpDialog8Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final TextView loadConfirm;

  @NonNull
  public final TextView loadTitle1;

  /**
   * bind is the sole caller and has already rejected null views.
   */
  private LoginUpDialog8Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView21, @NonNull TextView loadConfirm,
      @NonNull TextView loadTitle1) {
    this.rootView = rootView;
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
  public static LoginUpDialog8Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialog8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.login_up_dialog8, parent, false);
    if (attachToParent) {
      // Attaching with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialog8Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go imageView21, load_confirm, load_title1. If imageView21 is missing, the message
    // names it and the text views are never searched.
    missingId: {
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

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new LoginUpDialog8Binding((ConstraintLayout) rootView, imageView21, loadConfirm,
          loadTitle1);
    }
    // id still holds the failed lookup, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
