/*
 * Gives typed access to the fragmet_zebra layout: a SeekBar and two TextViews under a
 * ConstraintLayout root. The inflate overloads turn the layout into a view tree and hand its root
 * to bind. bind finds each child by ID in a fixed order and either builds the holder or throws a
 * NullPointerException naming the first missing ID. It uses the same three IDs as
 * FragmetZebra2Binding, but getRoot returns a ConstraintLayout here.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmetZebraBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar fZebraBar;

  @NonNull
  public final TextView fZebraSize;

  @NonNull
  public final TextView textView18;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private FragmetZebraBinding(@NonNull ConstraintLayout rootView, @NonNull SeekBar fZebraBar,
      @NonNull TextView fZebraSize, @NonNull TextView textView18) {
    this.rootView = rootView;
    this.fZebraBar = fZebraBar;
    this.fZebraSize = fZebraSize;
    this.textView18 = textView18;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmetZebraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmetZebraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies LayoutParams here; attachment happens below through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragmet_zebra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmetZebraBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the missing view's ID.
    int id;
    missingId: {
      // The lookups run in field order, so if fZebraBar and fZebraSize are both absent, only
      // fZebraBar is reported.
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

      // Requires the inflated root to be a ConstraintLayout; otherwise the cast throws
      // ClassCastException.
      return new FragmetZebraBinding((ConstraintLayout) rootView, fZebraBar, fZebraSize, textView18);
    }
    // Converts the int ID kept from the failed lookup into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
