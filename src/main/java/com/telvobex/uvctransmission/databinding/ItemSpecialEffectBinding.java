/*
 * Gives callers typed access to the two ImageViews of the item_special_effect layout,
 * cornerMarkers and icon, so they need no repeated id lookups. Both inflate overloads end in bind.
 * bind checks that each child exists under the root, casts the root to ConstraintLayout and builds
 * the holder, whose fields never change after construction.
 */
package com.telvobex.uvctransmission.databinding;

import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * @noinspection ALL
 */
public final class ItemSpecialEffectBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The inflated root that getRoot hands out; callers add it to a parent or list as one unit.
   */
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView cornerMarkers;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon;

  /**
   * Private, so every instance comes from bind, which has already checked that both views are
   * non-null.
   */
  private ItemSpecialEffectBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.widget.ImageView cornerMarkers,
      @androidx.annotation.NonNull android.widget.ImageView icon) {
    this.rootView = rootView;
    this.cornerMarkers = cornerMarkers;
    this.icon = icon;
  }

  @androidx.annotation.NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemSpecialEffectBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // The detached case: no parent gives no layout parameters from one, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemSpecialEffectBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attach is always false here, so adding is done
    // below only on request. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    android.view.View root = inflater.inflate(R.layout.item_special_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemSpecialEffectBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.cornerMarkers;
      android.widget.ImageView cornerMarkers = ViewBindings.findChildViewById(rootView, id);
      if (cornerMarkers == null) {
        break missingId;
      }

      id = R.id.icon;
      android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when both children
      // were found.
      return new ItemSpecialEffectBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, cornerMarkers,
          icon);
    }
    // Example: cornerMarkers is found but icon is absent, so id still holds R.id.icon and the
    // message names icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
