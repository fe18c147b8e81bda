/*
 * View binding for the log layout, rooted at a ConstraintLayout. inflate creates the view tree and
 * passes its root to bind. bind resolves five children by their ids in order (return and save
 * controls, the log text view and two nested ConstraintLayouts) and only then calls the private
 * constructor. getRoot hands back the same root.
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

/**
 * Every public field is a distinct child found by lookup; none of them is the root object itself.
 */
public final class ActivityLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logReturnBtn;

  @NonNull
  public final TextView logSaveBtn;

  @NonNull
  public final TextView logTextView;

  @NonNull
  public final ConstraintLayout textLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  private ActivityLogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logReturnBtn,
      @NonNull TextView logSaveBtn, @NonNull TextView logTextView,
      @NonNull ConstraintLayout textLayout, @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.logReturnBtn = logReturnBtn;
    this.logSaveBtn = logSaveBtn;
    this.logTextView = logTextView;
    this.textLayout = textLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; a true attachToParent with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Layout ids use underscores while fields use camelCase; the lookup goes by the resource id,
      // not the field name.
      id = R.id.log_return_btn;
      ImageView logReturnBtn = ViewBindings.findChildViewById(rootView, id);
      if (logReturnBtn == null) {
        break missingId;
      }

      id = R.id.log_save_btn;
      TextView logSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (logSaveBtn == null) {
        break missingId;
      }

      id = R.id.log_text_view;
      TextView logTextView = ViewBindings.findChildViewById(rootView, id);
      if (logTextView == null) {
        break missingId;
      }

      id = R.id.text_layout;
      ConstraintLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityLogBinding((ConstraintLayout) rootView, logReturnBtn, logSaveBtn,
          logTextView, textLayout, titleLayout);
    }
    // The recorded id is that of the first child not found; its resource name becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
