/*
 * Binds a layout holding a ListView under a RelativeLayout root and exposes the list as
 * showpathList. inflate builds the view tree from the layout resource and binds it. bind looks the
 * list up by ID and throws a NullPointerException naming it if it is absent.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class W0LutviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView showpathList;

  private W0LutviewBinding(@NonNull RelativeLayout rootView, @NonNull ListView showpathList) {
    this.rootView = rootView;
    this.showpathList = showpathList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static W0LutviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static W0LutviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.w0_lutview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static W0LutviewBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.showpathList;
      // The lookup searches the views below rootView, so passing the ListView itself as the root
      // would not find it.
      ListView showpathList = ViewBindings.findChildViewById(rootView, id);
      if (showpathList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new W0LutviewBinding((RelativeLayout) rootView, showpathList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
