/*
 * Connects the fragment_wit07_video_settings layout to a binding whose root is a ScrollView rather
 * than a ConstraintLayout. The binding holds a DoubleRadioGroup, three NumberLabelSeekBar controls
 * and two TextView labels. inflate builds the tree and passes its root to bind, which finds the
 * six child views by ID in declaration order. bind calls the private constructor only when all six
 * exist and throws NullPointerException naming the first missing one.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.DoubleRadioGroup;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentWit07VideoSettingsBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns ScrollView and the cast in bind requires the layout's
   * top element to be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final DoubleRadioGroup drgResolutionPriority;

  @NonNull
  public final NumberLabelSeekBar limitSizeSeekBar;

  @NonNull
  public final NumberLabelSeekBar rate1080pSeekBar;

  @NonNull
  public final TextView rate1080pTv;

  @NonNull
  public final NumberLabelSeekBar rate4kSeekBar;

  @NonNull
  public final TextView rate4kTv;

  /**
   * Private, so every instance is built by bind after all six lookups succeed; the fields are
   * final and never change after construction.
   */
  private FragmentWit07VideoSettingsBinding(@NonNull ScrollView rootView,
      @NonNull DoubleRadioGroup drgResolutionPriority,
      @NonNull NumberLabelSeekBar limitSizeSeekBar,
      @NonNull NumberLabelSeekBar rate1080pSeekBar, @NonNull TextView rate1080pTv,
      @NonNull NumberLabelSeekBar rate4kSeekBar, @NonNull TextView rate4kTv) {
    this.rootView = rootView;
    this.drgResolutionPriority = drgResolutionPriority;
    this.limitSizeSeekBar = limitSizeSeekBar;
    this.rate1080pSeekBar = rate1080pSeekBar;
    this.rate1080pTv = rate1080pTv;
    this.rate4kSeekBar = rate4kSeekBar;
    this.rate4kTv = rate4kTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07VideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07VideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the ScrollView itself and not the parent; the
    // parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_wit07_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07VideoSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from drgResolutionPriority to rate4kTv, and each one records its ID before
    // searching. For example, if rate1080pTv were absent, the block would exit with id equal to
    // R.id.rate1080pTv, and rate4kSeekBar and rate4kTv would not be searched.
    missingId: {
      id = R.id.drgResolutionPriority;
      DoubleRadioGroup drgResolutionPriority = ViewBindings.findChildViewById(rootView, id);
      if (drgResolutionPriority == null) {
        break missingId;
      }

      id = R.id.limitSizeSeekBar;
      NumberLabelSeekBar limitSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (limitSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.rate1080pSeekBar;
      NumberLabelSeekBar rate1080pSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rate1080pSeekBar == null) {
        break missingId;
      }

      id = R.id.rate1080pTv;
      TextView rate1080pTv = ViewBindings.findChildViewById(rootView, id);
      if (rate1080pTv == null) {
        break missingId;
      }

      id = R.id.rate4kSeekBar;
      NumberLabelSeekBar rate4kSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rate4kSeekBar == null) {
        break missingId;
      }

      id = R.id.rate4kTv;
      TextView rate4kTv = ViewBindings.findChildViewById(rootView, id);
      if (rate4kTv == null) {
        break missingId;
      }

      // Reached only after all six checks pass; a layout whose root is not a ScrollView fails here
      // with ClassCastException.
      return new FragmentWit07VideoSettingsBinding((ScrollView) rootView, drgResolutionPriority,
          limitSizeSeekBar, rate1080pSeekBar, rate1080pTv, rate4kSeekBar, rate4kTv);
    }
    // getResourceName converts the numeric ID left in id into its qualified name, which becomes
    // part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
