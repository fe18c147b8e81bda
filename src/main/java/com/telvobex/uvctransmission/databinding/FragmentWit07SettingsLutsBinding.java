/*
 * Binds the fragment_wit07_settings_luts layout, a ConstraintLayout root holding two
 * SelectableSwitch views, swCDL and swLut. inflate builds the tree, and bind finds both by ID and
 * only then constructs the binding.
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
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.SelectableSwitch;

public final class FragmentWit07SettingsLutsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SelectableSwitch swCDL;

  @NonNull
  public final SelectableSwitch swLut;

  private FragmentWit07SettingsLutsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SelectableSwitch swCDL, @NonNull SelectableSwitch swLut) {
    this.rootView = rootView;
    this.swCDL = swCDL;
    this.swLut = swLut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsLutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsLutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps attachment to the explicit addView step,
    // which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wit07_settings_luts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsLutsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.swCDL;
      // The same id variable is reused for each lookup, so after a break it holds the last ID
      // tried.
      SelectableSwitch swCDL = ViewBindings.findChildViewById(rootView, id);
      if (swCDL == null) {
        break missingId;
      }

      id = R.id.swLut;
      SelectableSwitch swLut = ViewBindings.findChildViewById(rootView, id);
      if (swLut == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout last, after both switches were found.
      return new FragmentWit07SettingsLutsBinding((ConstraintLayout) rootView, swCDL, swLut);
    }
    // Example: swCDL present and swLut absent yields an exception whose message names swLut.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
