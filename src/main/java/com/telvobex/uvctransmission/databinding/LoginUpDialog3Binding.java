/*
 * Wraps the login_up_dialog3 layout, keeping its ConstraintLayout root, one ImageView
 * (imageView21) and four TextViews. Both inflate overloads call bind, which fetches each child by
 * id in a fixed order and either returns a fully populated holder or throws a NullPointerException
 * naming the first id it could not find.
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

public final class LoginUpDialog3Binding implements ViewBinding {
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
   * The argument order matches the lookup order in bind; only bind calls this constructor.
   */
  private LoginUpDialog3Binding(@NonNull ConstraintLayout rootView,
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
  public static LoginUpDialog3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialog3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching happens below, so the returned
    // binding always wraps the inflated root.
    View root = inflater.inflate(R.layout.login_up_dialog3, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true; a null parent then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialog3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any lookup that returns null breaks out of this block to the throw below. If imageView21 is
    // missing, none of the text views are looked up.
    missingId: {
      id = R.id.imageView21;
      // The view found under this id is cast to ImageView at this assignment, so a view of another
      // type under that id throws ClassCastException instead.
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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new LoginUpDialog3Binding((ConstraintLayout) rootView, imageView21, loadCancel,
          loadConfirm, loadTitle1, title);
    }
    // Builds the message from the resource name of the last id tried, which is the one that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
