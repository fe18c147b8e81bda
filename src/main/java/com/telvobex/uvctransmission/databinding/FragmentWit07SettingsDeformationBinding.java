/*
 * Binds the fragment_wit07_settings_deformation layout, a ConstraintLayout root holding one
 * required RecyclerView, rvDesqueeze. inflate builds the tree and bind looks up that single child,
 * so the labeled block has only one exit.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentWit07SettingsDeformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDesqueeze;

  private FragmentWit07SettingsDeformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDesqueeze) {
    this.rootView = rootView;
    this.rvDesqueeze = rvDesqueeze;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsDeformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsDeformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that addView below is the only attach step; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wit07_settings_deformation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsDeformationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvDesqueeze;
      // Searches the children of rootView only; if rootView itself carried this ID, it would not
      // be found.
      RecyclerView rvDesqueeze = ViewBindings.findChildViewById(rootView, id);
      if (rvDesqueeze == null) {
        break missingId;
      }

      return new FragmentWit07SettingsDeformationBinding((ConstraintLayout) rootView, rvDesqueeze);
    }
    // Reached only when rvDesqueeze is absent, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
