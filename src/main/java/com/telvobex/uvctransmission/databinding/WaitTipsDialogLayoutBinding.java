/*
 * Binds a layout whose one required child is an activity indicator view, under a ConstraintLayout
 * root. inflate builds the tree from the layout resource and passes the root to bind. bind looks
 * the indicator up by ID and throws a NullPointerException naming wait_tips_indicator2 if it is
 * absent.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.cineeyeversion1.UIActivityIndicatorView;

public final class WaitTipsDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The indicator type comes from another package; this holder only stores the instance it finds.
   */
  @NonNull
  public final UIActivityIndicatorView waitTipsIndicator2;

  private WaitTipsDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIActivityIndicatorView waitTipsIndicator2) {
    this.rootView = rootView;
    this.waitTipsIndicator2 = waitTipsIndicator2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitTipsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitTipsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.wait_tips_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitTipsDialogLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.wait_tips_indicator2;
      // The lookup result is assigned to the indicator type, so a view of another type under this
      // ID fails with ClassCastException.
      UIActivityIndicatorView waitTipsIndicator2 = ViewBindings.findChildViewById(rootView, id);
      if (waitTipsIndicator2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new WaitTipsDialogLayoutBinding((ConstraintLayout) rootView, waitTipsIndicator2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
