/*
 * Binds a list-item layout whose root is a RelativeLayout and whose only required child is the
 * image view scrollicon. inflate builds the views and hands the root to bind, which finds
 * scrollicon, casts the root and returns them together. A missing scrollicon makes bind throw with
 * that id's resource name.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class BottomListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView scrollicon;

  private BottomListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView scrollicon) {
    this.rootView = rootView;
    this.scrollicon = scrollicon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so the item's own root comes back; parent, if given,
    // only shapes its layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.bottom_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before the search, so after a break it still names scrollicon for the
    // exception.
    missingId: {
      id = R.id.scrollicon;
      ImageView scrollicon = ViewBindings.findChildViewById(rootView, id);
      if (scrollicon == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here; any other root type fails this cast.
      return new BottomListItemBinding((RelativeLayout) rootView, scrollicon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
