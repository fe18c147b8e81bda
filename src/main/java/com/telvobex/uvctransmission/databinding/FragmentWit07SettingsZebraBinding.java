/*
 * Connects the fragment_wit07_settings_zebra layout to a binding with a TextView, levelTitle, and
 * a NumberLabelSeekBar, sbLevel, over a ConstraintLayout root. inflate builds the layout and hands
 * its root to bind, which resolves levelTitle and then sbLevel by ID. bind calls the private
 * constructor only when both are present and throws NullPointerException otherwise.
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
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentWit07SettingsZebraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView levelTitle;

  @NonNull
  public final NumberLabelSeekBar sbLevel;

  private FragmentWit07SettingsZebraBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView levelTitle, @NonNull NumberLabelSeekBar sbLevel) {
    this.rootView = rootView;
    this.levelTitle = levelTitle;
    this.sbLevel = sbLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsZebraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsZebraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Creating the root detached means bind receives the layout's own root even when the caller
    // asks for attachment, because attachment happens on the next line.
    View root = inflater.inflate(R.layout.fragment_wit07_settings_zebra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsZebraBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit path for all missing views; id holds the last ID tried,
    // which is the one not found.
    missingId: {
      id = R.id.levelTitle;
      TextView levelTitle = ViewBindings.findChildViewById(rootView, id);
      if (levelTitle == null) {
        break missingId;
      }

      id = R.id.sbLevel;
      NumberLabelSeekBar sbLevel = ViewBindings.findChildViewById(rootView, id);
      if (sbLevel == null) {
        break missingId;
      }

      return new FragmentWit07SettingsZebraBinding((ConstraintLayout) rootView, levelTitle,
          sbLevel);
    }
    // Looks up the full resource name of that ID so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
