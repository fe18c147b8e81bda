/*
 * Binds the fragment_fosui_settings_limited_color layout to a RecyclerView and a
 * NumberLabelSeekBar held under a LinearLayout root. Callers either inflate, which creates the
 * view tree and then delegates to bind, or call bind directly on a tree they already have. Either
 * way, the instance exists only after both views are found.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentFosuiSettingsLimitedColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView colorRangeRv;

  @NonNull
  public final NumberLabelSeekBar sbLight;

  /**
   * Private, so bind is the sole way to build one and its null checks cover every field.
   */
  private FragmentFosuiSettingsLimitedColorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView colorRangeRv, @NonNull NumberLabelSeekBar sbLight) {
    this.rootView = rootView;
    this.colorRangeRv = colorRangeRv;
    this.sbLight = sbLight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsLimitedColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiSettingsLimitedColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fosui_settings_limited_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsLimitedColorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block lets each failed lookup jump straight to the shared error path below
    // while keeping the last assigned id.
    missingId: {
      id = R.id.colorRangeRv;
      RecyclerView colorRangeRv = ViewBindings.findChildViewById(rootView, id);
      if (colorRangeRv == null) {
        break missingId;
      }

      id = R.id.sbLight;
      NumberLabelSeekBar sbLight = ViewBindings.findChildViewById(rootView, id);
      if (sbLight == null) {
        // If sbLight is the missing one, colorRangeRv has already been found but is discarded
        // along with the partial result.
        break missingId;
      }

      return new FragmentFosuiSettingsLimitedColorBinding((LinearLayout) rootView, colorRangeRv,
          sbLight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
