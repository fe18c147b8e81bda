/*
 * Binds view_double_radio_group, whose contents are inflated straight into a caller-supplied
 * parent. That parent then serves as the binding's root. bind finds the two radio buttons and
 * their radio group under the parent and keeps them in final fields. The binding fails to build if
 * any of the three is absent.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class ViewDoubleRadioGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioButton radioButtonOption1;

  @NonNull
  public final RadioButton radioButtonOption2;

  @NonNull
  public final RadioGroup radioGroup;

  private ViewDoubleRadioGroupBinding(@NonNull View rootView,
      @NonNull RadioButton radioButtonOption1, @NonNull RadioButton radioButtonOption2,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.radioButtonOption1 = radioButtonOption1;
    this.radioButtonOption2 = radioButtonOption2;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDoubleRadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent", because this layout can only be
    // inflated into an existing parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are attached to parent and found there by bind, so parent becomes the
    // binding's root.
    inflater.inflate(R.layout.view_double_radio_group, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDoubleRadioGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two buttons are checked before the group, so if the whole layout is missing, the
      // message names radio_button_option_1.
      id = R.id.radio_button_option_1;
      RadioButton radioButtonOption1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOption1 == null) {
        break missingId;
      }

      id = R.id.radio_button_option_2;
      RadioButton radioButtonOption2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOption2 == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // No cast is applied to rootView, so the host parent may be any view type.
      return new ViewDoubleRadioGroupBinding(rootView, radioButtonOption1, radioButtonOption2,
          radioGroup);
    }
    // Example: with radio_group absent, the third check breaks, and the message ends in
    // ":id/radio_group".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
