/*
 * Binds a layout with a title text, a content text, a link text and two buttons, agree and
 * not-agree, all under a LinearLayout root. The inflate overloads create the tree from the layout
 * resource and pass its root to bind. bind resolves the five children in a fixed order and builds
 * the holder only when each one is present. Otherwise it throws a NullPointerException that names
 * the first missing ID. Callers read the public fields and get the root from getRoot.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class W0PrivacyviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as Button, so assigning the agree_tv lookup fails with ClassCastException if the
   * layout holds another widget type under that ID.
   */
  @NonNull
  public final Button agreeTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView linkTv;

  @NonNull
  public final Button notAgreeTv;

  @NonNull
  public final TextView titleTv;

  private W0PrivacyviewBinding(@NonNull LinearLayout rootView, @NonNull Button agreeTv,
      @NonNull TextView contentTv, @NonNull TextView linkTv, @NonNull Button notAgreeTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.agreeTv = agreeTv;
    this.contentTv = contentTv;
    this.linkTv = linkTv;
    this.notAgreeTv = notAgreeTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static W0PrivacyviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static W0PrivacyviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout parameters, and the addView below handles attachment.
    View root = inflater.inflate(R.layout.w0_privacyview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static W0PrivacyviewBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its ID.
    int id;
    // The lookups run agree_tv, content_tv, link_tv, not_agree_tv, then title_tv. If both link_tv
    // and title_tv are missing, the message names link_tv.
    missingId: {
      id = R.id.agree_tv;
      Button agreeTv = ViewBindings.findChildViewById(rootView, id);
      if (agreeTv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.link_tv;
      TextView linkTv = ViewBindings.findChildViewById(rootView, id);
      if (linkTv == null) {
        break missingId;
      }

      id = R.id.not_agree_tv;
      Button notAgreeTv = ViewBindings.findChildViewById(rootView, id);
      if (notAgreeTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new W0PrivacyviewBinding((LinearLayout) rootView, agreeTv, contentTv, linkTv,
          notAgreeTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
