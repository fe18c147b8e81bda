/*
 * Gives typed access to the views of the fragment_waveform layout, whose root is a ScrollView
 * holding radio groups, radio buttons, a seek bar and text views. Either inflate builds the tree
 * from that layout and passes its root to bind. bind looks up twenty children by R.id in a fixed
 * order and, only if every one is found, hands them with the root to the private constructor. The
 * binding holds nothing but these final references, so it belongs to the one tree given to bind.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentWaveformBinding implements ViewBinding {
  /**
   * bind casts its argument to ScrollView, so a layout whose top element is another type fails
   * with ClassCastException there.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds the child found under its matching ID, such as fWaveBigSzie from
   * f_wave_bigSzie; none is null once bind returns, because bind throws instead.
   */
  @NonNull
  public final RadioButton fWaveBigSzie;

  @NonNull
  public final RadioButton fWaveCenter;

  @NonNull
  public final RadioButton fWaveLeftAbove;

  @NonNull
  public final RadioButton fWaveLeftXia;

  @NonNull
  public final RadioButton fWaveLigjt;

  @NonNull
  public final RadioGroup fWaveLocalSet;

  @NonNull
  public final RadioButton fWaveMidSize;

  @NonNull
  public final RadioButton fWaveRGBFen;

  @NonNull
  public final RadioButton fWaveRGBHe;

  @NonNull
  public final RadioButton fWaveRightAbove;

  @NonNull
  public final RadioButton fWaveRightXia;

  @NonNull
  public final RadioButton fWaveSmaSize;

  @NonNull
  public final SeekBar fWaveTransBar;

  @NonNull
  public final TextView fWaveTransBarSzie;

  @NonNull
  public final RadioGroup fWaveWfSizeSet;

  @NonNull
  public final RadioGroup fWaveWfTypeSet;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView7;

  /**
   * Stores references without checking them, so the non-null guarantee rests on bind, its only
   * caller.
   */
  private FragmentWaveformBinding(@NonNull ScrollView rootView, @NonNull RadioButton fWaveBigSzie,
      @NonNull RadioButton fWaveCenter, @NonNull RadioButton fWaveLeftAbove,
      @NonNull RadioButton fWaveLeftXia, @NonNull RadioButton fWaveLigjt,
      @NonNull RadioGroup fWaveLocalSet, @NonNull RadioButton fWaveMidSize,
      @NonNull RadioButton fWaveRGBFen, @NonNull RadioButton fWaveRGBHe,
      @NonNull RadioButton fWaveRightAbove, @NonNull RadioButton fWaveRightXia,
      @NonNull RadioButton fWaveSmaSize, @NonNull SeekBar fWaveTransBar,
      @NonNull TextView fWaveTransBarSzie, @NonNull RadioGroup fWaveWfSizeSet,
      @NonNull RadioGroup fWaveWfTypeSet, @NonNull TextView textView, @NonNull TextView textView11,
      @NonNull TextView textView13, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.fWaveBigSzie = fWaveBigSzie;
    this.fWaveCenter = fWaveCenter;
    this.fWaveLeftAbove = fWaveLeftAbove;
    this.fWaveLeftXia = fWaveLeftXia;
    this.fWaveLigjt = fWaveLigjt;
    this.fWaveLocalSet = fWaveLocalSet;
    this.fWaveMidSize = fWaveMidSize;
    this.fWaveRGBFen = fWaveRGBFen;
    this.fWaveRGBHe = fWaveRGBHe;
    this.fWaveRightAbove = fWaveRightAbove;
    this.fWaveRightXia = fWaveRightXia;
    this.fWaveSmaSize = fWaveSmaSize;
    this.fWaveTransBar = fWaveTransBar;
    this.fWaveTransBarSzie = fWaveTransBarSzie;
    this.fWaveWfSizeSet = fWaveWfSizeSet;
    this.fWaveWfTypeSet = fWaveWfTypeSet;
    this.textView = textView;
    this.textView11 = textView11;
    this.textView13 = textView13;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root gets no layout parameters from
   * a container and nothing is attached.
   */
  @NonNull
  public static FragmentWaveformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaveformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater only uses parent to build the root's layout
    // parameters; attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.fragment_waveform, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaveformBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last assignment survives a break and identifies the
    // missing view.
    int id;
    // The labeled block is an early exit: the first lookup returning null breaks out to the error
    // path. Example: if f_wave_bigSzie exists but f_wave_center does not, lookups stop at the
    // second one and the message names f_wave_center, even if later IDs are missing too.
    missingId: {
      id = R.id.f_wave_bigSzie;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // on no match. The cast comes from the assignment's type, so a view with this ID of another
      // class throws ClassCastException instead of breaking out.
      RadioButton fWaveBigSzie = ViewBindings.findChildViewById(rootView, id);
      if (fWaveBigSzie == null) {
        break missingId;
      }

      id = R.id.f_wave_center;
      RadioButton fWaveCenter = ViewBindings.findChildViewById(rootView, id);
      if (fWaveCenter == null) {
        break missingId;
      }

      id = R.id.f_wave_left_above;
      RadioButton fWaveLeftAbove = ViewBindings.findChildViewById(rootView, id);
      if (fWaveLeftAbove == null) {
        break missingId;
      }

      id = R.id.f_wave_left_xia;
      RadioButton fWaveLeftXia = ViewBindings.findChildViewById(rootView, id);
      if (fWaveLeftXia == null) {
        break missingId;
      }

      id = R.id.f_wave_ligjt;
      RadioButton fWaveLigjt = ViewBindings.findChildViewById(rootView, id);
      if (fWaveLigjt == null) {
        break missingId;
      }

      id = R.id.f_wave_localSet;
      RadioGroup fWaveLocalSet = ViewBindings.findChildViewById(rootView, id);
      if (fWaveLocalSet == null) {
        break missingId;
      }

      id = R.id.f_wave_midSize;
      RadioButton fWaveMidSize = ViewBindings.findChildViewById(rootView, id);
      if (fWaveMidSize == null) {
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

      id = R.id.f_wave_right_above;
      RadioButton fWaveRightAbove = ViewBindings.findChildViewById(rootView, id);
      if (fWaveRightAbove == null) {
        break missingId;
      }

      id = R.id.f_wave_right_xia;
      RadioButton fWaveRightXia = ViewBindings.findChildViewById(rootView, id);
      if (fWaveRightXia == null) {
        break missingId;
      }

      id = R.id.f_wave_SmaSize;
      RadioButton fWaveSmaSize = ViewBindings.findChildViewById(rootView, id);
      if (fWaveSmaSize == null) {
        break missingId;
      }

      id = R.id.f_wave_transBar;
      SeekBar fWaveTransBar = ViewBindings.findChildViewById(rootView, id);
      if (fWaveTransBar == null) {
        break missingId;
      }

      id = R.id.f_wave_transBarSzie;
      TextView fWaveTransBarSzie = ViewBindings.findChildViewById(rootView, id);
      if (fWaveTransBarSzie == null) {
        break missingId;
      }

      id = R.id.f_wave_wfSizeSet;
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

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root cast happens here, after the
      // children were found.
      return new FragmentWaveformBinding((ScrollView) rootView, fWaveBigSzie, fWaveCenter,
          fWaveLeftAbove, fWaveLeftXia, fWaveLigjt, fWaveLocalSet, fWaveMidSize, fWaveRGBFen,
          fWaveRGBHe, fWaveRightAbove, fWaveRightXia, fWaveSmaSize, fWaveTransBar,
          fWaveTransBarSzie, fWaveWfSizeSet, fWaveWfTypeSet, textView, textView11, textView13,
          textView7);
    }
    // id still holds the failed lookup; getResourceName turns it into the full resource name so
    // the message shows the ID's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
