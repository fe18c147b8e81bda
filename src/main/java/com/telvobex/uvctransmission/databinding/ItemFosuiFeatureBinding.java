/*
 * Gives typed access to the item_fosui_feature layout, which has a single required ImageView under
 * a LinearLayout root. The inflate overloads build the tree and pass its root to bind. bind either
 * finds the ImageView and returns the holder or throws a NullPointerException naming the missing
 * ID.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class ItemFosuiFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only looked-up child, so it is never null once the binding exists.
   */
  @NonNull
  public final ImageView icon;

  private ItemFosuiFeatureBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFosuiFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFosuiFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams unless attachToParent is true, and a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.item_fosui_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFosuiFeatureBinding bind(@NonNull View rootView) {
    // Looks up the required child; on a miss, id holds the missing view's ID.
    int id;
    // With a single lookup, the only ID that can ever be reported is icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Assumes a LinearLayout root; any other root type throws ClassCastException here.
      return new ItemFosuiFeatureBinding((LinearLayout) rootView, icon);
    }
    // Builds the message from the resource name, so a missing icon reports a name ending in
    // "id/icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
