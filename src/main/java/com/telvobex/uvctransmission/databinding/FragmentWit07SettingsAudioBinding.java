/*
 * Binds the fragment_wit07_settings_audio layout, rooted in a ScrollView, to two DoubleRadioGroup
 * fields, a RecyclerView and a NumberLabelSeekBar. The one-argument inflate delegates to the
 * three-argument form, which inflates, optionally attaches, then calls bind. bind resolves the
 * four children in declaration order and fails on the first one absent.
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
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.DoubleRadioGroup;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentWit07SettingsAudioBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final DoubleRadioGroup enableMicSw;

  @NonNull
  public final DoubleRadioGroup rgPosition;

  @NonNull
  public final RecyclerView rvChannel;

  @NonNull
  public final NumberLabelSeekBar sbVolume;

  private FragmentWit07SettingsAudioBinding(@NonNull ScrollView rootView,
      @NonNull DoubleRadioGroup enableMicSw, @NonNull DoubleRadioGroup rgPosition,
      @NonNull RecyclerView rvChannel, @NonNull NumberLabelSeekBar sbVolume) {
    this.rootView = rootView;
    this.enableMicSw = enableMicSw;
    this.rgPosition = rgPosition;
    this.rvChannel = rvChannel;
    this.sbVolume = sbVolume;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWit07SettingsAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07SettingsAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wit07_settings_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07SettingsAudioBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id set to the lookup that failed, skipping construction
    // entirely.
    missingId: {
      id = R.id.enableMicSw;
      DoubleRadioGroup enableMicSw = ViewBindings.findChildViewById(rootView, id);
      if (enableMicSw == null) {
        break missingId;
      }

      id = R.id.rgPosition;
      DoubleRadioGroup rgPosition = ViewBindings.findChildViewById(rootView, id);
      if (rgPosition == null) {
        break missingId;
      }

      id = R.id.rvChannel;
      // Only presence and class are checked; this class sets no adapter or layout manager on the
      // RecyclerView.
      RecyclerView rvChannel = ViewBindings.findChildViewById(rootView, id);
      if (rvChannel == null) {
        break missingId;
      }

      id = R.id.sbVolume;
      NumberLabelSeekBar sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      // Casting to ScrollView here means a root of another type throws ClassCastException even
      // though all four children were found.
      return new FragmentWit07SettingsAudioBinding((ScrollView) rootView, enableMicSw, rgPosition,
          rvChannel, sbVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout lacking both rvChannel and sbVolume stops at rvChannel, and the message
    // names only that ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
