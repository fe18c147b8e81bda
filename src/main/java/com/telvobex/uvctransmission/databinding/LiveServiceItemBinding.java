/*
 * Wraps the single-TextView live_service_item layout, giving callers the liveServiceItemId label
 * under a ConstraintLayout root. Both inflate overloads end in bind. bind performs the one lookup
 * and the root cast, then returns an immutable holder.
 */
package com.telvobex.uvctransmission.databinding;

import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * @noinspection ALL
 */
public final class LiveServiceItemBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * The only child the holder tracks; bind fails if no view under the root carries
   * live_service_item_id.
   */
  @androidx.annotation.NonNull
  public final android.widget.TextView liveServiceItemId;

  private LiveServiceItemBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView liveServiceItemId) {
    this.rootView = rootView;
    this.liveServiceItemId = liveServiceItemId;
  }

  @androidx.annotation.NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LiveServiceItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Produces a detached item, with no parent's layout parameters applied.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LiveServiceItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The optional parent only supplies layout parameters to the inflater. Attaching happens in
    // addView, which throws NullPointerException when the flag is true and parent is null.
    android.view.View root = inflater.inflate(R.layout.live_service_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LiveServiceItemBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.live_service_item_id;
      android.widget.TextView liveServiceItemId = ViewBindings.findChildViewById(rootView, id);
      if (liveServiceItemId == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout; a view with this id that
      // is not a TextView fails on the earlier assignment.
      return new LiveServiceItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, liveServiceItemId);
    }
    // With a single lookup, reaching here always means live_service_item_id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
