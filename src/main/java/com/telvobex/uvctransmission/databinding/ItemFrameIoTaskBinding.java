/*
 * Gives typed access to the item_frame_io_task layout under a ConstraintLayout root. The inflate
 * overloads pass the built tree to bind. bind looks up eight children by ID in field order and
 * throws a NullPointerException naming the first one it cannot find. The root is also exposed as
 * layoutChannelInfo, which is taken from the root cast rather than looked up, so it and getRoot
 * return the same object.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class ItemFrameIoTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fileTypeTv;

  /**
   * Only the view is held; checked state and listeners are left to the code that uses the binding.
   */
  @NonNull
  public final CheckBox frameIoTaskCheckBox;

  @NonNull
  public final ImageView frameIoTaskImg;

  @NonNull
  public final TextView frameIoTaskName;

  @NonNull
  public final TextView frameIoUploadProgress;

  @NonNull
  public final TextView frameIoUploadSpeed;

  /**
   * Not a looked-up child but the root itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutChannelInfo;

  @NonNull
  public final TextView time;

  /**
   * Typed as plain View, so only View members are available without a cast.
   */
  @NonNull
  public final View verticalGuideline;

  /**
   * Private; bind is the only caller and passes the root twice, as rootView and as
   * layoutChannelInfo.
   */
  private ItemFrameIoTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileTypeTv, @NonNull CheckBox frameIoTaskCheckBox,
      @NonNull ImageView frameIoTaskImg, @NonNull TextView frameIoTaskName,
      @NonNull TextView frameIoUploadProgress, @NonNull TextView frameIoUploadSpeed,
      @NonNull ConstraintLayout layoutChannelInfo, @NonNull TextView time,
      @NonNull View verticalGuideline) {
    this.rootView = rootView;
    this.fileTypeTv = fileTypeTv;
    this.frameIoTaskCheckBox = frameIoTaskCheckBox;
    this.frameIoTaskImg = frameIoTaskImg;
    this.frameIoTaskName = frameIoTaskName;
    this.frameIoUploadProgress = frameIoUploadProgress;
    this.frameIoUploadSpeed = frameIoUploadSpeed;
    this.layoutChannelInfo = layoutChannelInfo;
    this.time = time;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrameIoTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFrameIoTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred to addView below, so a true attachToParent with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.item_frame_io_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrameIoTaskBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the missing view's ID.
    int id;
    // Lookups run in field order. If both time and fileTypeTv are missing, fileTypeTv is the one
    // reported.
    missingId: {
      id = R.id.file_type_tv;
      TextView fileTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeTv == null) {
        break missingId;
      }

      id = R.id.frame_io_task_check_box;
      CheckBox frameIoTaskCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (frameIoTaskCheckBox == null) {
        break missingId;
      }

      id = R.id.frame_io_task_img;
      ImageView frameIoTaskImg = ViewBindings.findChildViewById(rootView, id);
      if (frameIoTaskImg == null) {
        break missingId;
      }

      id = R.id.frame_io_task_name;
      TextView frameIoTaskName = ViewBindings.findChildViewById(rootView, id);
      if (frameIoTaskName == null) {
        break missingId;
      }

      id = R.id.frame_io_upload_progress;
      TextView frameIoUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (frameIoUploadProgress == null) {
        break missingId;
      }

      id = R.id.frame_io_upload_speed;
      TextView frameIoUploadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (frameIoUploadSpeed == null) {
        break missingId;
      }

      // Needs no null check because it is the root. It sits between the lookups only to keep field
      // order, and id still holds frame_io_upload_speed until the next assignment.
      ConstraintLayout layoutChannelInfo = (ConstraintLayout) rootView;

      // The lookups resume after the root cast. A missing time view is reported as "id/time".
      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      View verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Casts the root a second time. A root that is not a ConstraintLayout has already failed at
      // the earlier cast for layoutChannelInfo.
      return new ItemFrameIoTaskBinding((ConstraintLayout) rootView, fileTypeTv,
          frameIoTaskCheckBox, frameIoTaskImg, frameIoTaskName, frameIoUploadProgress,
          frameIoUploadSpeed, layoutChannelInfo, time, verticalGuideline);
    }
    // Reached only by a break, with id naming the lookup that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
