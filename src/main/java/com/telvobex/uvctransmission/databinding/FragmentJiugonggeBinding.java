/*
 * Binds the views of the fragment_jiugongge layout to typed fields so callers can reach them
 * without their own lookups. Both inflate methods end in bind, and bind can also take a root that
 * was inflated elsewhere. bind looks up the twelve required children in a fixed order and builds
 * an instance only when all are found; otherwise it throws and names the first missing ID.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentJiugonggeBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; typed as HorizontalScrollView because bind casts
   * the passed root to that type.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * Each public field is final and set once; bind reaches the constructor only after every lookup
   * returned a view, so none is null on a built object.
   */
  @NonNull
  public final RadioButton fJiuColorB;

  @NonNull
  public final RadioButton fJiuColorG;

  @NonNull
  public final RadioButton fJiuColorR;

  @NonNull
  public final RadioButton fJiuColorW;

  @NonNull
  public final RadioGroup fJiuColorggSet;

  @NonNull
  public final RadioButton fJiuWidth2;

  @NonNull
  public final RadioButton fJiuWidth4;

  @NonNull
  public final RadioButton fJiuWidth6;

  @NonNull
  public final RadioButton fJiuWidth8;

  @NonNull
  public final RadioGroup fJiuWidthSet;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView29;

  private FragmentJiugonggeBinding(@NonNull HorizontalScrollView rootView,
      @NonNull RadioButton fJiuColorB, @NonNull RadioButton fJiuColorG,
      @NonNull RadioButton fJiuColorR, @NonNull RadioButton fJiuColorW,
      @NonNull RadioGroup fJiuColorggSet, @NonNull RadioButton fJiuWidth2,
      @NonNull RadioButton fJiuWidth4, @NonNull RadioButton fJiuWidth6,
      @NonNull RadioButton fJiuWidth8, @NonNull RadioGroup fJiuWidthSet,
      @NonNull TextView textView28, @NonNull TextView textView29) {
    this.rootView = rootView;
    this.fJiuColorB = fJiuColorB;
    this.fJiuColorG = fJiuColorG;
    this.fJiuColorR = fJiuColorR;
    this.fJiuColorW = fJiuColorW;
    this.fJiuColorggSet = fJiuColorggSet;
    this.fJiuWidth2 = fJiuWidth2;
    this.fJiuWidth4 = fJiuWidth4;
    this.fJiuWidth6 = fJiuWidth6;
    this.fJiuWidth8 = fJiuWidth8;
    this.fJiuWidthSet = fJiuWidthSet;
    this.textView28 = textView28;
    this.textView29 = textView29;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJiugonggeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add the returned root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJiugonggeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the inflated root itself comes back for bind.
    View root = inflater.inflate(R.layout.fragment_jiugongge, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJiugonggeBinding bind(@NonNull View rootView) {
    // Set before each search, so after a break it still holds the ID that was not found.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path,
    // which is the only other way out.
    missingId: {
      // Lookups run in constructor order: if both f_jiu_color_G and textView29 were absent, only
      // f_jiu_color_G would be reported.
      id = R.id.f_jiu_color_B;
      RadioButton fJiuColorB = ViewBindings.findChildViewById(rootView, id);
      if (fJiuColorB == null) {
        break missingId;
      }

      id = R.id.f_jiu_color_G;
      RadioButton fJiuColorG = ViewBindings.findChildViewById(rootView, id);
      if (fJiuColorG == null) {
        break missingId;
      }

      id = R.id.f_jiu_color_R;
      RadioButton fJiuColorR = ViewBindings.findChildViewById(rootView, id);
      if (fJiuColorR == null) {
        break missingId;
      }

      id = R.id.f_jiu_color_W;
      RadioButton fJiuColorW = ViewBindings.findChildViewById(rootView, id);
      if (fJiuColorW == null) {
        break missingId;
      }

      id = R.id.f_jiu_colorggSet;
      RadioGroup fJiuColorggSet = ViewBindings.findChildViewById(rootView, id);
      if (fJiuColorggSet == null) {
        break missingId;
      }

      id = R.id.f_jiu_width_2;
      RadioButton fJiuWidth2 = ViewBindings.findChildViewById(rootView, id);
      if (fJiuWidth2 == null) {
        break missingId;
      }

      id = R.id.f_jiu_width_4;
      RadioButton fJiuWidth4 = ViewBindings.findChildViewById(rootView, id);
      if (fJiuWidth4 == null) {
        break missingId;
      }

      id = R.id.f_jiu_width_6;
      RadioButton fJiuWidth6 = ViewBindings.findChildViewById(rootView, id);
      if (fJiuWidth6 == null) {
        break missingId;
      }

      id = R.id.f_jiu_width_8;
      RadioButton fJiuWidth8 = ViewBindings.findChildViewById(rootView, id);
      if (fJiuWidth8 == null) {
        break missingId;
      }

      id = R.id.f_jiu_widthSet;
      RadioGroup fJiuWidthSet = ViewBindings.findChildViewById(rootView, id);
      if (fJiuWidthSet == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a HorizontalScrollView, even
      // though every lookup succeeded.
      return new FragmentJiugonggeBinding((HorizontalScrollView) rootView, fJiuColorB, fJiuColorG,
          fJiuColorR, fJiuColorW, fJiuColorggSet, fJiuWidth2, fJiuWidth4, fJiuWidth6, fJiuWidth8,
          fJiuWidthSet, textView28, textView29);
    }
    // Turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
