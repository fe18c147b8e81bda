/*
 * Binds view_battery, whose contents go straight into a parent that then serves as the root. The
 * contents are a background image, four guidelines and a level progress bar. inflate attaches the
 * layout to the given parent and binds that parent. bind resolves all six children once into final
 * fields, and it throws if any of them is missing.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class ViewBatteryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView batteryBackground;

  @NonNull
  public final Guideline guideLineBottom;

  @NonNull
  public final Guideline guideLineEnd;

  @NonNull
  public final Guideline guideLineStart;

  @NonNull
  public final Guideline guideLineTop;

  @NonNull
  public final ProgressBar pbBatteryLevel;

  private ViewBatteryBinding(@NonNull View rootView, @NonNull ImageView batteryBackground,
      @NonNull Guideline guideLineBottom, @NonNull Guideline guideLineEnd,
      @NonNull Guideline guideLineStart, @NonNull Guideline guideLineTop,
      @NonNull ProgressBar pbBatteryLevel) {
    this.rootView = rootView;
    this.batteryBackground = batteryBackground;
    this.guideLineBottom = guideLineBottom;
    this.guideLineEnd = guideLineEnd;
    this.guideLineStart = guideLineStart;
    this.guideLineTop = guideLineTop;
    this.pbBatteryLevel = pbBatteryLevel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once with the message "parent", because the inflated views need
    // a parent to attach to and to be found under.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are attached to parent, and the returned view is ignored; bind searches
    // under parent instead.
    inflater.inflate(R.layout.view_battery, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBatteryBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so the exception below names the first view in this
    // order that was not found, and none of the later ones.
    missingId: {
      id = R.id.battery_background;
      ImageView batteryBackground = ViewBindings.findChildViewById(rootView, id);
      if (batteryBackground == null) {
        break missingId;
      }

      // Guidelines are required here just like visible views. A layout without any one of the four
      // guideline ids fails to bind.
      id = R.id.guideLineBottom;
      Guideline guideLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBottom == null) {
        break missingId;
      }

      id = R.id.guideLineEnd;
      Guideline guideLineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideLineEnd == null) {
        break missingId;
      }

      id = R.id.guideLineStart;
      Guideline guideLineStart = ViewBindings.findChildViewById(rootView, id);
      if (guideLineStart == null) {
        break missingId;
      }

      id = R.id.guideLineTop;
      Guideline guideLineTop = ViewBindings.findChildViewById(rootView, id);
      if (guideLineTop == null) {
        break missingId;
      }

      id = R.id.pbBatteryLevel;
      ProgressBar pbBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (pbBatteryLevel == null) {
        break missingId;
      }

      // rootView is stored as a plain View, without a cast, so the host parent may be any view
      // type.
      return new ViewBatteryBinding(rootView, batteryBackground, guideLineBottom, guideLineEnd,
          guideLineStart, guideLineTop, pbBatteryLevel);
    }
    // Example: with guideLineEnd missing, the third check breaks, and the message ends in
    // ":id/guideLineEnd", even though the background and bottom guideline were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
