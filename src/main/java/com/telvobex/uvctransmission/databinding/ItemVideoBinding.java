/*
 * Binds the item_video layout, exposing a delete Button, a duration TextView and a thumbnail
 * ImageView as final fields. inflate creates the view tree from item_video and passes it to bind.
 * bind resolves the three ids in turn, deleteIcon first, then duration, then videoThumbnail, and
 * either returns the holder or throws for the first absent view. Holders are immutable after
 * creation.
 */
package com.telvobex.uvctransmission.databinding;

import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * @noinspection ALL
 */
public final class ItemVideoBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.Button deleteIcon;

  @androidx.annotation.NonNull
  public final android.widget.TextView duration;

  @androidx.annotation.NonNull
  public final android.widget.ImageView videoThumbnail;

  /**
   * Private; bind is the only caller and guarantees every argument is non-null.
   */
  private ItemVideoBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.widget.Button deleteIcon,
      @androidx.annotation.NonNull android.widget.TextView duration,
      @androidx.annotation.NonNull android.widget.ImageView videoThumbnail) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.duration = duration;
    this.videoThumbnail = videoThumbnail;
  }

  @androidx.annotation.NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ItemVideoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout parameters, and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ItemVideoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView separately keeps one path for both flag
    // values. A true flag needs a non-null parent, or addView throws NullPointerException.
    android.view.View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ItemVideoBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.deleteIcon;
      // Each lookup casts to the declared widget type on assignment; a wrongly typed view with
      // this id throws ClassCastException instead of a missing-view report.
      android.widget.Button deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.duration;
      android.widget.TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.videoThumbnail;
      android.widget.ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      // All three lookups succeeded; the root cast requires a ConstraintLayout at the top of the
      // tree.
      return new ItemVideoBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, deleteIcon, duration,
          videoThumbnail);
    }
    // The order of checks decides the message. If duration and videoThumbnail are both absent, id
    // is left at R.id.duration, so only duration is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
