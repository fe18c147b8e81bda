/*
 * Connects the fragment_wit07_settings_nine_grid layout to a binding with two RecyclerView fields,
 * rvLineColor and rvLineWidth, and a ConstraintLayout root. inflate builds the layout and calls
 * bind, which looks up both lists by ID in that order and calls the private constructor only when
 * both exist. Otherwise it throws NullPointerException with the missing resource name.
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

public final class FragmentWit07SettingsNineGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvLineColor;

  @NonNull
  public final RecyclerView rvLineWidth;

  private FragmentWit07SettingsNineGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvLineColor, @NonNull RecyclerView rvLineWidth) {
    this.rootView = rootView;
    this.rvLineColor = rvLineColor;
    this.rvLineWidth = rvLineWidth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsNineGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsNineGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always receives the layout's own root; if the parent were
    // attached here, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_wit07_settings_nine_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsNineGridBinding bind(@NonNull View rootView) {
    int id;
    // If rvLineColor is missing, the block is left before rvLineWidth is ever looked up, so the
    // exception reports only the first absent view.
    missingId: {
      id = R.id.rvLineColor;
      RecyclerView rvLineColor = ViewBindings.findChildViewById(rootView, id);
      if (rvLineColor == null) {
        break missingId;
      }

      id = R.id.rvLineWidth;
      RecyclerView rvLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (rvLineWidth == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentWit07SettingsNineGridBinding((ConstraintLayout) rootView, rvLineColor,
          rvLineWidth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
