/*
 * Binds the zebra settings layout to a holder with a level title text view and a level seek bar.
 * inflate turns R.layout.fragment_fosui_settings_zebra into a view tree, optionally adds it to a
 * parent and passes the root to bind. bind resolves both children by ID and wraps them with the
 * root. If either child is absent, no holder is produced.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentFosuiSettingsZebraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a plain TextView; its text is not set here.
   */
  @NonNull
  public final TextView levelTitle;

  @NonNull
  public final NumberLabelSeekBar sbLevel;

  private FragmentFosuiSettingsZebraBinding(@NonNull LinearLayout rootView,
      @NonNull TextView levelTitle, @NonNull NumberLabelSeekBar sbLevel) {
    this.rootView = rootView;
    this.levelTitle = levelTitle;
    this.sbLevel = sbLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsZebraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the root itself. If attachToParent is true, the root is added
   * afterwards with addView, which needs parent to be non-null.
   */
  @NonNull
  public static FragmentFosuiSettingsZebraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fosui_settings_zebra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsZebraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search so the code after the block knows which view was missing.
    // levelTitle is checked first, so it is the one reported when both are absent.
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

      // A layout whose top element is not a LinearLayout fails here with ClassCastException.
      return new FragmentFosuiSettingsZebraBinding((LinearLayout) rootView, levelTitle, sbLevel);
    }
    // The exception message carries the resource name of the ID in id, for example the name of
    // R.id.sbLevel when only the seek bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
