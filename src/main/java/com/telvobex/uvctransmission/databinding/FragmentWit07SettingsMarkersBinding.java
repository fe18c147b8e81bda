/*
 * Connects the fragment_wit07_settings_markers layout to typed fields: inflate builds the view
 * tree and passes its root to bind, which finds each of the eight child views by ID and hands them
 * with the root to the private constructor. The object holds four RecyclerView lists, one
 * NumberLabelSeekBar and three SwitchCompat switches, each set once. Callers can get an instance
 * only through inflate or bind, and bind throws rather than return an object with a null field.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentWit07SettingsMarkersBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMarkColor;

  @NonNull
  public final RecyclerView rvMarkWidth;

  @NonNull
  public final RecyclerView rvRateMark;

  @NonNull
  public final RecyclerView rvSafeMark;

  @NonNull
  public final NumberLabelSeekBar sbOpacity;

  @NonNull
  public final SwitchCompat swCenterMarker;

  @NonNull
  public final SwitchCompat swRatioMark;

  @NonNull
  public final SwitchCompat swSafeMaker;

  /**
   * Private so that each instance comes from bind, which has already checked every view passed in
   * for null.
   */
  private FragmentWit07SettingsMarkersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMarkColor, @NonNull RecyclerView rvMarkWidth,
      @NonNull RecyclerView rvRateMark, @NonNull RecyclerView rvSafeMark,
      @NonNull NumberLabelSeekBar sbOpacity, @NonNull SwitchCompat swCenterMarker,
      @NonNull SwitchCompat swRatioMark, @NonNull SwitchCompat swSafeMaker) {
    this.rootView = rootView;
    this.rvMarkColor = rvMarkColor;
    this.rvMarkWidth = rvMarkWidth;
    this.rvRateMark = rvRateMark;
    this.rvSafeMark = rvSafeMark;
    this.sbOpacity = sbOpacity;
    this.swCenterMarker = swCenterMarker;
    this.swRatioMark = swRatioMark;
    this.swSafeMaker = swSafeMaker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsMarkersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsMarkersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters and the
    // child is added separately below; with attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_wit07_settings_markers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsMarkersBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break out of this labeled block leaves
    // id naming the first missing view, checked from rvMarkColor through swSafeMaker.
    missingId: {
      id = R.id.rvMarkColor;
      RecyclerView rvMarkColor = ViewBindings.findChildViewById(rootView, id);
      if (rvMarkColor == null) {
        break missingId;
      }

      id = R.id.rvMarkWidth;
      RecyclerView rvMarkWidth = ViewBindings.findChildViewById(rootView, id);
      if (rvMarkWidth == null) {
        break missingId;
      }

      id = R.id.rvRateMark;
      RecyclerView rvRateMark = ViewBindings.findChildViewById(rootView, id);
      if (rvRateMark == null) {
        break missingId;
      }

      id = R.id.rvSafeMark;
      RecyclerView rvSafeMark = ViewBindings.findChildViewById(rootView, id);
      if (rvSafeMark == null) {
        break missingId;
      }

      id = R.id.sbOpacity;
      NumberLabelSeekBar sbOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sbOpacity == null) {
        break missingId;
      }

      id = R.id.swCenterMarker;
      SwitchCompat swCenterMarker = ViewBindings.findChildViewById(rootView, id);
      if (swCenterMarker == null) {
        break missingId;
      }

      id = R.id.swRatioMark;
      SwitchCompat swRatioMark = ViewBindings.findChildViewById(rootView, id);
      if (swRatioMark == null) {
        break missingId;
      }

      id = R.id.swSafeMaker;
      SwitchCompat swSafeMaker = ViewBindings.findChildViewById(rootView, id);
      if (swSafeMaker == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentWit07SettingsMarkersBinding((ConstraintLayout) rootView, rvMarkColor,
          rvMarkWidth, rvRateMark, rvSafeMark, sbOpacity, swCenterMarker, swRatioMark, swSafeMaker);
    }
    // Converts the numeric ID into a readable name of the form package:id/rvMarkWidth, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
