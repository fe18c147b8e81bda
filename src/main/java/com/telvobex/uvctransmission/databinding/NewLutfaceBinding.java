/*
 * Binds the new_lutface layout: a RelativeLayout root holding one ListView. inflate loads the
 * layout and passes the root to bind. bind looks up the ListView by id, wraps it with the root, or
 * throws when the ListView is missing.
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

public final class NewLutfaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView newlutFace;

  private NewLutfaceBinding(@NonNull RelativeLayout rootView, @NonNull ListView newlutFace) {
    this.rootView = rootView;
    this.newlutFace = newlutFace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewLutfaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewLutfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens through addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.new_lutface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewLutfaceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.newlutFace;
      ListView newlutFace = ViewBindings.findChildViewById(rootView, id);
      if (newlutFace == null) {
        break missingId;
      }

      // Needs the layout root to be a RelativeLayout, or the cast throws ClassCastException.
      return new NewLutfaceBinding((RelativeLayout) rootView, newlutFace);
    }
    // Only one id is checked, so a failure always reports newlutFace, for example
    // "…:id/newlutFace".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
