/*
 * Connects the waveform settings layout to a holder with a reset button and a type list. inflate
 * builds the tree from R.layout.fragment_fosui_settings_waveform and calls bind. bind finds each
 * child by ID in a fixed order and stops at the first one absent. The holder is only created once
 * both children are found, and its fields never change afterwards.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentFosuiSettingsWaveformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button resetBtn;

  /**
   * The RecyclerView is bound as is; adapter and layout manager are left for the caller to set.
   */
  @NonNull
  public final RecyclerView typeRv;

  private FragmentFosuiSettingsWaveformBinding(@NonNull LinearLayout rootView,
      @NonNull Button resetBtn, @NonNull RecyclerView typeRv) {
    this.rootView = rootView;
    this.resetBtn = resetBtn;
    this.typeRv = typeRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsWaveformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to size the root during inflation. addView is called afterwards only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentFosuiSettingsWaveformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fosui_settings_waveform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsWaveformBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // resetBtn is checked before typeRv, so when both are missing the message names resetBtn.
    missingId: {
      id = R.id.resetBtn;
      Button resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.typeRv;
      RecyclerView typeRv = ViewBindings.findChildViewById(rootView, id);
      if (typeRv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentFosuiSettingsWaveformBinding((LinearLayout) rootView, resetBtn, typeRv);
    }
    // Converts the ID left in id into its resource name and raises NullPointerException, so
    // binding never yields a holder with a null view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
