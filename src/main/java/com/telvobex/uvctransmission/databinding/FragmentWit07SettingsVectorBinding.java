/*
 * Connects the fragment_wit07_settings_vector layout to a binding with a Button, btResize, and a
 * TextView, title, inside a ConstraintLayout root. inflate builds the layout and passes it to
 * bind, which finds both views by ID, btResize first. bind builds the object or throws
 * NullPointerException naming the first absent ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentWit07SettingsVectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btResize;

  @NonNull
  public final TextView title;

  private FragmentWit07SettingsVectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btResize, @NonNull TextView title) {
    this.rootView = rootView;
    this.btResize = btResize;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsVectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsVectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because attaching is left to the addView
    // call below.
    View root = inflater.inflate(R.layout.fragment_wit07_settings_vector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsVectorBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, so a layout missing both views reports btResize, not
    // title.
    missingId: {
      id = R.id.btResize;
      Button btResize = ViewBindings.findChildViewById(rootView, id);
      if (btResize == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type fails this cast
      // with ClassCastException.
      return new FragmentWit07SettingsVectorBinding((ConstraintLayout) rootView, btResize, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
