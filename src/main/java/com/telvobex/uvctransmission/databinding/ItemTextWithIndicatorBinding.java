/*
 * Wraps the item_text_with_indicator layout and exposes its indicator view and its text label as
 * fields. Callers either inflate, which delegates to bind, or pass an existing view to bind
 * directly. Lookups run in field order, and the first absent id stops binding with a
 * NullPointerException that names it. The root must be a ConstraintLayout.
 */
package com.telvobex.uvctransmission.databinding;

import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * @noinspection ALL
 */
public final class ItemTextWithIndicatorBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any kind of view carrying this id satisfies bind.
   */
  @androidx.annotation.NonNull
  public final android.view.View indicator;

  @androidx.annotation.NonNull
  public final android.widget.TextView text;

  /**
   * Reached only through bind, after both lookups have succeeded.
   */
  private ItemTextWithIndicatorBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.view.View indicator,
      @androidx.annotation.NonNull android.widget.TextView text) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.text = text;
  }

  @androidx.annotation.NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemTextWithIndicatorBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemTextWithIndicatorBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so the parent only
    // supplies layout parameters here. A true flag with a null parent fails in addView.
    android.view.View root = inflater.inflate(R.layout.item_text_with_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemTextWithIndicatorBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.indicator;
      android.view.View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.text;
      // The result is cast to TextView on assignment; a view with this id that is not a TextView
      // throws ClassCastException rather than being reported as missing.
      android.widget.TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemTextWithIndicatorBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, indicator,
          text);
    }
    // Only reached after a break, when id holds the first child that was not found; for example,
    // an absent text with indicator present yields R.id.text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
