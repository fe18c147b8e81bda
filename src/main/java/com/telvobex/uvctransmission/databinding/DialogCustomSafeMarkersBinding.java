/*
 * Binds the dialog_custom_safe_markers layout. inflate() builds it and calls bind(), which looks
 * up two buttons, a content TextView and one EditText by id and keeps them in final fields. A
 * missing view stops bind() with a NullPointerException that names its id, so renaming one in the
 * layout breaks every caller at bind time.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telvobex.uvctransmission.R;

/**
 * Holds the views of dialog_custom_safe_markers that the code uses.
 */
public final class DialogCustomSafeMarkersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final EditText editText;

  /**
   * Private: bind() is the only way in, and it calls this only after all four lookups succeed.
   */
  private DialogCustomSafeMarkersBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull TextView content, @NonNull EditText editText) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.content = content;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomSafeMarkersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned root has no layout params from its XML until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach. The code attaches afterward, on request, and a null parent
   * with attachToParent true fails at addView.
   */
  @NonNull
  public static DialogCustomSafeMarkersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_safe_markers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomSafeMarkersBinding bind(@NonNull View rootView) {
    // After a failed lookup this still holds the id that was tried, which the message reports.
    int id;
    // Every null lookup breaks out to the throw. Order is cancelBtn, confirmBtn, content,
    // editText, so only the earliest missing view is named.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogCustomSafeMarkersBinding((LinearLayout) rootView, cancelBtn, confirmBtn, content, editText);
    }
    // Resolves the id to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
