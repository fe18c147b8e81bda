/*
 * Binds the Sobel filter settings layout to a holder that has the peaking color list and the
 * peaking level seek bar. inflate builds the tree and passes its root to bind. bind looks up both
 * views by ID under that root and builds the holder only when both are present, so a returned
 * binding never has a null field. Callers use the public fields directly and getRoot for the top
 * view.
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

public final class FragmentFosuiSettingsSobelFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView peakingColorRv;

  @NonNull
  public final NumberLabelSeekBar sbPeakingLevel;

  private FragmentFosuiSettingsSobelFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView peakingColorRv, @NonNull NumberLabelSeekBar sbPeakingLevel) {
    this.rootView = rootView;
    this.peakingColorRv = peakingColorRv;
    this.sbPeakingLevel = sbPeakingLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach. The caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentFosuiSettingsSobelFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation rather than by the inflater, so bind always
   * receives the layout's own root and never the parent.
   */
  @NonNull
  public static FragmentFosuiSettingsSobelFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fosui_settings_sobel_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsSobelFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, peakingColorRv first. If both views are absent, the exception
    // names peakingColorRv only.
    missingId: {
      id = R.id.peakingColorRv;
      RecyclerView peakingColorRv = ViewBindings.findChildViewById(rootView, id);
      if (peakingColorRv == null) {
        break missingId;
      }

      id = R.id.sbPeakingLevel;
      NumberLabelSeekBar sbPeakingLevel = ViewBindings.findChildViewById(rootView, id);
      if (sbPeakingLevel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element is another type fails here
      // with ClassCastException.
      return new FragmentFosuiSettingsSobelFilterBinding((LinearLayout) rootView, peakingColorRv,
          sbPeakingLevel);
    }
    // A missing view is reported as a NullPointerException carrying the full resource name,
    // instead of a null binding being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
