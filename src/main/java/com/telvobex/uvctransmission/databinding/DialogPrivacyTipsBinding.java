/*
 * Gives typed access to the views of the dialog_privacy_tips layout: two Buttons and two TextViews
 * under a LinearLayout root. inflate builds the layout and hands the root to bind; bind finds each
 * view by ID and throws on the first one that is absent.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * A view binding class for layout {@code R.layout.dialog_privacy_tips} used by View Binding.
 */
public final class DialogPrivacyTipsBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final Button cancel;

  @androidx.annotation.NonNull
  public final Button confirm;

  @androidx.annotation.NonNull
  public final TextView contentTv;

  @androidx.annotation.NonNull
  public final TextView hyperlink;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private DialogPrivacyTipsBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull Button cancel, @androidx.annotation.NonNull Button confirm,
      @androidx.annotation.NonNull TextView contentTv,
      @androidx.annotation.NonNull TextView hyperlink) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.contentTv = contentTv;
    this.hyperlink = hyperlink;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DialogPrivacyTipsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DialogPrivacyTipsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the optional addView.
    View root = inflater.inflate(R.layout.dialog_privacy_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DialogPrivacyTipsBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Lookups run in the order cancel, confirm, contentTv, hyperlink, and id keeps the current ID
    // so that the first missing one can be named after the block.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.hyperlink;
      TextView hyperlink = ViewBindings.findChildViewById(rootView, id);
      if (hyperlink == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all four views
      // are found.
      return new DialogPrivacyTipsBinding((LinearLayout) rootView, cancel, confirm, contentTv,
          hyperlink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
