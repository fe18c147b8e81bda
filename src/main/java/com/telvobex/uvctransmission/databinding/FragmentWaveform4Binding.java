/*
 * Wraps the fragment_waveform4 layout, exposing a ConstraintLayout, a RadioButton, a RadioGroup
 * and a TextView under a ScrollView root. It looks up four of the same ids
 * FragmentWaveform3Binding uses, but each binding resolves them only within the view it is given.
 * inflate delegates to bind, which builds the object only when all four ids are found.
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

public final class FragmentWaveform4Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final RadioButton fWaveBigSzie;

  @NonNull
  public final RadioGroup fWaveWfSizeSet;

  @NonNull
  public final TextView textView7;

  private FragmentWaveform4Binding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull RadioButton fWaveBigSzie,
      @NonNull RadioGroup fWaveWfSizeSet, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.fWaveBigSzie = fWaveBigSzie;
    this.fWaveWfSizeSet = fWaveWfSizeSet;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaveform4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaveform4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root, which is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_waveform4, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaveform4Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    missingId: {
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.f_wave_bigSzie;
      // This button is found anywhere under rootView, not just among its direct children.
      RadioButton fWaveBigSzie = ViewBindings.findChildViewById(rootView, id);
      if (fWaveBigSzie == null) {
        break missingId;
      }

      id = R.id.f_wave_wfSizeSet;
      RadioGroup fWaveWfSizeSet = ViewBindings.findChildViewById(rootView, id);
      if (fWaveWfSizeSet == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // This needs a ScrollView root; any other root type makes the cast throw.
      return new FragmentWaveform4Binding((ScrollView) rootView, constraintLayout2, fWaveBigSzie,
          fWaveWfSizeSet, textView7);
    }
    // For example, if f_wave_wfSizeSet is absent, the two views found before it are dropped and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
