/*
 * Binds the checkbox-warning dialog layout to typed fields. inflate builds the views and passes
 * the root to bind. bind looks up four TextViews and a CheckBox by id, in declaration order. It
 * also uses the LinearLayout root itself as rootLayout and returns everything in one object whose
 * fields never change. The first view that cannot be found ends the lookups, and an exception
 * names it.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class DialogCheckboxWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView content;

  /**
   * Same object as the root from getRoot, kept under a second name; bind casts it rather than
   * finding it by id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView title;

  private DialogCheckboxWarningBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull CheckBox checkbox, @NonNull TextView confirm, @NonNull TextView content,
      @NonNull LinearLayout rootLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.checkbox = checkbox;
    this.confirm = confirm;
    this.content = content;
    this.rootLayout = rootLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckboxWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckboxWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the dialog's own root is returned and bound; attaching then needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_checkbox_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckboxWarningBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. If cancel exists but checkbox does not, the break leaves id at
    // checkbox, and confirm, content and title are never looked up.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // This step has no lookup and no break; a root that is not a LinearLayout makes the cast
      // throw instead.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed; rootView and rootLayout refer to the same
      // LinearLayout.
      return new DialogCheckboxWarningBinding((LinearLayout) rootView, cancel, checkbox, confirm,
          content, rootLayout, title);
    }
    // Runs only after a break and reports the first missing view by its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
