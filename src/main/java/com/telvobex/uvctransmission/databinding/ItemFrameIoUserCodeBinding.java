/*
 * Gives typed access to the item_frame_io_user_code layout: one required TextView under a
 * RelativeLayout root. The root is exposed both through getRoot and through the layoutChannelInfo
 * field, so both refer to the same object. The inflate overloads pass the built tree to bind. bind
 * either finds codeTv and builds the holder or throws a NullPointerException naming the missing
 * ID.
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

public final class ItemFrameIoUserCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView codeTv;

  /**
   * The root itself rather than a looked-up child; changes made through it and through getRoot
   * affect the same view.
   */
  @NonNull
  public final RelativeLayout layoutChannelInfo;

  /**
   * Private, so instances come only from bind with codeTv already found.
   */
  private ItemFrameIoUserCodeBinding(@NonNull RelativeLayout rootView, @NonNull TextView codeTv,
      @NonNull RelativeLayout layoutChannelInfo) {
    this.rootView = rootView;
    this.codeTv = codeTv;
    this.layoutChannelInfo = layoutChannelInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrameIoUserCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFrameIoUserCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a true attachToParent adds the root to parent, which must then
    // be non-null.
    View root = inflater.inflate(R.layout.item_frame_io_user_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrameIoUserCodeBinding bind(@NonNull View rootView) {
    // Looks up the required child; on a miss, id holds the missing view's ID.
    int id;
    missingId: {
      // The only lookup, so codeTv is the only ID the exception can name.
      id = R.id.codeTv;
      TextView codeTv = ViewBindings.findChildViewById(rootView, id);
      if (codeTv == null) {
        break missingId;
      }

      // Taken from the root, so it can never be missing. A root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout layoutChannelInfo = (RelativeLayout) rootView;

      return new ItemFrameIoUserCodeBinding((RelativeLayout) rootView, codeTv, layoutChannelInfo);
    }
    // Converts the int ID kept from the failed lookup into a resource name, for example one ending
    // in "id/codeTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
