/*
 * Binds the fragment_fosui_settings_luts layout: two Switch widgets and three TextViews under a
 * LinearLayout root. inflate creates the tree and passes the root to bind. bind checks the five
 * ids in the order cdlEnableSw, cdlSelectTv, lutEnableSw, lutImportBtn, lutSelectTv and stops at
 * the first one not found. The resulting object keeps no state beyond these view references.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentFosuiSettingsLutsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch cdlEnableSw;

  @NonNull
  public final TextView cdlSelectTv;

  @NonNull
  public final Switch lutEnableSw;

  @NonNull
  public final TextView lutImportBtn;

  @NonNull
  public final TextView lutSelectTv;

  private FragmentFosuiSettingsLutsBinding(@NonNull LinearLayout rootView,
      @NonNull Switch cdlEnableSw, @NonNull TextView cdlSelectTv, @NonNull Switch lutEnableSw,
      @NonNull TextView lutImportBtn, @NonNull TextView lutSelectTv) {
    this.rootView = rootView;
    this.cdlEnableSw = cdlEnableSw;
    this.cdlSelectTv = cdlSelectTv;
    this.lutEnableSw = lutEnableSw;
    this.lutImportBtn = lutImportBtn;
    this.lutSelectTv = lutSelectTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsLutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiSettingsLutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than the parent, which bind
    // needs; the optional addView then attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fosui_settings_luts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsLutsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cdlEnableSw;
      Switch cdlEnableSw = ViewBindings.findChildViewById(rootView, id);
      if (cdlEnableSw == null) {
        break missingId;
      }

      id = R.id.cdlSelectTv;
      TextView cdlSelectTv = ViewBindings.findChildViewById(rootView, id);
      if (cdlSelectTv == null) {
        break missingId;
      }

      id = R.id.lutEnableSw;
      Switch lutEnableSw = ViewBindings.findChildViewById(rootView, id);
      if (lutEnableSw == null) {
        break missingId;
      }

      id = R.id.lutImportBtn;
      // Example: a layout lacking only lutImportBtn passes the first three checks and leaves with
      // id set to R.id.lutImportBtn, so lutSelectTv is never looked up.
      TextView lutImportBtn = ViewBindings.findChildViewById(rootView, id);
      if (lutImportBtn == null) {
        break missingId;
      }

      id = R.id.lutSelectTv;
      TextView lutSelectTv = ViewBindings.findChildViewById(rootView, id);
      if (lutSelectTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout whose top element is another type fails
      // with ClassCastException rather than the NullPointerException below.
      return new FragmentFosuiSettingsLutsBinding((LinearLayout) rootView, cdlEnableSw, cdlSelectTv,
          lutEnableSw, lutImportBtn, lutSelectTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
