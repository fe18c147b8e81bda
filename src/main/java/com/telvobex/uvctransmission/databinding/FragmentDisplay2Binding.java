/*
 * Holds direct references to the eight required child views of a layout whose root is a
 * ScrollView, so callers read fields instead of searching the tree. An instance comes from either
 * inflate overload, which inflates the layout and hands it to bind, or from bind on a view
 * inflated elsewhere. bind finds every child by id and either builds the object or throws. Every
 * reference is final and non-null, so the binding points at the same views for its whole life.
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

public final class FragmentDisplay2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout15;

  @NonNull
  public final TextView fDpyColorRange;

  @NonNull
  public final RadioButton fDpyFullRange;

  @NonNull
  public final TextView fDpyLight;

  @NonNull
  public final SeekBar fDpyLightSeekBar;

  @NonNull
  public final TextView fDpyLightSize;

  @NonNull
  public final RadioButton fDpyLimitedRange;

  @NonNull
  public final RadioGroup fDpyRangeSet;

  /**
   * Private, so the only way in is through bind after all lookups succeed; it stores its arguments
   * without checking them.
   */
  private FragmentDisplay2Binding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout15, @NonNull TextView fDpyColorRange,
      @NonNull RadioButton fDpyFullRange, @NonNull TextView fDpyLight,
      @NonNull SeekBar fDpyLightSeekBar, @NonNull TextView fDpyLightSize,
      @NonNull RadioButton fDpyLimitedRange, @NonNull RadioGroup fDpyRangeSet) {
    this.rootView = rootView;
    this.constraintLayout15 = constraintLayout15;
    this.fDpyColorRange = fDpyColorRange;
    this.fDpyFullRange = fDpyFullRange;
    this.fDpyLight = fDpyLight;
    this.fDpyLightSeekBar = fDpyLightSeekBar;
    this.fDpyLightSize = fDpyLightSize;
    this.fDpyLimitedRange = fDpyLimitedRange;
    this.fDpyRangeSet = fDpyRangeSet;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplay2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentDisplay2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself; a given
    // parent only supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_display2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks only below rootView, not at rootView itself, and rootView must be a ScrollView or the
   * cast on return throws ClassCastException.
   */
  @NonNull
  public static FragmentDisplay2Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.constraintLayout15;
      ConstraintLayout constraintLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout15 == null) {
        break missingId;
      }

      id = R.id.f_dpy_color_range;
      TextView fDpyColorRange = ViewBindings.findChildViewById(rootView, id);
      if (fDpyColorRange == null) {
        break missingId;
      }

      id = R.id.f_dpy_full_range;
      RadioButton fDpyFullRange = ViewBindings.findChildViewById(rootView, id);
      if (fDpyFullRange == null) {
        break missingId;
      }

      id = R.id.f_dpy_light;
      TextView fDpyLight = ViewBindings.findChildViewById(rootView, id);
      if (fDpyLight == null) {
        break missingId;
      }

      id = R.id.f_dpy_light_seekBar;
      SeekBar fDpyLightSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fDpyLightSeekBar == null) {
        break missingId;
      }

      id = R.id.f_dpy_light_size;
      TextView fDpyLightSize = ViewBindings.findChildViewById(rootView, id);
      if (fDpyLightSize == null) {
        break missingId;
      }

      id = R.id.f_dpy_limited_range;
      RadioButton fDpyLimitedRange = ViewBindings.findChildViewById(rootView, id);
      if (fDpyLimitedRange == null) {
        break missingId;
      }

      id = R.id.f_dpy_rangeSet;
      RadioGroup fDpyRangeSet = ViewBindings.findChildViewById(rootView, id);
      if (fDpyRangeSet == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null.
      return new FragmentDisplay2Binding((ScrollView) rootView, constraintLayout15, fDpyColorRange,
          fDpyFullRange, fDpyLight, fDpyLightSeekBar, fDpyLightSize, fDpyLimitedRange, fDpyRangeSet);
    }
    // id still holds the first failed lookup: if constraintLayout15 and f_dpy_rangeSet are both
    // absent, only constraintLayout15 is named, as a string of the form
    // package:id/constraintLayout15.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
