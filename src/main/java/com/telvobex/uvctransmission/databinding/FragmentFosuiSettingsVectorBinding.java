/*
 * Wraps the vector settings layout in a holder whose only bound child is a reset button. inflate
 * creates the view tree and bind checks that the button exists under the root before the holder is
 * constructed. The root and button are final, so one binding always refers to one inflated tree.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentFosuiSettingsVectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button resetBtn;

  private FragmentFosuiSettingsVectorBinding(@NonNull LinearLayout rootView,
      @NonNull Button resetBtn) {
    this.rootView = rootView;
    this.resetBtn = resetBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout params from. The caller
   * attaches the returned root itself.
   */
  @NonNull
  public static FragmentFosuiSettingsVectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiSettingsVectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind works on the layout root. The optional addView then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fosui_settings_vector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsVectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, id can only hold R.id.resetBtn when this block is left by break.
    missingId: {
      id = R.id.resetBtn;
      Button resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      // ClassCastException results if the layout's top element is not a LinearLayout.
      return new FragmentFosuiSettingsVectorBinding((LinearLayout) rootView, resetBtn);
    }
    // The numeric ID is resolved to its resource name so the message identifies the missing
    // button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
