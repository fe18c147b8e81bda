/*
 * Binds the fragment_wit07_settings_limited_color layout, rooted in a ConstraintLayout, to a
 * DoubleRadioGroup and a NumberLabelSeekBar. Both inflate forms end in bind, which requires both
 * children and otherwise throws, naming the first missing one.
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
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.DoubleRadioGroup;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentWit07SettingsLimitedColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DoubleRadioGroup rgColorRange;

  @NonNull
  public final NumberLabelSeekBar sbLight;

  private FragmentWit07SettingsLimitedColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull DoubleRadioGroup rgColorRange, @NonNull NumberLabelSeekBar sbLight) {
    this.rootView = rootView;
    this.rgColorRange = rgColorRange;
    this.sbLight = sbLight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsLimitedColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsLimitedColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wit07_settings_limited_color, parent, false);
    // parent.addView adds the root with the layout parameters the inflater built from parent; a
    // null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsLimitedColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rgColorRange;
      // rgColorRange is checked first, so if both are missing the error names it rather than
      // sbLight.
      DoubleRadioGroup rgColorRange = ViewBindings.findChildViewById(rootView, id);
      if (rgColorRange == null) {
        break missingId;
      }

      id = R.id.sbLight;
      NumberLabelSeekBar sbLight = ViewBindings.findChildViewById(rootView, id);
      if (sbLight == null) {
        break missingId;
      }

      // Both fields are final and set once, so the binding always reflects the tree passed to
      // bind.
      return new FragmentWit07SettingsLimitedColorBinding((ConstraintLayout) rootView, rgColorRange,
          sbLight);
    }
    // id here is whichever of the two lookups returned null, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
