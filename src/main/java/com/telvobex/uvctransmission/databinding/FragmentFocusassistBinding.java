/*
 * Binds a layout whose root is a ConstraintLayout to nine required child views: a RadioGroup with
 * four radio buttons, a SeekBar and three TextViews. Callers obtain it from an inflate overload or
 * by passing an already inflated root to bind, which resolves every id before constructing the
 * object. It has the same child fields as FragmentFocusassist2Binding except constraintLayout11,
 * and its getRoot returns a ConstraintLayout instead of a ScrollView.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentFocusassistBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so bind throws ClassCastException if the inflated root is any other
   * kind of view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton fFatFColorB;

  @NonNull
  public final RadioButton fFatFColorG;

  @NonNull
  public final RadioButton fFatFColorR;

  @NonNull
  public final RadioGroup fFatFColorSet;

  @NonNull
  public final RadioButton fFatFColorW;

  @NonNull
  public final TextView fFatFcolor;

  @NonNull
  public final TextView fFatSvy;

  @NonNull
  public final SeekBar fFatSvySeekBar;

  @NonNull
  public final TextView fFatSvySize;

  private FragmentFocusassistBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton fFatFColorB, @NonNull RadioButton fFatFColorG,
      @NonNull RadioButton fFatFColorR, @NonNull RadioGroup fFatFColorSet,
      @NonNull RadioButton fFatFColorW, @NonNull TextView fFatFcolor, @NonNull TextView fFatSvy,
      @NonNull SeekBar fFatSvySeekBar, @NonNull TextView fFatSvySize) {
    this.rootView = rootView;
    this.fFatFColorB = fFatFColorB;
    this.fFatFColorG = fFatFColorG;
    this.fFatFColorR = fFatFColorR;
    this.fFatFColorSet = fFatFColorSet;
    this.fFatFColorW = fFatFColorW;
    this.fFatFcolor = fFatFcolor;
    this.fFatSvy = fFatSvy;
    this.fFatSvySeekBar = fFatSvySeekBar;
    this.fFatSvySize = fFatSvySize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching; the root is left detached for the caller to
   * place.
   */
  @NonNull
  public static FragmentFocusassistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFocusassistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the inflated root; the
    // parent, when non-null, gives the root its layout params.
    View root = inflater.inflate(R.layout.fragment_focusassist, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups cover descendants of rootView only; rootView itself is not matched, even if it carries
   * one of these ids.
   */
  @NonNull
  public static FragmentFocusassistBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.f_fat_fColor_B;
      RadioButton fFatFColorB = ViewBindings.findChildViewById(rootView, id);
      if (fFatFColorB == null) {
        break missingId;
      }

      id = R.id.f_fat_fColor_G;
      RadioButton fFatFColorG = ViewBindings.findChildViewById(rootView, id);
      if (fFatFColorG == null) {
        break missingId;
      }

      id = R.id.f_fat_fColor_R;
      RadioButton fFatFColorR = ViewBindings.findChildViewById(rootView, id);
      if (fFatFColorR == null) {
        break missingId;
      }

      id = R.id.f_fat_fColorSet;
      RadioGroup fFatFColorSet = ViewBindings.findChildViewById(rootView, id);
      if (fFatFColorSet == null) {
        break missingId;
      }

      id = R.id.f_fat_fColor_W;
      RadioButton fFatFColorW = ViewBindings.findChildViewById(rootView, id);
      if (fFatFColorW == null) {
        break missingId;
      }

      id = R.id.f_fat_fcolor;
      TextView fFatFcolor = ViewBindings.findChildViewById(rootView, id);
      if (fFatFcolor == null) {
        break missingId;
      }

      id = R.id.f_fat_Svy;
      TextView fFatSvy = ViewBindings.findChildViewById(rootView, id);
      if (fFatSvy == null) {
        break missingId;
      }

      id = R.id.f_fat_Svy_seekBar;
      SeekBar fFatSvySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fFatSvySeekBar == null) {
        break missingId;
      }

      id = R.id.f_fat_Svy_size;
      TextView fFatSvySize = ViewBindings.findChildViewById(rootView, id);
      if (fFatSvySize == null) {
        break missingId;
      }

      // The cast here is why rootView must be a ConstraintLayout, not just any ViewGroup holding
      // these ids.
      return new FragmentFocusassistBinding((ConstraintLayout) rootView, fFatFColorB, fFatFColorG,
          fFatFColorR, fFatFColorSet, fFatFColorW, fFatFcolor, fFatSvy, fFatSvySeekBar,
          fFatSvySize);
    }
    // If several ids are absent, only the first in lookup order is named; with f_fat_fColor_G and
    // f_fat_Svy both missing, the message names f_fat_fColor_G.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
