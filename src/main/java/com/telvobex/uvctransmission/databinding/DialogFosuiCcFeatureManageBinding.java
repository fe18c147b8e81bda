/*
 * Binds the dialog_fosui_cc_feature_manage layout, whose only required child is the RecyclerView
 * featureRv. inflate() builds the layout and calls bind(), which throws a NullPointerException
 * with the resource name of featureRv if it is not in the tree.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telvobex.uvctransmission.R;

/**
 * Holds the views of dialog_fosui_cc_feature_manage that the code uses.
 */
public final class DialogFosuiCcFeatureManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView featureRv;

  private DialogFosuiCcFeatureManageBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView featureRv) {
    this.rootView = rootView;
    this.featureRv = featureRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFosuiCcFeatureManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFosuiCcFeatureManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added only on request, and a null parent then
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_fosui_cc_feature_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFosuiCcFeatureManageBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only way out of this block other than the return is a missing
    // featureRv.
    missingId: {
      id = R.id.featureRv;
      RecyclerView featureRv = ViewBindings.findChildViewById(rootView, id);
      if (featureRv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogFosuiCcFeatureManageBinding((LinearLayout) rootView, featureRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
