/*
 * Keeps references to ten required views of a layout rooted in a ScrollView: a ConstraintLayout, a
 * RadioGroup with four radio buttons, a SeekBar and three TextViews. The inflate overloads build
 * the view tree and then delegate to bind, which is also the entry point for views inflated by
 * other means. bind resolves each id in turn and either returns a fully populated binding or
 * throws NullPointerException naming the first id it could not find.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentFocusassist2Binding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it as a ScrollView rather than a plain
   * View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout11;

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

  /**
   * Argument order must match the call at the end of bind, since several parameters share a type
   * and a swap would still compile.
   */
  private FragmentFocusassist2Binding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout11, @NonNull RadioButton fFatFColorB,
      @NonNull RadioButton fFatFColorG, @NonNull RadioButton fFatFColorR,
      @NonNull RadioGroup fFatFColorSet, @NonNull RadioButton fFatFColorW,
      @NonNull TextView fFatFcolor, @NonNull TextView fFatSvy, @NonNull SeekBar fFatSvySeekBar,
      @NonNull TextView fFatSvySize) {
    this.rootView = rootView;
    this.constraintLayout11 = constraintLayout11;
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
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form: no parent, so the inflated root gets no layout params from a container and
   * stays detached.
   */
  @NonNull
  public static FragmentFocusassist2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFocusassist2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root; the parent, if any, is used only
    // for layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_focusassist2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view, including the four radio buttons, is searched from rootView rather than from its
   * group; only views below rootView count, and rootView itself must be a ScrollView for the final
   * cast.
   */
  @NonNull
  public static FragmentFocusassist2Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.constraintLayout11;
      ConstraintLayout constraintLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout11 == null) {
        break missingId;
      }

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

      // f_fat_fColorSet is checked between the R and W buttons, so if it and f_fat_fColor_W are
      // both missing the message names f_fat_fColorSet.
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

      // Reached only after all ten lookups succeed, so every field the constructor stores is
      // non-null.
      return new FragmentFocusassist2Binding((ScrollView) rootView, constraintLayout11, fFatFColorB,
          fFatFColorG, fFatFColorR, fFatFColorSet, fFatFColorW, fFatFcolor, fFatSvy, fFatSvySeekBar,
          fFatSvySize);
    }
    // Turns the int id that failed into its resource name, such as package:id/f_fat_Svy_size, so
    // the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
