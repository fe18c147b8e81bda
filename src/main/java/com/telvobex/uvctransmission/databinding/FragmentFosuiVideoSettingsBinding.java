/*
 * Binds the video settings layout, whose top element is a ScrollView, to a holder with one bitrate
 * strategy list. inflate builds the tree and bind finds the list by ID under the scroll view. The
 * holder is only built once the list is found.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentFosuiVideoSettingsBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted bindings, the root is held as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView rvBitrateStrategy;

  private FragmentFosuiVideoSettingsBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView rvBitrateStrategy) {
    this.rootView = rootView;
    this.rvBitrateStrategy = rvBitrateStrategy;
  }

  /**
   * Returns the ScrollView type, which is narrower than the View that ViewBinding declares.
   * Callers need no cast to use scroll methods.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. Attaching is left to addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fosui_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiVideoSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // rvBitrateStrategy is the only view looked up, so a break always reports that ID.
    missingId: {
      id = R.id.rvBitrateStrategy;
      RecyclerView rvBitrateStrategy = ViewBindings.findChildViewById(rootView, id);
      if (rvBitrateStrategy == null) {
        break missingId;
      }

      // The cast is to ScrollView, so the layout must keep a ScrollView at its top or
      // ClassCastException results.
      return new FragmentFosuiVideoSettingsBinding((ScrollView) rootView, rvBitrateStrategy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
