/*
 * Connects the fragment_wit07_settings_waveform layout to a binding with a Button, btResize, a
 * RecyclerView, rvTypes, and a TextView, title, under a ConstraintLayout root. inflate builds the
 * view tree and delegates to bind, which looks up the three views in that order. bind constructs
 * the binding only when all are found, and otherwise throws NullPointerException with the resource
 * name of the first missing ID.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentWit07SettingsWaveformBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btResize;

  @NonNull
  public final RecyclerView rvTypes;

  @NonNull
  public final TextView title;

  private FragmentWit07SettingsWaveformBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btResize, @NonNull RecyclerView rvTypes, @NonNull TextView title) {
    this.rootView = rootView;
    this.btResize = btResize;
    this.rvTypes = rvTypes;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsWaveformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsWaveformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true, the parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_wit07_settings_waveform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsWaveformBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id already set, so with btResize present but rvTypes
    // absent, id holds R.id.rvTypes and title is never searched.
    missingId: {
      id = R.id.btResize;
      Button btResize = ViewBindings.findChildViewById(rootView, id);
      if (btResize == null) {
        break missingId;
      }

      id = R.id.rvTypes;
      RecyclerView rvTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvTypes == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Each of the three lookups has passed at this point, so every public field of the new
      // object is non-null.
      return new FragmentWit07SettingsWaveformBinding((ConstraintLayout) rootView, btResize, rvTypes,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
