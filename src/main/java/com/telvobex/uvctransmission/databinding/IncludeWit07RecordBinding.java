/*
 * Gives typed access to the include_wit07_record layout: one TextView, a nested ConstraintLayout
 * and two more TextViews under a ConstraintLayout root. The inflate overloads pass the built tree
 * to bind. bind looks up the four children by ID and throws a NullPointerException naming the
 * first missing one. The root is exposed twice, through getRoot and through the rootLayout field.
 * rootLayout is not looked up but taken from the root cast, so both refer to the same object.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class IncludeWit07RecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView recordTime;

  /**
   * A nested layout that is itself one of the looked-up children.
   */
  @NonNull
  public final ConstraintLayout remainingSpaceLayout;

  @NonNull
  public final TextView remainingSpaceTitle;

  @NonNull
  public final TextView remainingSpaceValue;

  /**
   * The same object as rootView, not a separate child, so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private; only bind calls it, once every looked-up child has been found.
   */
  private IncludeWit07RecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView recordTime, @NonNull ConstraintLayout remainingSpaceLayout,
      @NonNull TextView remainingSpaceTitle, @NonNull TextView remainingSpaceValue,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.recordTime = recordTime;
    this.remainingSpaceLayout = remainingSpaceLayout;
    this.remainingSpaceTitle = remainingSpaceTitle;
    this.remainingSpaceValue = remainingSpaceValue;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWit07RecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWit07RecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a true attachToParent then adds the root to parent, which must
    // not be null.
    View root = inflater.inflate(R.layout.include_wit07_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWit07RecordBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the missing view's ID.
    int id;
    missingId: {
      // Lookups run in this order, and the first one that finds nothing decides which ID the
      // exception reports.
      id = R.id.record_time;
      TextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      // If this lookup fails, the message names remaining_space_layout, even when the title and
      // value are missing too.
      id = R.id.remaining_space_layout;
      ConstraintLayout remainingSpaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (remainingSpaceLayout == null) {
        break missingId;
      }

      id = R.id.remaining_space_title;
      TextView remainingSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (remainingSpaceTitle == null) {
        break missingId;
      }

      id = R.id.remaining_space_value;
      TextView remainingSpaceValue = ViewBindings.findChildViewById(rootView, id);
      if (remainingSpaceValue == null) {
        break missingId;
      }

      // Needs no null check because it is the root itself. At this point id still holds
      // remaining_space_value, but no break can follow, so that stale value is never reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The root is cast twice, once for rootView and once above for rootLayout. A root that is
      // not a ConstraintLayout fails at the earlier cast.
      return new IncludeWit07RecordBinding((ConstraintLayout) rootView, recordTime,
          remainingSpaceLayout, remainingSpaceTitle, remainingSpaceValue, rootLayout);
    }
    // Reached only by a break, with id naming the child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
