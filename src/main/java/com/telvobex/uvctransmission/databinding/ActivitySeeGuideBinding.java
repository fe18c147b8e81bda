/*
 * Binds the activity_see_guide layout, exposing its ConstraintLayout root and one VideoView.
 * Either inflate overload ends in bind, which finds the video view by id and throws a
 * NullPointerException naming guide_VideoView if it is absent.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * Instances come only from bind, so guideVideoView is never null on a built object.
 */
@SuppressWarnings("ALL")
public final class ActivitySeeGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoView guideVideoView;

  private ActivitySeeGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoView guideVideoView) {
    this.rootView = rootView;
    this.guideVideoView = guideVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attachment to the addView below, so the returned root is the inflated layout
    // rather than parent. attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_see_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeeGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.guide_VideoView;
      // Null here means the id is not among the root's descendants. id already holds
      // guide_VideoView, so the message after the block can name it.
      VideoView guideVideoView = ViewBindings.findChildViewById(rootView, id);
      if (guideVideoView == null) {
        break missingId;
      }

      // The cast is unchecked, so a root of another type throws ClassCastException, and only after
      // the video view has been found.
      return new ActivitySeeGuideBinding((ConstraintLayout) rootView, guideVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
