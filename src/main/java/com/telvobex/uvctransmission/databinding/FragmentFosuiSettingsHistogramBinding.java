/*
 * Binds the fragment_fosui_settings_histogram layout to a Button and a RecyclerView under a
 * LinearLayout root. inflate creates the tree and passes its root to bind. bind finds resetBtn
 * first and typeRv second and builds the instance only when both exist; otherwise it turns the
 * recorded id into a resource name for the exception.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentFosuiSettingsHistogramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button resetBtn;

  @NonNull
  public final RecyclerView typeRv;

  private FragmentFosuiSettingsHistogramBinding(@NonNull LinearLayout rootView,
      @NonNull Button resetBtn, @NonNull RecyclerView typeRv) {
    this.rootView = rootView;
    this.resetBtn = resetBtn;
    this.typeRv = typeRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsHistogramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiSettingsHistogramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fosui_settings_histogram, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than inside the inflater call, so bind always receives the
      // inflated root itself and not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsHistogramBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.resetBtn;
      Button resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.typeRv;
      RecyclerView typeRv = ViewBindings.findChildViewById(rootView, id);
      if (typeRv == null) {
        break missingId;
      }

      return new FragmentFosuiSettingsHistogramBinding((LinearLayout) rootView, resetBtn, typeRv);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in the package
    // name followed by id/typeRv when typeRv is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
