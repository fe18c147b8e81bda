/*
 * Connects the fragment_wit07_settings_monachrome layout to a binding with a single RecyclerView
 * field, rvColor, plus the ConstraintLayout root. inflate builds the layout and passes it to bind,
 * which throws if rvColor is absent and otherwise calls the private constructor.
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

public final class FragmentWit07SettingsMonachromeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvColor;

  private FragmentWit07SettingsMonachromeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvColor) {
    this.rootView = rootView;
    this.rvColor = rvColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsMonachromeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsMonachromeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only; attaching happens in the next step, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wit07_settings_monachrome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsMonachromeBinding bind(@NonNull View rootView) {
    int id;
    // With one required view, the only way out of this block early is a missing rvColor, so id at
    // the throw is always R.id.rvColor.
    missingId: {
      id = R.id.rvColor;
      RecyclerView rvColor = ViewBindings.findChildViewById(rootView, id);
      if (rvColor == null) {
        break missingId;
      }

      return new FragmentWit07SettingsMonachromeBinding((ConstraintLayout) rootView, rvColor);
    }
    // getResourceName yields the full name of the ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
