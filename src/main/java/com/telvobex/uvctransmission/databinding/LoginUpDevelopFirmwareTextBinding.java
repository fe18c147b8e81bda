/*
 * Holds the inflated login_up_develop_firmware_text layout: its root ConstraintLayout and its
 * single text view. Callers inflate through either overload, which hands off to bind, or call bind
 * on a tree they already hold.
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

public final class LoginUpDevelopFirmwareTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txDevelopFirmware;

  /**
   * Only bind calls this, after it has checked the view it passes, so the public field is never
   * null.
   */
  private LoginUpDevelopFirmwareTextBinding(@NonNull ConstraintLayout rootView,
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
  public static LoginUpDevelopFirmwareTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false gives a detached root with no layout parameters taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDevelopFirmwareTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand instead of passing true lets bind take the root itself, not the parent
    // that inflate would return when it attaches.
    View root = inflater.inflate(R.layout.login_up_develop_firmware_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDevelopFirmwareTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tx_develop_firmware;
      TextView txDevelopFirmware = ViewBindings.findChildViewById(rootView, id);
      // A null result leaves the block, so the exception below names tx_develop_firmware.
      if (txDevelopFirmware == null) {
        break missingId;
      }

      return new LoginUpDevelopFirmwareTextBinding((ConstraintLayout) rootView,
          txDevelopFirmware);
    }
    // Turns the numeric id back into its resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
