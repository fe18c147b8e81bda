/*
 * Connects the fragment_wit07_settings_overlay layout to a binding with a NumberLabelSeekBar,
 * sbOpacity, and a SelectableSwitch, ssOverlay, over a ConstraintLayout root. Either inflate
 * overload builds the layout and goes through bind. bind checks sbOpacity first and then
 * ssOverlay, and throws NullPointerException naming the first one it cannot find.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SelectableSwitch;

public final class FragmentWit07SettingsOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberLabelSeekBar sbOpacity;

  @NonNull
  public final SelectableSwitch ssOverlay;

  private FragmentWit07SettingsOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberLabelSeekBar sbOpacity, @NonNull SelectableSwitch ssOverlay) {
    this.rootView = rootView;
    this.sbOpacity = sbOpacity;
    this.ssOverlay = ssOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards keeps the parent's layout parameters on the
    // root while still returning the root itself to bind.
    View root = inflater.inflate(R.layout.fragment_wit07_settings_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsOverlayBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that the code after the block can report which ID
    // failed; for example, a layout that has sbOpacity but no ssOverlay ends with id equal to
    // R.id.ssOverlay.
    missingId: {
      id = R.id.sbOpacity;
      NumberLabelSeekBar sbOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sbOpacity == null) {
        break missingId;
      }

      id = R.id.ssOverlay;
      SelectableSwitch ssOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ssOverlay == null) {
        break missingId;
      }

      // Both views are non-null here, so the @NonNull fields hold for the object's whole life.
      return new FragmentWit07SettingsOverlayBinding((ConstraintLayout) rootView, sbOpacity,
          ssOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
