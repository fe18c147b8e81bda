/*
 * Binds the fragment_fosui_settings_audio layout to typed fields. Each inflate call builds the
 * view tree and hands its root to bind. bind looks up two RecyclerViews and a NumberLabelSeekBar
 * by id and passes them, with the root cast to LinearLayout, to the private constructor. Since the
 * constructor is private, every instance comes from bind, so each field holds a view already
 * checked to be non-null.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentFosuiSettingsAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView channelRv;

  @NonNull
  public final RecyclerView positionRv;

  @NonNull
  public final NumberLabelSeekBar sbVolume;

  private FragmentFosuiSettingsAudioBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView channelRv, @NonNull RecyclerView positionRv,
      @NonNull NumberLabelSeekBar sbVolume) {
    this.rootView = rootView;
    this.channelRv = channelRv;
    this.positionRv = positionRv;
    this.sbVolume = sbVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiSettingsAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater so the root's layout parameters come from it, but attaching
    // is done by addView instead; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fosui_settings_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsAudioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.channelRv;
      RecyclerView channelRv = ViewBindings.findChildViewById(rootView, id);
      if (channelRv == null) {
        break missingId;
      }

      id = R.id.positionRv;
      RecyclerView positionRv = ViewBindings.findChildViewById(rootView, id);
      if (positionRv == null) {
        // Example: with channelRv found and positionRv absent, id still holds R.id.positionRv when
        // the block is left, so that name is reported and sbVolume is never searched.
        break missingId;
      }

      id = R.id.sbVolume;
      NumberLabelSeekBar sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      return new FragmentFosuiSettingsAudioBinding((LinearLayout) rootView, channelRv, positionRv,
          sbVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
