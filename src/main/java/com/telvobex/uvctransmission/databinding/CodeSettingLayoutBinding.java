/*
 * Binds the code-setting layout to typed fields. inflate builds the views and passes the root to
 * bind. bind resolves six children by id in a fixed order: two nested ConstraintLayout containers,
 * a seek bar, a switch and two text views. It stores them with the root, cast to ConstraintLayout,
 * in one object whose fields never change. The first child that cannot be found ends the lookups,
 * and the exception reports it by resource name.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class CodeSettingLayoutBinding implements ViewBinding {
  /**
   * Outer root of the layout, separate from the two nested ConstraintLayout fields, which are
   * children found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout VBRBitrateRaw;

  @NonNull
  public final ConstraintLayout bitRateRaw;

  @NonNull
  public final SeekBar bitRateSeekBar;

  @NonNull
  public final TextView bitRateSeekBarSize;

  @NonNull
  public final Switch bitRateSwitch;

  @NonNull
  public final TextView bitRateType;

  private CodeSettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout VBRBitrateRaw, @NonNull ConstraintLayout bitRateRaw,
      @NonNull SeekBar bitRateSeekBar, @NonNull TextView bitRateSeekBarSize,
      @NonNull Switch bitRateSwitch, @NonNull TextView bitRateType) {
    this.rootView = rootView;
    this.VBRBitrateRaw = VBRBitrateRaw;
    this.bitRateRaw = bitRateRaw;
    this.bitRateSeekBar = bitRateSeekBar;
    this.bitRateSeekBarSize = bitRateSeekBarSize;
    this.bitRateSwitch = bitRateSwitch;
    this.bitRateType = bitRateType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and no attach, so the root carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root rather than parent; the manual
    // addView below then needs parent to be non-null.
    View root = inflater.inflate(R.layout.code_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeSettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow declaration order and each sets id first. If VBRBitrate_raw and bitRate_raw
    // exist but bitRateSeekBar does not, the break fires at the third lookup, id stays at
    // bitRateSeekBar, and bitRateSeekBarSize, bitRateSwitch and bitRateType are never searched.
    missingId: {
      id = R.id.VBRBitrate_raw;
      ConstraintLayout VBRBitrateRaw = ViewBindings.findChildViewById(rootView, id);
      if (VBRBitrateRaw == null) {
        break missingId;
      }

      id = R.id.bitRate_raw;
      ConstraintLayout bitRateRaw = ViewBindings.findChildViewById(rootView, id);
      if (bitRateRaw == null) {
        break missingId;
      }

      id = R.id.bitRateSeekBar;
      SeekBar bitRateSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (bitRateSeekBar == null) {
        break missingId;
      }

      id = R.id.bitRateSeekBarSize;
      TextView bitRateSeekBarSize = ViewBindings.findChildViewById(rootView, id);
      if (bitRateSeekBarSize == null) {
        break missingId;
      }

      id = R.id.bitRateSwitch;
      Switch bitRateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bitRateSwitch == null) {
        break missingId;
      }

      id = R.id.bitRateType;
      TextView bitRateType = ViewBindings.findChildViewById(rootView, id);
      if (bitRateType == null) {
        break missingId;
      }

      // All six children were found; the root cast throws if the layout's root is not a
      // ConstraintLayout.
      return new CodeSettingLayoutBinding((ConstraintLayout) rootView, VBRBitrateRaw, bitRateRaw,
          bitRateSeekBar, bitRateSeekBarSize, bitRateSwitch, bitRateType);
    }
    // Runs only after a break; it converts the id of the first missing view into its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
