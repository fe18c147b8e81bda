/*
 * Binds the views of the fragment_lut2 layout to typed fields: two ConstraintLayouts, three
 * TextViews and two RadioGroups, each group with an on and an off RadioButton. The inflate methods
 * create the layout and pass its root to bind, or a caller can hand bind a root it already has.
 * bind searches for the twelve children in a fixed order and builds an instance only if all exist;
 * the first missing one ends the search with an exception that names it.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentLut2Binding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a ScrollView; bind casts to that type, so the layout's
   * top element must be one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is final and non-null on a built object, since the private constructor is
   * reached only after all lookups succeed.
   */
  @NonNull
  public final ConstraintLayout constraintLayout10;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final TextView fLutCude;

  @NonNull
  public final RadioGroup fLutCudeSwitch;

  @NonNull
  public final RadioButton fLutCudeSwitchOff;

  @NonNull
  public final RadioButton fLutCudeSwitchOn;

  @NonNull
  public final TextView fLutIdl;

  @NonNull
  public final RadioGroup fLutIdlSwitch;

  @NonNull
  public final RadioButton fLutIdlSwitchOff;

  @NonNull
  public final RadioButton fLutIdlSwitchOn;

  @NonNull
  public final TextView fileType1;

  @NonNull
  public final TextView fileType2;

  /**
   * Only bind calls this constructor, and by then every argument has been checked for null.
   */
  private FragmentLut2Binding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout10, @NonNull ConstraintLayout constraintLayout9,
      @NonNull TextView fLutCude, @NonNull RadioGroup fLutCudeSwitch,
      @NonNull RadioButton fLutCudeSwitchOff, @NonNull RadioButton fLutCudeSwitchOn,
      @NonNull TextView fLutIdl, @NonNull RadioGroup fLutIdlSwitch,
      @NonNull RadioButton fLutIdlSwitchOff, @NonNull RadioButton fLutIdlSwitchOn,
      @NonNull TextView fileType1, @NonNull TextView fileType2) {
    this.rootView = rootView;
    this.constraintLayout10 = constraintLayout10;
    this.constraintLayout9 = constraintLayout9;
    this.fLutCude = fLutCude;
    this.fLutCudeSwitch = fLutCudeSwitch;
    this.fLutCudeSwitchOff = fLutCudeSwitchOff;
    this.fLutCudeSwitchOn = fLutCudeSwitchOn;
    this.fLutIdl = fLutIdl;
    this.fLutIdlSwitch = fLutIdlSwitch;
    this.fLutIdlSwitchOff = fLutIdlSwitchOff;
    this.fLutIdlSwitchOn = fLutIdlSwitchOn;
    this.fileType1 = fileType1;
    this.fileType2 = fileType2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLut2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout params from the layout file have no parent
    // to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLut2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the layout root itself; attaching, when
    // asked, happens separately below.
    View root = inflater.inflate(R.layout.fragment_lut2, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLut2Binding bind(@NonNull View rootView) {
    // Records the ID of the current lookup so the error path can report which view was absent.
    int id;
    // Every failed lookup breaks out of this block; reaching its end means all twelve views were
    // found.
    missingId: {
      // The order here decides which ID is reported: with constraintLayout10 and fileType2 both
      // absent, constraintLayout10 is named and fileType2 is never searched.
      id = R.id.constraintLayout10;
      ConstraintLayout constraintLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout10 == null) {
        break missingId;
      }

      id = R.id.constraintLayout9;
      ConstraintLayout constraintLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout9 == null) {
        break missingId;
      }

      id = R.id.f_lut_cude;
      TextView fLutCude = ViewBindings.findChildViewById(rootView, id);
      if (fLutCude == null) {
        break missingId;
      }

      id = R.id.f_lut_cude_switch;
      RadioGroup fLutCudeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fLutCudeSwitch == null) {
        break missingId;
      }

      id = R.id.f_lut_cude_switch_off;
      RadioButton fLutCudeSwitchOff = ViewBindings.findChildViewById(rootView, id);
      if (fLutCudeSwitchOff == null) {
        break missingId;
      }

      id = R.id.f_lut_cude_switch_on;
      RadioButton fLutCudeSwitchOn = ViewBindings.findChildViewById(rootView, id);
      if (fLutCudeSwitchOn == null) {
        break missingId;
      }

      id = R.id.f_lut_idl;
      TextView fLutIdl = ViewBindings.findChildViewById(rootView, id);
      if (fLutIdl == null) {
        break missingId;
      }

      id = R.id.f_lut_idl_switch;
      RadioGroup fLutIdlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fLutIdlSwitch == null) {
        break missingId;
      }

      id = R.id.f_lut_idl_switch_off;
      RadioButton fLutIdlSwitchOff = ViewBindings.findChildViewById(rootView, id);
      if (fLutIdlSwitchOff == null) {
        break missingId;
      }

      id = R.id.f_lut_idl_switch_on;
      RadioButton fLutIdlSwitchOn = ViewBindings.findChildViewById(rootView, id);
      if (fLutIdlSwitchOn == null) {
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

      // Fails with ClassCastException if the root passed to bind is not a ScrollView.
      return new FragmentLut2Binding((ScrollView) rootView, constraintLayout10, constraintLayout9,
          fLutCude, fLutCudeSwitch, fLutCudeSwitchOff, fLutCudeSwitchOn, fLutIdl, fLutIdlSwitch,
          fLutIdlSwitchOff, fLutIdlSwitchOn, fileType1, fileType2);
    }
    // Only reached by a break; getResourceName gives the readable resource name of the ID that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
