/*
 * Binds view_audio_monitor, whose contents are inflated straight into a caller-supplied parent.
 * That parent then serves as the binding's root. bind finds the column layout, the scale view and
 * the stereo level meter under that root and keeps them in final fields. Unlike bindings that own
 * their own root, this one needs a parent.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.view.BarGraphScaleView;
import com.telvobex.uvctransmission.baseproject.view.StereoLevelMeterView;

public final class ViewAudioMonitorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout audioColumnRootLayout;

  @NonNull
  public final BarGraphScaleView barGraphScaleView;

  @NonNull
  public final StereoLevelMeterView stereoLevelMeterView;

  private ViewAudioMonitorBinding(@NonNull View rootView,
      @NonNull ConstraintLayout audioColumnRootLayout, @NonNull BarGraphScaleView barGraphScaleView,
      @NonNull StereoLevelMeterView stereoLevelMeterView) {
    this.rootView = rootView;
    this.audioColumnRootLayout = audioColumnRootLayout;
    this.barGraphScaleView = barGraphScaleView;
    this.stereoLevelMeterView = stereoLevelMeterView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail at once with the message "parent", before
    // inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate call attaches the inflated views to parent, so the new views are found by
    // searching under parent. That is why parent, not a returned root, goes to bind.
    inflater.inflate(R.layout.view_audio_monitor, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAudioMonitorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in a fixed order, and id always holds the id being searched. A break
      // therefore reports the first missing view.
      id = R.id.audio_column_root_layout;
      ConstraintLayout audioColumnRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioColumnRootLayout == null) {
        break missingId;
      }

      id = R.id.barGraphScaleView;
      BarGraphScaleView barGraphScaleView = ViewBindings.findChildViewById(rootView, id);
      if (barGraphScaleView == null) {
        break missingId;
      }

      id = R.id.stereoLevelMeterView;
      StereoLevelMeterView stereoLevelMeterView = ViewBindings.findChildViewById(rootView, id);
      if (stereoLevelMeterView == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, so any view type can host these children.
      return new ViewAudioMonitorBinding(rootView, audioColumnRootLayout, barGraphScaleView,
          stereoLevelMeterView);
    }
    // Example: if stereoLevelMeterView is absent, the message ends in ":id/stereoLevelMeterView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
