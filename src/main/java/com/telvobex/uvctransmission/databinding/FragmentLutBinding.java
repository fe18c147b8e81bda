/*
 * Binds the fragment_lut layout's three TextViews and two Switch widgets to typed fields under a
 * ConstraintLayout root. The inflate methods feed their inflated root to bind, which looks up the
 * six children in order and builds an instance only when all are present, otherwise throwing with
 * the first missing ID.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentLutBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot; bind casts the given root to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Final fields set only by the private constructor, which bind calls after every lookup
   * succeeded, so none is null.
   */
  @NonNull
  public final TextView fLutCude;

  @NonNull
  public final Switch fLutCudeSwitch;

  @NonNull
  public final TextView fLutIdl;

  @NonNull
  public final Switch fLutIdlSwitch;

  @NonNull
  public final TextView fileType1;

  @NonNull
  public final TextView fileType2;

  private FragmentLutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fLutCude,
      @NonNull Switch fLutCudeSwitch, @NonNull TextView fLutIdl, @NonNull Switch fLutIdlSwitch,
      @NonNull TextView fileType1, @NonNull TextView fileType2) {
    this.rootView = rootView;
    this.fLutCude = fLutCude;
    this.fLutCudeSwitch = fLutCudeSwitch;
    this.fLutIdl = fLutIdl;
    this.fLutIdlSwitch = fLutIdlSwitch;
    this.fileType1 = fileType1;
    this.fileType2 = fileType2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind; attaching is done afterwards
    // by addView.
    View root = inflater.inflate(R.layout.fragment_lut, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here with id still naming the view it sought, so the message
    // reports the first absent one in this order.
    missingId: {
      id = R.id.f_lut_cude;
      TextView fLutCude = ViewBindings.findChildViewById(rootView, id);
      if (fLutCude == null) {
        break missingId;
      }

      id = R.id.f_lut_cude_switch;
      Switch fLutCudeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fLutCudeSwitch == null) {
        break missingId;
      }

      id = R.id.f_lut_idl;
      TextView fLutIdl = ViewBindings.findChildViewById(rootView, id);
      if (fLutIdl == null) {
        break missingId;
      }

      id = R.id.f_lut_idl_switch;
      Switch fLutIdlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fLutIdlSwitch == null) {
        break missingId;
      }

      id = R.id.fileType1;
      TextView fileType1 = ViewBindings.findChildViewById(rootView, id);
      if (fileType1 == null) {
        break missingId;
      }

      id = R.id.fileType2;
      TextView fileType2 = ViewBindings.findChildViewById(rootView, id);
      if (fileType2 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new FragmentLutBinding((ConstraintLayout) rootView, fLutCude, fLutCudeSwitch, fLutIdl,
          fLutIdlSwitch, fileType1, fileType2);
    }
    // getResourceName expands the numeric ID into its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
