/*
 * Binds the fragment_fosui_settings_monachrome layout, whose LinearLayout root holds a single
 * RecyclerView. inflate creates the tree and passes its root to bind. bind needs only one lookup,
 * so it checks it directly instead of through a labelled block.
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

public final class FragmentFosuiSettingsMonachromeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView colorRv;

  private FragmentFosuiSettingsMonachromeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView colorRv) {
    this.rootView = rootView;
    this.colorRv = colorRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsMonachromeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiSettingsMonachromeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fosui_settings_monachrome, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsMonachromeBinding bind(@NonNull View rootView) {
    // findChildViewById searches below the root only, so an id on the root view itself would not
    // match.
    int id = R.id.colorRv;
    RecyclerView colorRv = ViewBindings.findChildViewById(rootView, id);
    if (colorRv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast to LinearLayout throws ClassCastException if the layout's root is some other view
    // type.
    return new FragmentFosuiSettingsMonachromeBinding((LinearLayout) rootView, colorRv);
  }
}
