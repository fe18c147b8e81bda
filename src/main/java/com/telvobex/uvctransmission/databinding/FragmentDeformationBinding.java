/*
 * Binds the fragment_deformation layout's ten required child views, seven RadioButtons, one
 * RadioGroup and two TextViews, into typed public fields. Either inflate overload builds the tree
 * and hands its root to bind. bind checks each ID in a fixed order and throws naming the first one
 * it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * Instances come only from bind, because the constructor is private, so no field can be null.
 */
public final class FragmentDeformationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButton fDfa1;

  @NonNull
  public final RadioButton fDfa125;

  @NonNull
  public final RadioButton fDfa133;

  @NonNull
  public final RadioButton fDfa15;

  @NonNull
  public final RadioButton fDfa178;

  @NonNull
  public final RadioButton fDfa18;

  @NonNull
  public final RadioButton fDfa2;

  @NonNull
  public final TextView fDfaBiIt;

  @NonNull
  public final RadioGroup fDfaSet;

  @NonNull
  public final TextView fDfaTitle;

  /**
   * Stores the references without checking them; bind has already ruled out nulls.
   */
  private FragmentDeformationBinding(@NonNull ScrollView rootView, @NonNull RadioButton fDfa1,
      @NonNull RadioButton fDfa125, @NonNull RadioButton fDfa133, @NonNull RadioButton fDfa15,
      @NonNull RadioButton fDfa178, @NonNull RadioButton fDfa18, @NonNull RadioButton fDfa2,
      @NonNull TextView fDfaBiIt, @NonNull RadioGroup fDfaSet, @NonNull TextView fDfaTitle) {
    this.rootView = rootView;
    this.fDfa1 = fDfa1;
    this.fDfa125 = fDfa125;
    this.fDfa133 = fDfa133;
    this.fDfa15 = fDfa15;
    this.fDfa178 = fDfa178;
    this.fDfa18 = fDfa18;
    this.fDfa2 = fDfa2;
    this.fDfaBiIt = fDfaBiIt;
    this.fDfaSet = fDfaSet;
    this.fDfaTitle = fDfaTitle;
  }

  /**
   * Always returns the same ScrollView that holds every bound view.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params and stays detached.
   */
  @NonNull
  public static FragmentDeformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is always false for the inflater; with attachToParent true the root is added via
   * addView, which requires a non-null parent.
   */
  @NonNull
  public static FragmentDeformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_deformation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeformationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup jumps past the return to the throw, with id naming the view that was
    // missing.
    missingId: {
      id = R.id.f_dfa_1;
      // findChildViewById returns null when no descendant has the ID; a wrong view class under the
      // ID throws ClassCastException here.
      RadioButton fDfa1 = ViewBindings.findChildViewById(rootView, id);
      if (fDfa1 == null) {
        break missingId;
      }

      id = R.id.f_dfa_1_25;
      RadioButton fDfa125 = ViewBindings.findChildViewById(rootView, id);
      if (fDfa125 == null) {
        break missingId;
      }

      id = R.id.f_dfa_1_33;
      RadioButton fDfa133 = ViewBindings.findChildViewById(rootView, id);
      if (fDfa133 == null) {
        break missingId;
      }

      id = R.id.f_dfa_1_5;
      RadioButton fDfa15 = ViewBindings.findChildViewById(rootView, id);
      if (fDfa15 == null) {
        break missingId;
      }

      id = R.id.f_dfa_1_78;
      RadioButton fDfa178 = ViewBindings.findChildViewById(rootView, id);
      if (fDfa178 == null) {
        break missingId;
      }

      id = R.id.f_dfa_1_8;
      RadioButton fDfa18 = ViewBindings.findChildViewById(rootView, id);
      if (fDfa18 == null) {
        break missingId;
      }

      id = R.id.f_dfa_2;
      RadioButton fDfa2 = ViewBindings.findChildViewById(rootView, id);
      if (fDfa2 == null) {
        break missingId;
      }

      id = R.id.f_dfa_bi_it;
      TextView fDfaBiIt = ViewBindings.findChildViewById(rootView, id);
      if (fDfaBiIt == null) {
        break missingId;
      }

      id = R.id.f_dfaSet;
      RadioGroup fDfaSet = ViewBindings.findChildViewById(rootView, id);
      if (fDfaSet == null) {
        break missingId;
      }

      id = R.id.f_dfa_title;
      TextView fDfaTitle = ViewBindings.findChildViewById(rootView, id);
      if (fDfaTitle == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded; the cast throws ClassCastException if the layout's
      // root is not a ScrollView.
      return new FragmentDeformationBinding((ScrollView) rootView, fDfa1, fDfa125, fDfa133, fDfa15,
          fDfa178, fDfa18, fDfa2, fDfaBiIt, fDfaSet, fDfaTitle);
    }
    // Worked case: if f_dfa_1_78 is missing, the four lookups before it succeed, id is
    // R.id.f_dfa_1_78, and its full resource name is fetched for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, so another absent view may appear once this one is
    // restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
