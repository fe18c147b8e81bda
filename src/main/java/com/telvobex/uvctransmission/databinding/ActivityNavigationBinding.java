/*
 * Binds the activity_navigation layout, whose root is a RelativeLayout, to three typed fields: a
 * WindowInsetsFrameLayout container, a plain View line and a BottomNavigationView. Both inflate
 * overloads end in bind, which looks up the three ids in order and throws an exception naming the
 * first one that is absent.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.view.BottomNavigationView;
import com.telvobex.uvctransmission.baseproject.view.WindowInsetsFrameLayout;

/**
 * Instances exist only through bind, so all three public fields are non-null on any built object.
 */
@SuppressWarnings("ALL")
public final class ActivityNavigationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WindowInsetsFrameLayout container;

  @NonNull
  public final View line;

  @NonNull
  public final BottomNavigationView mainNavigation;

  private ActivityNavigationBinding(@NonNull RelativeLayout rootView,
      @NonNull WindowInsetsFrameLayout container, @NonNull View line,
      @NonNull BottomNavigationView mainNavigation) {
    this.rootView = rootView;
    this.container = container;
    this.line = line;
    this.mainNavigation = mainNavigation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the inflated root and uses
    // parent only for layout params. attachToParent set to true needs a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.activity_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A missing id breaks out with id still set to it. For example, if container and line resolve
    // but mainNavigation does not, the message names mainNavigation.
    missingId: {
      id = R.id.container;
      WindowInsetsFrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.mainNavigation;
      BottomNavigationView mainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainNavigation == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout fails with
      // ClassCastException, and only after all three lookups have succeeded.
      return new ActivityNavigationBinding((RelativeLayout) rootView, container, line,
          mainNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
