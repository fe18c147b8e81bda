/*
 * Binds the wifi update warning layout, whose ConstraintLayout root holds a message text, two text
 * views (cancel and comfir) and a nested ConstraintLayout. inflate builds the tree from
 * R.layout.wifi_update_warning_layout and passes it to bind. bind finds the four children in order
 * and throws on the first one that is absent.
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

public final class WifiUpdateWarningLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Named after the view id R.id.comfir, which bind looks up, so renaming the field alone would
   * not change what is found.
   */
  @NonNull
  public final TextView comfir;

  /**
   * Bound only because it carries an id, yet bind still requires it, so dropping that id from the
   * layout makes bind throw.
   */
  @NonNull
  public final ConstraintLayout constraintLayout16;

  @NonNull
  public final TextView messageTv;

  private WifiUpdateWarningLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull TextView comfir, @NonNull ConstraintLayout constraintLayout16,
      @NonNull TextView messageTv) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.comfir = comfir;
    this.constraintLayout16 = constraintLayout16;
    this.messageTv = messageTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiUpdateWarningLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiUpdateWarningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wifi_update_warning_layout, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiUpdateWarningLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Checks cancel, comfir, constraintLayout16, then message_tv. When several are absent, the
    // earliest of these is the one reported.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.comfir;
      TextView comfir = ViewBindings.findChildViewById(rootView, id);
      if (comfir == null) {
        break missingId;
      }

      id = R.id.constraintLayout16;
      ConstraintLayout constraintLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout16 == null) {
        break missingId;
      }

      id = R.id.message_tv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException once
      // all four children are found.
      return new WifiUpdateWarningLayoutBinding((ConstraintLayout) rootView, cancel, comfir,
          constraintLayout16, messageTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
