/*
 * Binds the upload list layout to a holder of nine child views plus the root. The children are
 * add, delete and prioritize icons, select and start check boxes, a selected-count label, an
 * empty-state panel, a file panel and the upload list. inflate creates the tree from
 * R.layout.fragment_frame_io_upload and calls bind. bind finds every child by its snake case ID
 * and builds the holder only when none is missing. Fields are final and set only through the
 * private constructor.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentFrameIoUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * frameIoAdd, frameIoDelete and frameIoPrioritize share the type ImageView and are told apart
   * only by their IDs, frame_io_add, frame_io_delete and frame_io_prioritize.
   */
  @NonNull
  public final ImageView frameIoAdd;

  @NonNull
  public final ImageView frameIoDelete;

  /**
   * frameIoNoFileLayout and frameIoUploadFileLayout are separate LinearLayout children, and both
   * are required for bind to succeed.
   */
  @NonNull
  public final LinearLayout frameIoNoFileLayout;

  @NonNull
  public final ImageView frameIoPrioritize;

  /**
   * frameIoSelect and frameIoStart are both CheckBox. Their check state is left untouched by
   * binding.
   */
  @NonNull
  public final CheckBox frameIoSelect;

  @NonNull
  public final TextView frameIoSelectNumber;

  @NonNull
  public final CheckBox frameIoStart;

  @NonNull
  public final LinearLayout frameIoUploadFileLayout;

  @NonNull
  public final RecyclerView frameIoUploadList;

  /**
   * Parameter order must match the call in bind exactly. With three ImageViews, two CheckBoxes and
   * two LinearLayouts, a swap would still compile and wire the wrong view.
   */
  private FragmentFrameIoUploadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView frameIoAdd, @NonNull ImageView frameIoDelete,
      @NonNull LinearLayout frameIoNoFileLayout, @NonNull ImageView frameIoPrioritize,
      @NonNull CheckBox frameIoSelect, @NonNull TextView frameIoSelectNumber,
      @NonNull CheckBox frameIoStart, @NonNull LinearLayout frameIoUploadFileLayout,
      @NonNull RecyclerView frameIoUploadList) {
    this.rootView = rootView;
    this.frameIoAdd = frameIoAdd;
    this.frameIoDelete = frameIoDelete;
    this.frameIoNoFileLayout = frameIoNoFileLayout;
    this.frameIoPrioritize = frameIoPrioritize;
    this.frameIoSelect = frameIoSelect;
    this.frameIoSelectNumber = frameIoSelectNumber;
    this.frameIoStart = frameIoStart;
    this.frameIoUploadFileLayout = frameIoUploadFileLayout;
    this.frameIoUploadList = frameIoUploadList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrameIoUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrameIoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always sees the layout's own root. addView runs
    // afterwards only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_frame_io_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrameIoUploadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is written to id before its lookup. The first absent view ends the block with id
    // naming it, for example R.id.frame_io_select_number if only that label is missing.
    missingId: {
      id = R.id.frame_io_add;
      ImageView frameIoAdd = ViewBindings.findChildViewById(rootView, id);
      if (frameIoAdd == null) {
        break missingId;
      }

      id = R.id.frame_io_delete;
      ImageView frameIoDelete = ViewBindings.findChildViewById(rootView, id);
      if (frameIoDelete == null) {
        break missingId;
      }

      id = R.id.frame_io_no_file_layout;
      LinearLayout frameIoNoFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameIoNoFileLayout == null) {
        break missingId;
      }

      id = R.id.frame_io_prioritize;
      ImageView frameIoPrioritize = ViewBindings.findChildViewById(rootView, id);
      if (frameIoPrioritize == null) {
        break missingId;
      }

      id = R.id.frame_io_select;
      CheckBox frameIoSelect = ViewBindings.findChildViewById(rootView, id);
      if (frameIoSelect == null) {
        break missingId;
      }

      id = R.id.frame_io_select_number;
      TextView frameIoSelectNumber = ViewBindings.findChildViewById(rootView, id);
      if (frameIoSelectNumber == null) {
        break missingId;
      }

      id = R.id.frame_io_start;
      CheckBox frameIoStart = ViewBindings.findChildViewById(rootView, id);
      if (frameIoStart == null) {
        break missingId;
      }

      id = R.id.frame_io_upload_file_layout;
      LinearLayout frameIoUploadFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameIoUploadFileLayout == null) {
        break missingId;
      }

      id = R.id.frame_io_upload_list;
      RecyclerView frameIoUploadList = ViewBindings.findChildViewById(rootView, id);
      if (frameIoUploadList == null) {
        break missingId;
      }

      // A top element other than LinearLayout makes this cast throw ClassCastException.
      return new FragmentFrameIoUploadBinding((LinearLayout) rootView, frameIoAdd, frameIoDelete,
          frameIoNoFileLayout, frameIoPrioritize, frameIoSelect, frameIoSelectNumber, frameIoStart,
          frameIoUploadFileLayout, frameIoUploadList);
    }
    // Resolves the leftover ID to its resource name and throws NullPointerException, so no binding
    // with a null field is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
