/*
 * Turns the overlay settings layout into one holder of typed view references. inflate builds the
 * view tree from R.layout.fragment_fosui_settings_overlay and hands the root to bind. bind finds
 * the enable switch, the selection text view and the opacity seek bar by ID, then stores them with
 * the root. Every field is final and set once, so the views cannot be swapped after bind returns.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentFosuiSettingsOverlayBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers see the root as a LinearLayout and
   * cannot replace it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch overlayEnableSw;

  @NonNull
  public final TextView overlaySelectTv;

  @NonNull
  public final NumberLabelSeekBar sbOpacity;

  private FragmentFosuiSettingsOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull Switch overlayEnableSw, @NonNull TextView overlaySelectTv,
      @NonNull NumberLabelSeekBar sbOpacity) {
    this.rootView = rootView;
    this.overlayEnableSw = overlayEnableSw;
    this.overlaySelectTv = overlaySelectTv;
    this.sbOpacity = sbOpacity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root's layout params can be built against it, and
   * attach is always false there. The real attach happens below, so a null parent with
   * attachToParent true throws NullPointerException at addView.
   */
  @NonNull
  public static FragmentFosuiSettingsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fosui_settings_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching. A break therefore leaves id holding the
    // first view that was not found. Views after it are never checked, so only one missing view is
    // reported per call.
    missingId: {
      id = R.id.overlayEnableSw;
      Switch overlayEnableSw = ViewBindings.findChildViewById(rootView, id);
      if (overlayEnableSw == null) {
        break missingId;
      }

      id = R.id.overlaySelectTv;
      TextView overlaySelectTv = ViewBindings.findChildViewById(rootView, id);
      if (overlaySelectTv == null) {
        break missingId;
      }

      id = R.id.sbOpacity;
      NumberLabelSeekBar sbOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sbOpacity == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a LinearLayout, even when all
      // three children were found.
      return new FragmentFosuiSettingsOverlayBinding((LinearLayout) rootView, overlayEnableSw,
          overlaySelectTv, sbOpacity);
    }
    // getResourceName turns the numeric ID back into its resource name for the message. For
    // example, a layout without the seek bar reports the name of R.id.sbOpacity rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
