/*
 * Binds the login_up_dialog_bitmap layout to typed fields: a ConstraintLayout root holding three
 * TextViews and one ImageView. Both inflate overloads end in bind. bind either returns a binding
 * with every field set or throws. The fields are final, so each binding stays tied to the root it
 * was built from.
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

public final class LoginUpDialogBitmapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadCancel;

  @NonNull
  public final TextView loadConfirm;

  @NonNull
  public final ImageView loadImage;

  @NonNull
  public final TextView loadTitle1;

  private LoginUpDialogBitmapBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loadCancel, @NonNull TextView loadConfirm, @NonNull ImageView loadImage,
      @NonNull TextView loadTitle1) {
    this.rootView = rootView;
    this.loadCancel = loadCancel;
    this.loadConfirm = loadConfirm;
    this.loadImage = loadImage;
    this.loadTitle1 = loadTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUpDialogBitmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialogBitmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params from that parent
    // but still returns the root rather than the parent. The root is then added by hand only when
    // asked. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.login_up_dialog_bitmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialogBitmapBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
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

      id = R.id.load_image;
      ImageView loadImage = ViewBindings.findChildViewById(rootView, id);
      if (loadImage == null) {
        break missingId;
      }

      id = R.id.load_title1;
      TextView loadTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (loadTitle1 == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout, otherwise a ClassCastException
      // is thrown here.
      return new LoginUpDialogBitmapBinding((ConstraintLayout) rootView, loadCancel, loadConfirm,
          loadImage, loadTitle1);
    }
    // Only a break reaches this line, so id still holds the lookup that failed. For example, a
    // layout without load_image yields a message ending in "id/load_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
