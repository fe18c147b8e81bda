/*
 * Binds the privacy-notice layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind looks up one button and two text views by id, casts the root to LinearLayout
 * and keeps all four references in one immutable object. A child that cannot be found stops the
 * lookups and raises an exception naming its id.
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

public final class AlertPrivacyNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button agreeTv;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final TextView titleTv;

  private AlertPrivacyNoticeBinding(@NonNull LinearLayout rootView, @NonNull Button agreeTv,
      @NonNull TextView privacyContent, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.agreeTv = agreeTv;
    this.privacyContent = privacyContent;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertPrivacyNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertPrivacyNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent, while still using parent to build that root's layout params. Attaching is then done
    // by hand, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.alert_privacy_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertPrivacyNoticeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves id holding the first view that was not
    // found, and only then does control reach the code after this block.
    missingId: {
      id = R.id.agree_tv;
      Button agreeTv = ViewBindings.findChildViewById(rootView, id);
      if (agreeTv == null) {
        break missingId;
      }

      id = R.id.privacy_content;
      TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all three children were found; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new AlertPrivacyNoticeBinding((LinearLayout) rootView, agreeTv, privacyContent,
          titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
