/*
 * Binds a switch, an import button text and a selection text that are inflated straight into a
 * caller's container instead of under a root of their own. The only inflate overload adds the
 * layout's views to the parent and then binds the parent itself, so getRoot returns that
 * container. bind checks the three children in order and throws an exception naming the first one
 * missing.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class ViewSelectableSwitchBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the views were inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchCompat btSwitch;

  @NonNull
  public final TextView lutImportBtn;

  @NonNull
  public final TextView selectText;

  private ViewSelectableSwitchBinding(@NonNull View rootView, @NonNull SwitchCompat btSwitch,
      @NonNull TextView lutImportBtn, @NonNull TextView selectText) {
    this.rootView = rootView;
    this.btSwitch = btSwitch;
    this.lutImportBtn = lutImportBtn;
    this.selectText = selectText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectableSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the NonNull contract at run time, so a null parent fails here by name instead of
    // inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent at once; this class offers no way to
    // defer attachment.
    inflater.inflate(R.layout.view_selectable_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSelectableSwitchBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btSwitch;
      SwitchCompat btSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btSwitch == null) {
        break missingId;
      }

      id = R.id.lutImportBtn;
      TextView lutImportBtn = ViewBindings.findChildViewById(rootView, id);
      if (lutImportBtn == null) {
        break missingId;
      }

      id = R.id.selectText;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      // No cast is needed, since the holder keeps the root as a View of any type.
      return new ViewSelectableSwitchBinding(rootView, btSwitch, lutImportBtn, selectText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
