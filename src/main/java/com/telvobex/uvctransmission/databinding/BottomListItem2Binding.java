/*
 * Binds a list-item layout whose root is a ConstraintLayout and whose only required child is the
 * image view scrollicon. inflate builds the views and passes the root to bind, which finds
 * scrollicon, casts the root and returns both in one object. If scrollicon is missing, bind throws
 * with its resource name.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class BottomListItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView scrollicon;

  private BottomListItem2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView scrollicon) {
    this.rootView = rootView;
    this.scrollicon = scrollicon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item's own root with params taken from
    // parent; attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_list_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomListItem2Binding bind(@NonNull View rootView) {
    int id;
    // The single lookup sets id first, so a failed search leaves id at scrollicon for the error
    // message below.
    missingId: {
      id = R.id.scrollicon;
      ImageView scrollicon = ViewBindings.findChildViewById(rootView, id);
      if (scrollicon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a layout with a different
      // root type makes it throw.
      return new BottomListItem2Binding((ConstraintLayout) rootView, scrollicon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
