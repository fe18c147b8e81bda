/*
 * Connects the fragment_wit07_settings_sobel_filter layout to a binding with a RecyclerView,
 * rvColor, and a NumberLabelSeekBar, sbPeakingLevel, under a ConstraintLayout root. inflate
 * creates the layout and delegates to bind, which resolves both views by ID in order. bind returns
 * a new binding only when both are found and throws otherwise.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentWit07SettingsSobelFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvColor;

  @NonNull
  public final NumberLabelSeekBar sbPeakingLevel;

  private FragmentWit07SettingsSobelFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvColor, @NonNull NumberLabelSeekBar sbPeakingLevel) {
    this.rootView = rootView;
    this.rvColor = rvColor;
    this.sbPeakingLevel = sbPeakingLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsSobelFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsSobelFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added to the parent in a separate step; a null parent is
    // allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_wit07_settings_sobel_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsSobelFilterBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and jumps to the throw, with id set
    // to the view that failed.
    missingId: {
      id = R.id.rvColor;
      RecyclerView rvColor = ViewBindings.findChildViewById(rootView, id);
      if (rvColor == null) {
        break missingId;
      }

      id = R.id.sbPeakingLevel;
      NumberLabelSeekBar sbPeakingLevel = ViewBindings.findChildViewById(rootView, id);
      if (sbPeakingLevel == null) {
        break missingId;
      }

      return new FragmentWit07SettingsSobelFilterBinding((ConstraintLayout) rootView, rvColor,
          sbPeakingLevel);
    }
    // The resource name of id turns the numeric identifier into a readable label for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
