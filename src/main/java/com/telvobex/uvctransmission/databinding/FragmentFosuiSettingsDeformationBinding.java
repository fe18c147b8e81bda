/*
 * Binds the fragment_fosui_settings_deformation layout. inflate builds the view tree and hands its
 * root to bind, which finds a BottomIndicatorTextView, a RecyclerView and a TextView by id. bind
 * gives them, with the root cast to LinearLayout, to the private constructor. Lookups run in a
 * fixed order and stop at the first view that is missing, which is then reported by resource name.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.fosui.view.BottomIndicatorTextView;

public final class FragmentFosuiSettingsDeformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomIndicatorTextView customBtn;

  @NonNull
  public final RecyclerView desqueezeRv;

  @NonNull
  public final TextView desqueezeTv;

  private FragmentFosuiSettingsDeformationBinding(@NonNull LinearLayout rootView,
      @NonNull BottomIndicatorTextView customBtn, @NonNull RecyclerView desqueezeRv,
      @NonNull TextView desqueezeTv) {
    this.rootView = rootView;
    this.customBtn = customBtn;
    this.desqueezeRv = desqueezeRv;
    this.desqueezeTv = desqueezeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsDeformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the root gets
    // none from its layout_ attributes in the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiSettingsDeformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fosui_settings_deformation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsDeformationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.customBtn;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when nothing carries the id.
      BottomIndicatorTextView customBtn = ViewBindings.findChildViewById(rootView, id);
      if (customBtn == null) {
        break missingId;
      }

      id = R.id.desqueezeRv;
      RecyclerView desqueezeRv = ViewBindings.findChildViewById(rootView, id);
      if (desqueezeRv == null) {
        break missingId;
      }

      id = R.id.desqueezeTv;
      TextView desqueezeTv = ViewBindings.findChildViewById(rootView, id);
      if (desqueezeTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentFosuiSettingsDeformationBinding((LinearLayout) rootView, customBtn,
          desqueezeRv, desqueezeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
