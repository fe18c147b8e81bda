/*
 * Binds a ScrollView-rooted layout to four required views: a LinearLayout, a NumberLabelSeekBar, a
 * SwitchCompat and a TextView. Both inflate overloads end in bind, which finds each view by id and
 * either returns the binding or throws, naming the first absent id.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentFosuiRecordStreamBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout lyBitrate;

  /**
   * Typed as the project's NumberLabelSeekBar, so the view with id sbVideoBitrate must be that
   * class or a subclass.
   */
  @NonNull
  public final NumberLabelSeekBar sbVideoBitrate;

  @NonNull
  public final SwitchCompat swLutRecordStream;

  @NonNull
  public final TextView tvVideoBitrate;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private FragmentFosuiRecordStreamBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout lyBitrate, @NonNull NumberLabelSeekBar sbVideoBitrate,
      @NonNull SwitchCompat swLutRecordStream, @NonNull TextView tvVideoBitrate) {
    this.rootView = rootView;
    this.lyBitrate = lyBitrate;
    this.sbVideoBitrate = sbVideoBitrate;
    this.swLutRecordStream = swLutRecordStream;
    this.tvVideoBitrate = tvVideoBitrate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiRecordStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiRecordStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root; the parent only supplies
    // layout params, and attaching is done by hand if asked.
    View root = inflater.inflate(R.layout.fragment_fosui_record_stream, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches descendants of rootView in the order lyBitrate, sbVideoBitrate, swLutRecordStream,
   * tvVideoBitrate; rootView itself must be a ScrollView for the final cast.
   */
  @NonNull
  public static FragmentFosuiRecordStreamBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.lyBitrate;
      LinearLayout lyBitrate = ViewBindings.findChildViewById(rootView, id);
      if (lyBitrate == null) {
        break missingId;
      }

      id = R.id.sbVideoBitrate;
      NumberLabelSeekBar sbVideoBitrate = ViewBindings.findChildViewById(rootView, id);
      if (sbVideoBitrate == null) {
        break missingId;
      }

      id = R.id.swLutRecordStream;
      SwitchCompat swLutRecordStream = ViewBindings.findChildViewById(rootView, id);
      if (swLutRecordStream == null) {
        break missingId;
      }

      id = R.id.tvVideoBitrate;
      TextView tvVideoBitrate = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoBitrate == null) {
        break missingId;
      }

      return new FragmentFosuiRecordStreamBinding((ScrollView) rootView, lyBitrate, sbVideoBitrate,
          swLutRecordStream, tvVideoBitrate);
    }
    // If both swLutRecordStream and tvVideoBitrate are absent, only swLutRecordStream is named, as
    // package:id/swLutRecordStream.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
