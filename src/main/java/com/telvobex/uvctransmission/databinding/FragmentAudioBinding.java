/*
 * Binds the views of the fragment_audio layout into one object whose public final fields give
 * typed access to thirteen required child views. Either inflate overload builds the tree from that
 * layout and hands its root to bind. bind looks each ID up under the root in a fixed order and
 * returns a binding only when every lookup succeeds; otherwise it throws naming the first absent
 * ID. The root is kept privately and exposed through getRoot.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * The constructor is private, so a binding can only come from bind, which guarantees every field
 * is non-null.
 */
public final class FragmentAudioBinding implements ViewBinding {
  /**
   * Kept private and returned unchanged by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView fChannelType;

  @NonNull
  public final RadioButton fChannelTypeLeft;

  @NonNull
  public final RadioButton fChannelTypeRihgt;

  @NonNull
  public final RadioGroup fChannelTypeSet;

  @NonNull
  public final RadioButton fChannelTypeStereo;

  @NonNull
  public final ImageView fHornIcon;

  @NonNull
  public final SeekBar fSoundBar;

  @NonNull
  public final TextView fSoundLocal;

  @NonNull
  public final RadioButton fSoundLocalLeft;

  @NonNull
  public final RadioButton fSoundLocalRight;

  @NonNull
  public final RadioGroup fSoundLocalSet;

  @NonNull
  public final TextView fSoundSize;

  @NonNull
  public final TextView fSounds;

  /**
   * Stores the views exactly as bind found them and performs no validation itself.
   */
  private FragmentAudioBinding(@NonNull ScrollView rootView, @NonNull TextView fChannelType,
      @NonNull RadioButton fChannelTypeLeft, @NonNull RadioButton fChannelTypeRihgt,
      @NonNull RadioGroup fChannelTypeSet, @NonNull RadioButton fChannelTypeStereo,
      @NonNull ImageView fHornIcon, @NonNull SeekBar fSoundBar, @NonNull TextView fSoundLocal,
      @NonNull RadioButton fSoundLocalLeft, @NonNull RadioButton fSoundLocalRight,
      @NonNull RadioGroup fSoundLocalSet, @NonNull TextView fSoundSize, @NonNull TextView fSounds) {
    this.rootView = rootView;
    this.fChannelType = fChannelType;
    this.fChannelTypeLeft = fChannelTypeLeft;
    this.fChannelTypeRihgt = fChannelTypeRihgt;
    this.fChannelTypeSet = fChannelTypeSet;
    this.fChannelTypeStereo = fChannelTypeStereo;
    this.fHornIcon = fHornIcon;
    this.fSoundBar = fSoundBar;
    this.fSoundLocal = fSoundLocal;
    this.fSoundLocalLeft = fSoundLocalLeft;
    this.fSoundLocalRight = fSoundLocalRight;
    this.fSoundLocalSet = fSoundLocalSet;
    this.fSoundSize = fSoundSize;
    this.fSounds = fSounds;
  }

  /**
   * Returns the same ScrollView each time; all thirteen bound views lie beneath it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no layout params are generated for the root and nothing is
   * attached.
   */
  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always receives attach false; with attachToParent true the root is added by
   * addView, which requires a non-null parent. Passing a parent with false still lets the inflater
   * build matching layout params.
   */
  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labelled block past the return, leaving id equal to the
    // ID that was not found.
    missingId: {
      id = R.id.f_channel_type;
      // findChildViewById returns null when no descendant has the ID; a view of a different class
      // under the ID makes this assignment throw ClassCastException.
      TextView fChannelType = ViewBindings.findChildViewById(rootView, id);
      if (fChannelType == null) {
        break missingId;
      }

      id = R.id.f_channel_type_left;
      RadioButton fChannelTypeLeft = ViewBindings.findChildViewById(rootView, id);
      if (fChannelTypeLeft == null) {
        break missingId;
      }

      id = R.id.f_channel_type_rihgt;
      RadioButton fChannelTypeRihgt = ViewBindings.findChildViewById(rootView, id);
      if (fChannelTypeRihgt == null) {
        break missingId;
      }

      id = R.id.f_channel_typeSet;
      RadioGroup fChannelTypeSet = ViewBindings.findChildViewById(rootView, id);
      if (fChannelTypeSet == null) {
        break missingId;
      }

      id = R.id.f_channel_type_stereo;
      RadioButton fChannelTypeStereo = ViewBindings.findChildViewById(rootView, id);
      if (fChannelTypeStereo == null) {
        break missingId;
      }

      id = R.id.f_hornIcon;
      ImageView fHornIcon = ViewBindings.findChildViewById(rootView, id);
      if (fHornIcon == null) {
        break missingId;
      }

      id = R.id.f_soundBar;
      SeekBar fSoundBar = ViewBindings.findChildViewById(rootView, id);
      if (fSoundBar == null) {
        break missingId;
      }

      id = R.id.f_sound_local;
      TextView fSoundLocal = ViewBindings.findChildViewById(rootView, id);
      if (fSoundLocal == null) {
        break missingId;
      }

      id = R.id.f_sound_local_left;
      RadioButton fSoundLocalLeft = ViewBindings.findChildViewById(rootView, id);
      if (fSoundLocalLeft == null) {
        break missingId;
      }

      id = R.id.f_sound_local_right;
      RadioButton fSoundLocalRight = ViewBindings.findChildViewById(rootView, id);
      if (fSoundLocalRight == null) {
        break missingId;
      }

      id = R.id.f_sound_localSet;
      RadioGroup fSoundLocalSet = ViewBindings.findChildViewById(rootView, id);
      if (fSoundLocalSet == null) {
        break missingId;
      }

      id = R.id.f_soundSize;
      TextView fSoundSize = ViewBindings.findChildViewById(rootView, id);
      if (fSoundSize == null) {
        break missingId;
      }

      id = R.id.f_sounds;
      TextView fSounds = ViewBindings.findChildViewById(rootView, id);
      if (fSounds == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded; casting the root fails with ClassCastException if
      // the layout's top view is not a ScrollView.
      return new FragmentAudioBinding((ScrollView) rootView, fChannelType, fChannelTypeLeft,
          fChannelTypeRihgt, fChannelTypeSet, fChannelTypeStereo, fHornIcon, fSoundBar, fSoundLocal,
          fSoundLocalLeft, fSoundLocalRight, fSoundLocalSet, fSoundSize, fSounds);
    }
    // Worked case: if f_sound_localSet is missing, the ten lookups before it succeed, the break
    // leaves id at R.id.f_sound_localSet, and its full resource name is fetched for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
