/*
 * View binding for the email subscription layout. inflate builds the view tree, and bind resolves
 * the back button, email field and subscribe button by id before constructing the binding, with
 * the RelativeLayout root also exposed as main. If any lookup fails, no binding is created and
 * bind throws instead.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class ActivityEmailSubscriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final EditText emailEt;

  /**
   * Refers to the root view itself, not to a separate child.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final TextView subscribeBtn;

  private ActivityEmailSubscriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backBtn, @NonNull EditText emailEt, @NonNull RelativeLayout main,
      @NonNull TextView subscribeBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.emailEt = emailEt;
    this.main = main;
    this.subscribeBtn = subscribeBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; it is attached separately below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_email_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailSubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.emailEt;
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      // Taken by casting the root, so it needs no null check and fails with ClassCastException if
      // the layout root changes type.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.subscribeBtn;
      TextView subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }

      // All three looked-up views are non-null here, matching the @NonNull fields.
      return new ActivityEmailSubscriptionBinding((RelativeLayout) rootView, backBtn, emailEt, main,
          subscribeBtn);
    }
    // Only the first id that failed is reported, by resource name, in the thrown
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
