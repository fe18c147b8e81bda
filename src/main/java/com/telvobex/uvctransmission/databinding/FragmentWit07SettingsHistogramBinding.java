/*
 * Binds the fragment_wit07_settings_histogram layout, a ConstraintLayout root, to a Button, a
 * RecyclerView and a TextView. inflate produces the tree, and bind resolves btResize, rvTypes and
 * title in that order. The private constructor then stores them as final fields tied to that one
 * tree.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentWit07SettingsHistogramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btResize;

  @NonNull
  public final RecyclerView rvTypes;

  @NonNull
  public final TextView title;

  private FragmentWit07SettingsHistogramBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btResize, @NonNull RecyclerView rvTypes, @NonNull TextView title) {
    this.rootView = rootView;
    this.btResize = btResize;
    this.rvTypes = rvTypes;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsHistogramBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: nothing is attached and no container layout
    // parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsHistogramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wit07_settings_histogram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsHistogramBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id still
    // naming it.
    missingId: {
      id = R.id.btResize;
      Button btResize = ViewBindings.findChildViewById(rootView, id);
      if (btResize == null) {
        break missingId;
      }

      id = R.id.rvTypes;
      RecyclerView rvTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvTypes == null) {
        break missingId;
      }

      id = R.id.title;
      // title is typed TextView, so the view with this ID may be any TextView subclass; a plain
      // View there throws ClassCastException.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentWit07SettingsHistogramBinding((ConstraintLayout) rootView, btResize,
          rvTypes, title);
    }
    // Example: with rvTypes missing, the block exits after the second lookup and title is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
