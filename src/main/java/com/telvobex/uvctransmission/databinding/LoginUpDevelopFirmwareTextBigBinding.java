/*
 * Holds the inflated login_up_develop_firmware_text_big layout: its root ConstraintLayout and its
 * one TextView. Both inflate overloads end in bind, and bind can also wrap a view tree that
 * already exists.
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

public final class LoginUpDevelopFirmwareTextBigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txDevelopFirmware;

  /**
   * Private, so bind is the only way to build an instance, and a built instance always has a
   * non-null view.
   */
  private LoginUpDevelopFirmwareTextBigBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txDevelopFirmware) {
    this.rootView = rootView;
    this.txDevelopFirmware = txDevelopFirmware;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUpDevelopFirmwareTextBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDevelopFirmwareTextBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attach is false, so the inflater can size the root's layout
    // parameters for that parent; without a parent, the root gets no parent-based parameters.
    View root = inflater.inflate(R.layout.login_up_develop_firmware_text_big, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so passing true with a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDevelopFirmwareTextBigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label and the String declared below share a name but live in separate namespaces, so
    // they do not clash.
    missingId: {
      id = R.id.tx_develop_firmware;
      TextView txDevelopFirmware = ViewBindings.findChildViewById(rootView, id);
      // Breaking out skips the return, and id still holds the identifier that was not found, which
      // the error message uses.
      if (txDevelopFirmware == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LoginUpDevelopFirmwareTextBigBinding((ConstraintLayout) rootView,
          txDevelopFirmware);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
