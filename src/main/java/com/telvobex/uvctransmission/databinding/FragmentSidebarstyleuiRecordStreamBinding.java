/*
 * Binds the fragment_sidebarstyleui_record_stream layout to typed view fields, held with the
 * ScrollView root. The fields are three container layouts, a rotation list, a NumberLabelSeekBar,
 * three SwitchCompat toggles and a TextView. inflate creates the view tree and gives its root to
 * bind. bind finds all nine children by id in field order and wraps them, or throws a
 * NullPointerException naming the first id not found. The constructor is private and called only
 * from bind, so every returned binding has all nine fields non-null and fixed.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentSidebarstyleuiRecordStreamBinding implements ViewBinding {
  /**
   * Typed ScrollView to match the cast in bind; getRoot returns it without widening.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout ly4KEncodeEnable;

  @NonNull
  public final LinearLayout lyBitrate;

  @NonNull
  public final LinearLayout lyRotationAngle;

  @NonNull
  public final RecyclerView rvRecordStreamRotation;

  /**
   * NumberLabelSeekBar comes from the project's own sidebarstyleui view package and is bound the
   * same way as the platform widgets.
   */
  @NonNull
  public final NumberLabelSeekBar sbVideoBitrate;

  @NonNull
  public final SwitchCompat sw4KEncodeEnable;

  @NonNull
  public final SwitchCompat swLutRecordStream;

  @NonNull
  public final SwitchCompat swRecordStreamRotation;

  @NonNull
  public final TextView tvVideoBitrate;

  private FragmentSidebarstyleuiRecordStreamBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout ly4KEncodeEnable, @NonNull LinearLayout lyBitrate,
      @NonNull LinearLayout lyRotationAngle, @NonNull RecyclerView rvRecordStreamRotation,
      @NonNull NumberLabelSeekBar sbVideoBitrate, @NonNull SwitchCompat sw4KEncodeEnable,
      @NonNull SwitchCompat swLutRecordStream, @NonNull SwitchCompat swRecordStreamRotation,
      @NonNull TextView tvVideoBitrate) {
    this.rootView = rootView;
    this.ly4KEncodeEnable = ly4KEncodeEnable;
    this.lyBitrate = lyBitrate;
    this.lyRotationAngle = lyRotationAngle;
    this.rvRecordStreamRotation = rvRecordStreamRotation;
    this.sbVideoBitrate = sbVideoBitrate;
    this.sw4KEncodeEnable = sw4KEncodeEnable;
    this.swLutRecordStream = swLutRecordStream;
    this.swRecordStreamRotation = swRecordStreamRotation;
    this.tvVideoBitrate = tvVideoBitrate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSidebarstyleuiRecordStreamBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSidebarstyleuiRecordStreamBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching in the inflater keeps its return value the layout's own root. attachToParent
    // true then calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sidebarstyleui_record_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSidebarstyleuiRecordStreamBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing ends the block and is reported.
    int id;
    missingId: {
      // The lookup order follows the fields, so when several views are absent the message names
      // the first in this list, for example ly4KEncodeEnable before tvVideoBitrate.
      id = R.id.ly4KEncodeEnable;
      RelativeLayout ly4KEncodeEnable = ViewBindings.findChildViewById(rootView, id);
      if (ly4KEncodeEnable == null) {
        break missingId;
      }

      id = R.id.lyBitrate;
      LinearLayout lyBitrate = ViewBindings.findChildViewById(rootView, id);
      if (lyBitrate == null) {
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
      // findChildViewById takes its result type from this assignment. A view with this id that is
      // not a NumberLabelSeekBar therefore throws ClassCastException here instead of taking the
      // missing-view path.
      NumberLabelSeekBar sbVideoBitrate = ViewBindings.findChildViewById(rootView, id);
      if (sbVideoBitrate == null) {
        break missingId;
      }

      // The three SwitchCompat toggles are separate required views; each has its own id check, and
      // any one that is absent fails the whole bind.
      id = R.id.sw4KEncodeEnable;
      SwitchCompat sw4KEncodeEnable = ViewBindings.findChildViewById(rootView, id);
      if (sw4KEncodeEnable == null) {
        break missingId;
      }

      id = R.id.swLutRecordStream;
      SwitchCompat swLutRecordStream = ViewBindings.findChildViewById(rootView, id);
      if (swLutRecordStream == null) {
        break missingId;
      }

      id = R.id.swRecordStreamRotation;
      SwitchCompat swRecordStreamRotation = ViewBindings.findChildViewById(rootView, id);
      if (swRecordStreamRotation == null) {
        break missingId;
      }

      id = R.id.tvVideoBitrate;
      TextView tvVideoBitrate = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoBitrate == null) {
        break missingId;
      }

      // A root that is not a ScrollView passes all nine lookups and then fails this cast with
      // ClassCastException.
      return new FragmentSidebarstyleuiRecordStreamBinding((ScrollView) rootView, ly4KEncodeEnable,
          lyBitrate, lyRotationAngle, rvRecordStreamRotation, sbVideoBitrate, sw4KEncodeEnable,
          swLutRecordStream, swRecordStreamRotation, tvVideoBitrate);
    }
    // For example, a missing tvVideoBitrate gives "Missing required view with ID:
    // com.telvobex.uvctransmission:id/tvVideoBitrate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
