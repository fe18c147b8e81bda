/*
 * Binds view_bottom_navigation, a LinearLayout that holds three entries, each with a container and
 * an icon image. The inflate overloads create the root and pass it to bind. bind resolves all six
 * children once and stores them in final fields, so callers can set click listeners and icons
 * directly. If any child is absent, it throws instead of returning.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class ViewBottomNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final RelativeLayout deviceNavigationBtn;

  @NonNull
  public final ImageView personImg;

  @NonNull
  public final LinearLayout personNavigationBtn;

  @NonNull
  public final ImageView photosImg;

  @NonNull
  public final LinearLayout photosNavigationBtn;

  private ViewBottomNavigationBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceImg,
      @NonNull RelativeLayout deviceNavigationBtn, @NonNull ImageView personImg,
      @NonNull LinearLayout personNavigationBtn, @NonNull ImageView photosImg,
      @NonNull LinearLayout photosNavigationBtn) {
    this.rootView = rootView;
    this.deviceImg = deviceImg;
    this.deviceNavigationBtn = deviceNavigationBtn;
    this.personImg = personImg;
    this.personNavigationBtn = personNavigationBtn;
    this.photosImg = photosImg;
    this.photosNavigationBtn = photosNavigationBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. The root is added to parent by hand when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomNavigationBinding bind(@NonNull View rootView) {
    int id;
    // The lookups go device, person, photos, each icon before its container. A break leaves id set
    // to the first missing one.
    missingId: {
      id = R.id.deviceImg;
      ImageView deviceImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceImg == null) {
        break missingId;
      }

      // deviceNavigationBtn is looked up as a RelativeLayout, while the other two containers are
      // LinearLayouts. A different view type under that id would not match this field's type.
      id = R.id.deviceNavigationBtn;
      RelativeLayout deviceNavigationBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceNavigationBtn == null) {
        break missingId;
      }

      id = R.id.personImg;
      ImageView personImg = ViewBindings.findChildViewById(rootView, id);
      if (personImg == null) {
        break missingId;
      }

      id = R.id.personNavigationBtn;
      LinearLayout personNavigationBtn = ViewBindings.findChildViewById(rootView, id);
      if (personNavigationBtn == null) {
        break missingId;
      }

      id = R.id.photosImg;
      ImageView photosImg = ViewBindings.findChildViewById(rootView, id);
      if (photosImg == null) {
        break missingId;
      }

      id = R.id.photosNavigationBtn;
      LinearLayout photosNavigationBtn = ViewBindings.findChildViewById(rootView, id);
      if (photosNavigationBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException once all six
      // children were found.
      return new ViewBottomNavigationBinding((LinearLayout) rootView, deviceImg, deviceNavigationBtn,
          personImg, personNavigationBtn, photosImg, photosNavigationBtn);
    }
    // Example: if personNavigationBtn is missing, the fourth check breaks, and the message ends in
    // ":id/personNavigationBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
