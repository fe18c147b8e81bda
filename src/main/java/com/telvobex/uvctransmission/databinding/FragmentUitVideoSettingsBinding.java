/*
 * Wraps the fragment_uit_video_settings layout, exposing two NumberLabelSeekBars, a LinearLayout,
 * a RecyclerView and a TextView found under a ScrollView root. Callers go through inflate, which
 * delegates to bind, or they bind a view tree they already have. bind resolves the five ids in
 * field order, and the private constructor runs only once all of them are found. A missing id ends
 * in a NullPointerException carrying its resource name.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentUitVideoSettingsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts to ScrollView, so that is the required root type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final NumberLabelSeekBar limitSizeSeekBar;

  @NonNull
  public final LinearLayout lyRotationAngle;

  @NonNull
  public final RecyclerView rvRecordStreamRotation;

  @NonNull
  public final NumberLabelSeekBar sbVideoBitrate;

  @NonNull
  public final TextView tvVideoBitrate;

  private FragmentUitVideoSettingsBinding(@NonNull ScrollView rootView,
      @NonNull NumberLabelSeekBar limitSizeSeekBar, @NonNull LinearLayout lyRotationAngle,
      @NonNull RecyclerView rvRecordStreamRotation, @NonNull NumberLabelSeekBar sbVideoBitrate,
      @NonNull TextView tvVideoBitrate) {
    this.rootView = rootView;
    this.limitSizeSeekBar = limitSizeSeekBar;
    this.lyRotationAngle = lyRotationAngle;
    this.rvRecordStreamRotation = rvRecordStreamRotation;
    this.sbVideoBitrate = sbVideoBitrate;
    this.tvVideoBitrate = tvVideoBitrate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUitVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUitVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the layout's root rather than parent.
    View root = inflater.inflate(R.layout.fragment_uit_video_settings, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUitVideoSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    missingId: {
      id = R.id.limitSizeSeekBar;
      NumberLabelSeekBar limitSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (limitSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.lyRotationAngle;
      LinearLayout lyRotationAngle = ViewBindings.findChildViewById(rootView, id);
      if (lyRotationAngle == null) {
        break missingId;
      }

      id = R.id.rvRecordStreamRotation;
      RecyclerView rvRecordStreamRotation = ViewBindings.findChildViewById(rootView, id);
      if (rvRecordStreamRotation == null) {
        break missingId;
      }

      id = R.id.sbVideoBitrate;
      // limitSizeSeekBar and sbVideoBitrate share the NumberLabelSeekBar class and are told apart
      // only by id. If both are missing, the earlier one, limitSizeSeekBar, is the one reported.
      NumberLabelSeekBar sbVideoBitrate = ViewBindings.findChildViewById(rootView, id);
      if (sbVideoBitrate == null) {
        break missingId;
      }

      id = R.id.tvVideoBitrate;
      TextView tvVideoBitrate = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoBitrate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ScrollView.
      return new FragmentUitVideoSettingsBinding((ScrollView) rootView, limitSizeSeekBar,
          lyRotationAngle, rvRecordStreamRotation, sbVideoBitrate, tvVideoBitrate);
    }
    // id holds the last id tried, for example R.id.rvRecordStreamRotation when that lookup was the
    // one to return null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
