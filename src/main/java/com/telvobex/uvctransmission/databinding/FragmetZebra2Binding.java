/*
 * Gives typed access to the three required children of the fragmet_zebra2 layout: a SeekBar and
 * two TextViews under a ScrollView root. The inflate overloads pass the inflated root to bind.
 * bind finds each child by ID in order and throws a NullPointerException naming the first one it
 * cannot find, so a returned binding never holds a null field. It has the same children and IDs as
 * FragmetZebraBinding and differs only in its layout and root type.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmetZebra2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Only the view is held; its range, progress and listener are left to the code that uses the
   * binding.
   */
  @NonNull
  public final SeekBar fZebraBar;

  @NonNull
  public final TextView fZebraSize;

  @NonNull
  public final TextView textView18;

  private FragmetZebra2Binding(@NonNull ScrollView rootView, @NonNull SeekBar fZebraBar,
      @NonNull TextView fZebraSize, @NonNull TextView textView18) {
    this.rootView = rootView;
    this.fZebraBar = fZebraBar;
    this.fZebraSize = fZebraSize;
    this.textView18 = textView18;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmetZebra2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmetZebra2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root afterwards only when attachToParent is
    // true. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragmet_zebra2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmetZebra2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the missing view's ID.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it was searching
    // for.
    missingId: {
      id = R.id.f_zebra_Bar;
      SeekBar fZebraBar = ViewBindings.findChildViewById(rootView, id);
      if (fZebraBar == null) {
        break missingId;
      }

      id = R.id.f_zebra_Size;
      TextView fZebraSize = ViewBindings.findChildViewById(rootView, id);
      if (fZebraSize == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      // The cast requires the fragmet_zebra2 root to be a ScrollView; the same children under
      // another root type would throw ClassCastException here.
      return new FragmetZebra2Binding((ScrollView) rootView, fZebraBar, fZebraSize, textView18);
    }
    // For example, a layout without textView18 makes the thrown message end in "id/textView18".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
