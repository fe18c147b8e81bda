/*
 * Binds the fragment_superimposedimage2 layout to typed view fields, held with the ScrollView
 * root. The fields are an inner ConstraintLayout, an alpha SeekBar with its text views, a name and
 * a title, and a RadioGroup with two RadioButtons. inflate creates the tree and hands its root to
 * bind. bind looks up all nine children by id and either wraps them or throws a
 * NullPointerException naming the first id not found. A returned binding thus always has every
 * field non-null, and the fields are final.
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

public final class FragmentSuperimposedimage2Binding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns the ScrollView type that bind casts to.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout14;

  @NonNull
  public final SeekBar fSupImgAlphaSeekBar;

  @NonNull
  public final TextView fSupImgAlphaSize;

  @NonNull
  public final TextView fSupImgAlphaTitle;

  @NonNull
  public final TextView fSupImgName;

  @NonNull
  public final RadioGroup fSupImgSwitch;

  @NonNull
  public final RadioButton fSupImgSwitchOff;

  @NonNull
  public final RadioButton fSupImgSwitchOn;

  @NonNull
  public final TextView fSupImgTitle;

  private FragmentSuperimposedimage2Binding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout14, @NonNull SeekBar fSupImgAlphaSeekBar,
      @NonNull TextView fSupImgAlphaSize, @NonNull TextView fSupImgAlphaTitle,
      @NonNull TextView fSupImgName, @NonNull RadioGroup fSupImgSwitch,
      @NonNull RadioButton fSupImgSwitchOff, @NonNull RadioButton fSupImgSwitchOn,
      @NonNull TextView fSupImgTitle) {
    this.rootView = rootView;
    this.constraintLayout14 = constraintLayout14;
    this.fSupImgAlphaSeekBar = fSupImgAlphaSeekBar;
    this.fSupImgAlphaSize = fSupImgAlphaSize;
    this.fSupImgAlphaTitle = fSupImgAlphaTitle;
    this.fSupImgName = fSupImgName;
    this.fSupImgSwitch = fSupImgSwitch;
    this.fSupImgSwitchOff = fSupImgSwitchOff;
    this.fSupImgSwitchOn = fSupImgSwitchOn;
    this.fSupImgTitle = fSupImgTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperimposedimage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperimposedimage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns this layout's root for bind. attachToParent true
    // adds that root with addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_superimposedimage2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperimposedimage2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing ends the block and is reported.
    int id;
    missingId: {
      // Lookups run in field order. Since constraintLayout14 comes first, its absence is reported
      // even if later views such as f_sup_img_title are also absent.
      id = R.id.constraintLayout14;
      ConstraintLayout constraintLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout14 == null) {
        break missingId;
      }

      // The SeekBar and its two TextViews are bound independently; bind does not link their
      // values, it only finds them.
      id = R.id.f_sup_img_alpha_seekBar;
      SeekBar fSupImgAlphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fSupImgAlphaSeekBar == null) {
        break missingId;
      }

      id = R.id.f_sup_img_alpha_size;
      TextView fSupImgAlphaSize = ViewBindings.findChildViewById(rootView, id);
      if (fSupImgAlphaSize == null) {
        break missingId;
      }

      id = R.id.f_sup_img_alpha_title;
      TextView fSupImgAlphaTitle = ViewBindings.findChildViewById(rootView, id);
      if (fSupImgAlphaTitle == null) {
        break missingId;
      }

      id = R.id.f_sup_img_name;
      TextView fSupImgName = ViewBindings.findChildViewById(rootView, id);
      if (fSupImgName == null) {
        break missingId;
      }

      id = R.id.f_sup_img_switch;
      RadioGroup fSupImgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fSupImgSwitch == null) {
        break missingId;
      }

      // Each RadioButton is found by its own id anywhere in the tree under rootView, not through
      // fSupImgSwitch. A button placed outside the group would still be bound.
      id = R.id.f_sup_img_switch_off;
      RadioButton fSupImgSwitchOff = ViewBindings.findChildViewById(rootView, id);
      if (fSupImgSwitchOff == null) {
        break missingId;
      }

      id = R.id.f_sup_img_switch_on;
      RadioButton fSupImgSwitchOn = ViewBindings.findChildViewById(rootView, id);
      if (fSupImgSwitchOn == null) {
        break missingId;
      }

      id = R.id.f_sup_img_title;
      TextView fSupImgTitle = ViewBindings.findChildViewById(rootView, id);
      if (fSupImgTitle == null) {
        break missingId;
      }

      // Casting to ScrollView throws ClassCastException if the root is of another class, even
      // after all nine lookups have succeeded.
      return new FragmentSuperimposedimage2Binding((ScrollView) rootView, constraintLayout14,
          fSupImgAlphaSeekBar, fSupImgAlphaSize, fSupImgAlphaTitle, fSupImgName, fSupImgSwitch,
          fSupImgSwitchOff, fSupImgSwitchOn, fSupImgTitle);
    }
    // For example, a missing constraintLayout14 gives "Missing required view with ID:
    // com.telvobex.uvctransmission:id/constraintLayout14".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
