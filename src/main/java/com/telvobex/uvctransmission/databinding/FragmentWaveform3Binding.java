/*
 * Wraps the fragment_waveform3 layout, exposing ten views under a ScrollView root as public final
 * fields: two ConstraintLayouts, four RadioButtons, two RadioGroups and two TextViews. inflate
 * builds the tree and passes its root to bind, and bind can also take a tree the caller already
 * owns. bind looks the ten ids up one after another and calls the private constructor only after
 * every one is found. A missing id stops the chain and is reported through a NullPointerException.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentWaveform3Binding implements ViewBinding {
  /**
   * Private and handed out only by getRoot; its ScrollView type matches the cast in bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final RadioButton fWaveBigSzie;

  @NonNull
  public final RadioButton fWaveLigjt;

  @NonNull
  public final RadioButton fWaveRGBFen;

  @NonNull
  public final RadioButton fWaveRGBHe;

  @NonNull
  public final RadioGroup fWaveWfSizeSet;

  @NonNull
  public final RadioGroup fWaveWfTypeSet;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView7;

  private FragmentWaveform3Binding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull RadioButton fWaveBigSzie, @NonNull RadioButton fWaveLigjt,
      @NonNull RadioButton fWaveRGBFen, @NonNull RadioButton fWaveRGBHe,
      @NonNull RadioGroup fWaveWfSizeSet, @NonNull RadioGroup fWaveWfTypeSet,
      @NonNull TextView textView, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.fWaveBigSzie = fWaveBigSzie;
    this.fWaveLigjt = fWaveLigjt;
    this.fWaveRGBFen = fWaveRGBFen;
    this.fWaveRGBHe = fWaveRGBHe;
    this.fWaveWfSizeSet = fWaveWfSizeSet;
    this.fWaveWfTypeSet = fWaveWfTypeSet;
    this.textView = textView;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaveform3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaveform3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root rather than parent, and bind
    // casts that root.
    View root = inflater.inflate(R.layout.fragment_waveform3, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaveform3Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.f_wave_bigSzie;
      // findChildViewById searches every level under rootView, so these buttons are found wherever
      // they sit in the layout, including inside a RadioGroup.
      RadioButton fWaveBigSzie = ViewBindings.findChildViewById(rootView, id);
      if (fWaveBigSzie == null) {
        break missingId;
      }

      id = R.id.f_wave_ligjt;
      RadioButton fWaveLigjt = ViewBindings.findChildViewById(rootView, id);
      if (fWaveLigjt == null) {
        break missingId;
      }

      id = R.id.f_wave_RGB_fen;
      RadioButton fWaveRGBFen = ViewBindings.findChildViewById(rootView, id);
      if (fWaveRGBFen == null) {
        break missingId;
      }

      id = R.id.f_wave_RGB_he;
      RadioButton fWaveRGBHe = ViewBindings.findChildViewById(rootView, id);
      if (fWaveRGBHe == null) {
        break missingId;
      }

      id = R.id.f_wave_wfSizeSet;
      // Like the buttons, the two RadioGroups are told apart only by id.
      RadioGroup fWaveWfSizeSet = ViewBindings.findChildViewById(rootView, id);
      if (fWaveWfSizeSet == null) {
        break missingId;
      }

      id = R.id.f_wave_wfTypeSet;
      RadioGroup fWaveWfTypeSet = ViewBindings.findChildViewById(rootView, id);
      if (fWaveWfTypeSet == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Four RadioButtons, two RadioGroups, two ConstraintLayouts and two TextViews share types,
      // so these arguments must follow the constructor's parameter order exactly. Swapping two
      // views of the same type would still compile but bind the wrong views. The cast needs a
      // ScrollView root.
      return new FragmentWaveform3Binding((ScrollView) rootView, constraintLayout,
          constraintLayout2, fWaveBigSzie, fWaveLigjt, fWaveRGBFen, fWaveRGBHe, fWaveWfSizeSet,
          fWaveWfTypeSet, textView, textView7);
    }
    // id is the last value tried. If only textView7 is absent, the nine views already found are
    // discarded and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
