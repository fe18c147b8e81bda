/*
 * Binds the views of the fragment_audio2 layout into one object, so callers reach them as typed
 * final fields instead of repeated lookups. Either inflate overload builds the view tree from that
 * layout and passes its root to bind. bind looks up each of the fifteen required child IDs under
 * that root, in a fixed order. It either returns a binding holding all of them or throws on the
 * first one it cannot find. The binding keeps no other state: it hands out the root through
 * getRoot and the found views through its public fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * The constructor is private, so instances exist only through bind, and every public field refers
 * to a view that was actually found under the root.
 */
public final class FragmentAudio2Binding implements ViewBinding {
  /**
   * Top of the inflated tree; it is the only private field and is reached through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout12;

  @NonNull
  public final ConstraintLayout constraintLayout13;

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
   * Only stores the references and runs no checks of its own, relying on bind to pass views
   * already confirmed non-null.
   */
  private FragmentAudio2Binding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout12, @NonNull ConstraintLayout constraintLayout13,
      @NonNull TextView fChannelType, @NonNull RadioButton fChannelTypeLeft,
      @NonNull RadioButton fChannelTypeRihgt, @NonNull RadioGroup fChannelTypeSet,
      @NonNull RadioButton fChannelTypeStereo, @NonNull ImageView fHornIcon,
      @NonNull SeekBar fSoundBar, @NonNull TextView fSoundLocal,
      @NonNull RadioButton fSoundLocalLeft, @NonNull RadioButton fSoundLocalRight,
      @NonNull RadioGroup fSoundLocalSet, @NonNull TextView fSoundSize, @NonNull TextView fSounds) {
    this.rootView = rootView;
    this.constraintLayout12 = constraintLayout12;
    this.constraintLayout13 = constraintLayout13;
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
   * Returns the same ScrollView on every call; every bound view sits somewhere beneath it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's own layout
   * attributes are not applied as params.
   */
  @NonNull
  public static FragmentAudio2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build layout params for the root, and
   * attach is always false there. The root is then added with addView when attachToParent is true,
   * so that case needs a non-null parent.
   */
  @NonNull
  public static FragmentAudio2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_audio2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so bind sees the same tree whichever way it was
    // inflated.
    return bind(root);
  }

  /**
   * Also usable on a view already inflated from this layout elsewhere; the lookups stop at the
   * first miss.
   */
  @NonNull
  public static FragmentAudio2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any lookup that finds nothing breaks out of this block. That skips the return and lands on
    // the throw below, while id still holds the ID just tried.
    missingId: {
      id = R.id.constraintLayout12;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // ID. The result is cast to the declared type, so a view of another class under this ID
      // fails with a ClassCastException.
      ConstraintLayout constraintLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout12 == null) {
        break missingId;
      }

      id = R.id.constraintLayout13;
      ConstraintLayout constraintLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout13 == null) {
        break missingId;
      }

      id = R.id.f_channel_type;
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

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a ScrollView.
      return new FragmentAudio2Binding((ScrollView) rootView, constraintLayout12,
          constraintLayout13, fChannelType, fChannelTypeLeft, fChannelTypeRihgt, fChannelTypeSet,
          fChannelTypeStereo, fHornIcon, fSoundBar, fSoundLocal, fSoundLocalLeft, fSoundLocalRight,
          fSoundLocalSet, fSoundSize, fSounds);
    }
    // Worked case: if f_soundBar is absent, the eight earlier lookups succeed, id equals
    // R.id.f_soundBar, and getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, so once it is fixed a later missing view can still
    // surface on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
