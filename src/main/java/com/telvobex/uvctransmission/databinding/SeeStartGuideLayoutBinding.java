/*
 * Binds the see_start_guide_layout layout, which holds one image view and two text views under a
 * ConstraintLayout. inflate builds the tree from the resource and passes the root to bind. bind
 * resolves each child once and stores it in a final field, so later access costs no lookup. If any
 * child is missing, bind throws instead of returning a partly filled binding.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class SeeStartGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView startGuideFirstFrame;

  @NonNull
  public final TextView startGuidePlay;

  @NonNull
  public final TextView startGuideTutorial;

  private SeeStartGuideLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView startGuideFirstFrame, @NonNull TextView startGuidePlay,
      @NonNull TextView startGuideTutorial) {
    this.rootView = rootView;
    this.startGuideFirstFrame = startGuideFirstFrame;
    this.startGuidePlay = startGuidePlay;
    this.startGuideTutorial = startGuideTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeeStartGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeeStartGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root. The
    // root is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.see_start_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeStartGuideLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run image first, then play, then tutorial. The first one that finds nothing
    // breaks out with id still holding its id, so the views after it are never searched.
    missingId: {
      id = R.id.start_guide_firstFrame;
      ImageView startGuideFirstFrame = ViewBindings.findChildViewById(rootView, id);
      if (startGuideFirstFrame == null) {
        break missingId;
      }

      id = R.id.start_guide_play;
      TextView startGuidePlay = ViewBindings.findChildViewById(rootView, id);
      if (startGuidePlay == null) {
        break missingId;
      }

      id = R.id.start_guide_tutorial;
      TextView startGuideTutorial = ViewBindings.findChildViewById(rootView, id);
      if (startGuideTutorial == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new SeeStartGuideLayoutBinding((ConstraintLayout) rootView, startGuideFirstFrame,
          startGuidePlay, startGuideTutorial);
    }
    // Example: if start_guide_firstFrame is absent, the first check breaks at once, and the
    // message names ":id/start_guide_firstFrame" even if the other two views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
