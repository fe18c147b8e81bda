/*
 * Binds the bit-rate dialog layout to typed fields. inflate creates the views from the layout and
 * hands the root to bind. bind resolves five children in a fixed order: a seek bar, a switch and
 * three text views. Then it wraps them, with the root cast to ConstraintLayout, in one object
 * whose fields never change. Lookups stop at the first missing child, and the exception names that
 * child.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class BitRateSetDialogBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot; it is the same view bind received, so the child
   * fields always belong to this tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSeekBar BitRateSetViewBitRateSeekBar;

  @NonNull
  public final TextView BitRateSetViewBitRateTitleTv;

  @NonNull
  public final Switch BitRateSetViewBitRateVCSwh;

  @NonNull
  public final TextView BitRateSetViewBitRateValueTv;

  @NonNull
  public final TextView BitRateSetViewTitle;

  private BitRateSetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatSeekBar BitRateSetViewBitRateSeekBar,
      @NonNull TextView BitRateSetViewBitRateTitleTv, @NonNull Switch BitRateSetViewBitRateVCSwh,
      @NonNull TextView BitRateSetViewBitRateValueTv, @NonNull TextView BitRateSetViewTitle) {
    this.rootView = rootView;
    this.BitRateSetViewBitRateSeekBar = BitRateSetViewBitRateSeekBar;
    this.BitRateSetViewBitRateTitleTv = BitRateSetViewBitRateTitleTv;
    this.BitRateSetViewBitRateVCSwh = BitRateSetViewBitRateVCSwh;
    this.BitRateSetViewBitRateValueTv = BitRateSetViewBitRateValueTv;
    this.BitRateSetViewTitle = BitRateSetViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BitRateSetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent; callers that
    // add it to a container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BitRateSetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, which bind
    // needs. Attachment happens on the next lines instead, so attachToParent true with a null
    // parent throws.
    View root = inflater.inflate(R.layout.bit_rate_set_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BitRateSetDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order, and each one updates id first. For example, if the
    // seek bar and title text are found but BitRateSetView_BitRate_VC_swh is absent, the break
    // leaves id at that switch's id and the two later lookups never run.
    missingId: {
      id = R.id.BitRateSetView_BitRateSeekBar;
      AppCompatSeekBar BitRateSetViewBitRateSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (BitRateSetViewBitRateSeekBar == null) {
        break missingId;
      }

      id = R.id.BitRateSetView_BitRate_Title_tv;
      TextView BitRateSetViewBitRateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (BitRateSetViewBitRateTitleTv == null) {
        break missingId;
      }

      id = R.id.BitRateSetView_BitRate_VC_swh;
      Switch BitRateSetViewBitRateVCSwh = ViewBindings.findChildViewById(rootView, id);
      if (BitRateSetViewBitRateVCSwh == null) {
        break missingId;
      }

      id = R.id.BitRateSetView_BitRate_Value_tv;
      TextView BitRateSetViewBitRateValueTv = ViewBindings.findChildViewById(rootView, id);
      if (BitRateSetViewBitRateValueTv == null) {
        break missingId;
      }

      id = R.id.BitRateSetView_Title;
      TextView BitRateSetViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (BitRateSetViewTitle == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new BitRateSetDialogBinding((ConstraintLayout) rootView, BitRateSetViewBitRateSeekBar,
          BitRateSetViewBitRateTitleTv, BitRateSetViewBitRateVCSwh, BitRateSetViewBitRateValueTv,
          BitRateSetViewTitle);
    }
    // getResourceName gives the full package:id/entry name of the first missing view, so the
    // message identifies it by name, not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
