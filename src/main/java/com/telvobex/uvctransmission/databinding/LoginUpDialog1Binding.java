/*
 * Wraps the login_up_dialog1 layout, exposing its ConstraintLayout root and four TextViews:
 * load_cancel, load_confirm, load_title1 and title. Each inflate overload inflates the layout,
 * optionally attaches it, and passes it to bind. bind looks the views up one after another and
 * throws on the first one it cannot find.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class LoginUpDialog1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadCancel;

  @NonNull
  public final TextView loadConfirm;

  @NonNull
  public final TextView loadTitle1;

  @NonNull
  public final TextView title;

  private LoginUpDialog1Binding(@NonNull ConstraintLayout rootView, @NonNull TextView loadCancel,
      @NonNull TextView loadConfirm, @NonNull TextView loadTitle1, @NonNull TextView title) {
    this.rootView = rootView;
    this.loadCancel = loadCancel;
    this.loadConfirm = loadConfirm;
    this.loadTitle1 = loadTitle1;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUpDialog1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialog1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the caller must add getRoot to a container itself.
    View root = inflater.inflate(R.layout.login_up_dialog1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialog1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and the first failure ends the block. For example, if both
    // load_confirm and title are absent, the error names load_confirm, because title is never
    // checked.
    missingId: {
      id = R.id.load_cancel;
      TextView loadCancel = ViewBindings.findChildViewById(rootView, id);
      if (loadCancel == null) {
        break missingId;
      }

      id = R.id.load_confirm;
      TextView loadConfirm = ViewBindings.findChildViewById(rootView, id);
      if (loadConfirm == null) {
        break missingId;
      }

      id = R.id.load_title1;
      TextView loadTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (loadTitle1 == null) {
        break missingId;
      }

      // Each lookup searches the views under rootView; a result of the wrong widget type fails
      // with ClassCastException at this assignment rather than with the missing-view error.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LoginUpDialog1Binding((ConstraintLayout) rootView, loadCancel, loadConfirm,
          loadTitle1, title);
    }
    // Reached only by a break, so id is always the identifier that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
