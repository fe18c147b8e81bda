/*
 * Binds a ScrollView-rooted layout to seven required child views: two radio buttons and their
 * RadioGroup, a SeekBar and three TextViews. Both inflate overloads end in bind, which looks each
 * view up by id in a fixed order and fails fast with the name of the first one absent. Unlike
 * FragmentDisplay2Binding, it has no constraintLayout15 field and does not require that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentDisplayBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object passed to bind, only cast.
   */
  @NonNull
  private final ScrollView rootView;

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
   * Only bind calls this, so every argument has already been checked non-null.
   */
  private FragmentDisplayBinding(@NonNull ScrollView rootView, @NonNull TextView fDpyColorRange,
      @NonNull RadioButton fDpyFullRange, @NonNull TextView fDpyLight,
      @NonNull SeekBar fDpyLightSeekBar, @NonNull TextView fDpyLightSize,
      @NonNull RadioButton fDpyLimitedRange, @NonNull RadioGroup fDpyRangeSet) {
    this.rootView = rootView;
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

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a container.
   */
  @NonNull
  public static FragmentDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root rather than the
    // parent; attaching, if asked, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findChildViewById result is cast to the declared local type, so an id that matches a view
   * of another class throws ClassCastException rather than reaching the missing-view path.
   */
  @NonNull
  public static FragmentDisplayBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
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

      return new FragmentDisplayBinding((ScrollView) rootView, fDpyColorRange, fDpyFullRange,
          fDpyLight, fDpyLightSeekBar, fDpyLightSize, fDpyLimitedRange, fDpyRangeSet);
    }
    // For example, with f_dpy_light absent, the exception message ends in a resource name of the
    // form package:id/f_dpy_light.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
