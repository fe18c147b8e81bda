/*
 * Wraps the fragment_superimposedimage layout in one object whose public final fields point at a
 * SeekBar, a Switch and four TextViews under a ScrollView root. inflate builds the view tree and
 * hands its root to bind, and bind can also be called on a tree the caller already holds. bind
 * finds every view before the private constructor runs. The first absent id ends in a
 * NullPointerException that names it.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentSuperimposedimageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SeekBar fSupImgAlphaSeekBar;

  @NonNull
  public final TextView fSupImgAlphaSize;

  @NonNull
  public final TextView fSupImgAlphaTitle;

  @NonNull
  public final TextView fSupImgName;

  @NonNull
  public final Switch fSupImgSwitch;

  @NonNull
  public final TextView fSupImgTitle;

  private FragmentSuperimposedimageBinding(@NonNull ScrollView rootView,
      @NonNull SeekBar fSupImgAlphaSeekBar, @NonNull TextView fSupImgAlphaSize,
      @NonNull TextView fSupImgAlphaTitle, @NonNull TextView fSupImgName,
      @NonNull Switch fSupImgSwitch, @NonNull TextView fSupImgTitle) {
    this.rootView = rootView;
    this.fSupImgAlphaSeekBar = fSupImgAlphaSeekBar;
    this.fSupImgAlphaSize = fSupImgAlphaSize;
    this.fSupImgAlphaTitle = fSupImgAlphaTitle;
    this.fSupImgName = fSupImgName;
    this.fSupImgSwitch = fSupImgSwitch;
    this.fSupImgTitle = fSupImgTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperimposedimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperimposedimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes this return the layout's own root rather than parent, and bind needs
    // that root; parent still shapes the layout params the inflater builds.
    View root = inflater.inflate(R.layout.fragment_superimposedimage, parent, false);
    // parent must be non-null whenever attachToParent is true; the one-argument inflate passes
    // null with false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperimposedimageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    missingId: {
      id = R.id.f_sup_img_alpha_seekBar;
      // The found view is cast to this variable's class, so a view with this id but another type
      // throws ClassCastException rather than giving null.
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
      Switch fSupImgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fSupImgSwitch == null) {
        break missingId;
      }

      id = R.id.f_sup_img_title;
      TextView fSupImgTitle = ViewBindings.findChildViewById(rootView, id);
      if (fSupImgTitle == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a ScrollView.
      return new FragmentSuperimposedimageBinding((ScrollView) rootView, fSupImgAlphaSeekBar,
          fSupImgAlphaSize, fSupImgAlphaTitle, fSupImgName, fSupImgSwitch, fSupImgTitle);
    }
    // id still holds the value from the failed lookup. If f_sup_img_name is absent, the three
    // views found before it are dropped and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
