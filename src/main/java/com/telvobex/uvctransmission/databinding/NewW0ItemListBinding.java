/*
 * Binds the new_w0_item_list layout: a RelativeLayout root with two TextViews, deleteBtn and path.
 * inflate loads the layout and delegates to bind. bind resolves both children by id in that order
 * and throws for the first one missing.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class NewW0ItemListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final TextView path;

  private NewW0ItemListBinding(@NonNull RelativeLayout rootView, @NonNull TextView deleteBtn,
      @NonNull TextView path) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.path = path;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewW0ItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewW0ItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout params while
    // returning the root itself. attachToParent set to true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.new_w0_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewW0ItemListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      // Both views were found. The cast requires a RelativeLayout root.
      return new NewW0ItemListBinding((RelativeLayout) rootView, deleteBtn, path);
    }
    // deleteBtn is checked before path, so if both are absent the message ends in "id/deleteBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
