/*
 * Holds the views of the item_wit07_multi_style_simple layout: an itemTv label and a separator
 * view, under a FrameLayout root. inflate builds the layout and hands it to bind. bind looks up
 * both ids, stops at the first absent one with a NullPointerException naming it, and otherwise
 * wraps the views in an immutable holder.
 */
package com.telvobex.uvctransmission.databinding;

import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * @noinspection ALL
 */
public final class ItemWit07MultiStyleSimpleBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Unlike the ConstraintLayout-rooted bindings, this root is a FrameLayout, and getRoot returns
   * that type.
   */
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView itemTv;

  /**
   * A plain View, so bind accepts any widget type for this id.
   */
  @androidx.annotation.NonNull
  public final android.view.View separator;

  private ItemWit07MultiStyleSimpleBinding(@androidx.annotation.NonNull android.widget.FrameLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView itemTv, @androidx.annotation.NonNull android.view.View separator) {
    this.rootView = rootView;
    this.itemTv = itemTv;
    this.separator = separator;
  }

  @androidx.annotation.NonNull
  @Override
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemWit07MultiStyleSimpleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemWit07MultiStyleSimpleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters; attaching happens in the addView
    // step below, and only when attachToParent is true.
    android.view.View root = inflater.inflate(R.layout.item_wit07_multi_style_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemWit07MultiStyleSimpleBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.itemTv;
      android.widget.TextView itemTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTv == null) {
        break missingId;
      }

      id = R.id.separator;
      android.view.View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new ItemWit07MultiStyleSimpleBinding((android.widget.FrameLayout) rootView, itemTv, separator);
    }
    // Reached via break with id set to the failed lookup; itemTv is checked first, so it is named
    // whenever both children are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
