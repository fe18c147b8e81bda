/*
 * Binds the fragment_fosui_settings_nine_grid layout to two RecyclerViews under a LinearLayout
 * root. inflate builds the tree and hands it to bind, which looks up lineColorRv, then
 * lineWidthRv. The instance is built only when both are present, and a miss ends in a
 * NullPointerException naming the missing id.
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

public final class FragmentFosuiSettingsNineGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lineColorRv;

  @NonNull
  public final RecyclerView lineWidthRv;

  private FragmentFosuiSettingsNineGridBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lineColorRv, @NonNull RecyclerView lineWidthRv) {
    this.rootView = rootView;
    this.lineColorRv = lineColorRv;
    this.lineWidthRv = lineWidthRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsNineGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiSettingsNineGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root instead of the parent, which is
    // what bind must receive; addView then attaches it when asked, needing a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fosui_settings_nine_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsNineGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lineColorRv;
      RecyclerView lineColorRv = ViewBindings.findChildViewById(rootView, id);
      if (lineColorRv == null) {
        break missingId;
      }

      id = R.id.lineWidthRv;
      RecyclerView lineWidthRv = ViewBindings.findChildViewById(rootView, id);
      // If only lineWidthRv is absent, id is R.id.lineWidthRv when the block is left, and the
      // already found lineColorRv is dropped.
      if (lineWidthRv == null) {
        break missingId;
      }

      return new FragmentFosuiSettingsNineGridBinding((LinearLayout) rootView, lineColorRv,
          lineWidthRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
