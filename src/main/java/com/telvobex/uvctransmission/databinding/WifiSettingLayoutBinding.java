/*
 * Wraps the inflated wifi settings screen so callers can use its rows without looking views up
 * again. inflate builds the tree from R.layout.wifi_setting_layout and always hands it to bind.
 * bind finds the fourteen named children, covering the channel, general, name and password rows,
 * and stores them in final fields. A binding is therefore never built with an absent child. The
 * root must be a ScrollView because bind casts the given view to one after every child has been
 * found.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Carries no state beyond view references set once by the private constructor, and bind is the
 * only caller of that constructor.
 */
public final class WifiSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView wifiChannelIcon;

  @NonNull
  public final ConstraintLayout wifiChannelRow;

  @NonNull
  public final TextView wifiChannelTitle;

  @NonNull
  public final TextView wifiChannelValue;

  @NonNull
  public final ConstraintLayout wifiGeneralRow;

  /**
   * Unlike the other value fields, the general row's value is a TabLayout rather than a TextView.
   */
  @NonNull
  public final TabLayout wifiGeneralValue;

  @NonNull
  public final ImageView wifiNameIcon;

  @NonNull
  public final ConstraintLayout wifiNameRow;

  @NonNull
  public final TextView wifiNameTitle;

  @NonNull
  public final TextView wifiNameValue;

  @NonNull
  public final ImageView wifiPasswordIcon;

  /**
   * Container of the password row; the field keeps the spelling of its view id wifi_password_raw,
   * which bind uses to find it.
   */
  @NonNull
  public final ConstraintLayout wifiPasswordRaw;

  @NonNull
  public final TextView wifiPasswordTitle;

  @NonNull
  public final TextView wifiPasswordValue;

  private WifiSettingLayoutBinding(@NonNull ScrollView rootView,
      @NonNull ImageView wifiChannelIcon, @NonNull ConstraintLayout wifiChannelRow,
      @NonNull TextView wifiChannelTitle, @NonNull TextView wifiChannelValue,
      @NonNull ConstraintLayout wifiGeneralRow, @NonNull TabLayout wifiGeneralValue,
      @NonNull ImageView wifiNameIcon, @NonNull ConstraintLayout wifiNameRow,
      @NonNull TextView wifiNameTitle, @NonNull TextView wifiNameValue,
      @NonNull ImageView wifiPasswordIcon, @NonNull ConstraintLayout wifiPasswordRaw,
      @NonNull TextView wifiPasswordTitle, @NonNull TextView wifiPasswordValue) {
    this.rootView = rootView;
    this.wifiChannelIcon = wifiChannelIcon;
    this.wifiChannelRow = wifiChannelRow;
    this.wifiChannelTitle = wifiChannelTitle;
    this.wifiChannelValue = wifiChannelValue;
    this.wifiGeneralRow = wifiGeneralRow;
    this.wifiGeneralValue = wifiGeneralValue;
    this.wifiNameIcon = wifiNameIcon;
    this.wifiNameRow = wifiNameRow;
    this.wifiNameTitle = wifiNameTitle;
    this.wifiNameValue = wifiNameValue;
    this.wifiPasswordIcon = wifiPasswordIcon;
    this.wifiPasswordRaw = wifiPasswordRaw;
    this.wifiPasswordTitle = wifiPasswordTitle;
    this.wifiPasswordValue = wifiPasswordValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the XML root's layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asks to attach. The view is then
    // added by hand, so bind runs on the inflated root itself. Passing parent still lets the
    // inflater build layout params for that container.
    View root = inflater.inflate(R.layout.wifi_setting_layout, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSettingLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in declaration order, from wifi_channel_icon to wifi_password_value. If several
    // views are absent, only the earliest one checked is named. The return inside the block runs
    // only when all fourteen are non-null.
    missingId: {
      id = R.id.wifi_channel_icon;
      ImageView wifiChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiChannelIcon == null) {
        break missingId;
      }

      id = R.id.wifi_channel_row;
      ConstraintLayout wifiChannelRow = ViewBindings.findChildViewById(rootView, id);
      if (wifiChannelRow == null) {
        break missingId;
      }

      id = R.id.wifi_channel_title;
      TextView wifiChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiChannelTitle == null) {
        break missingId;
      }

      id = R.id.wifi_channel_value;
      TextView wifiChannelValue = ViewBindings.findChildViewById(rootView, id);
      if (wifiChannelValue == null) {
        break missingId;
      }

      id = R.id.wifi_general_row;
      ConstraintLayout wifiGeneralRow = ViewBindings.findChildViewById(rootView, id);
      if (wifiGeneralRow == null) {
        break missingId;
      }

      id = R.id.wifi_general_value;
      TabLayout wifiGeneralValue = ViewBindings.findChildViewById(rootView, id);
      if (wifiGeneralValue == null) {
        break missingId;
      }

      id = R.id.wifi_name_icon;
      ImageView wifiNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameIcon == null) {
        break missingId;
      }

      id = R.id.wifi_name_row;
      ConstraintLayout wifiNameRow = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameRow == null) {
        break missingId;
      }

      id = R.id.wifi_name_title;
      TextView wifiNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameTitle == null) {
        break missingId;
      }

      id = R.id.wifi_name_value;
      TextView wifiNameValue = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameValue == null) {
        break missingId;
      }

      id = R.id.wifi_password_icon;
      ImageView wifiPasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordIcon == null) {
        break missingId;
      }

      id = R.id.wifi_password_raw;
      ConstraintLayout wifiPasswordRaw = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordRaw == null) {
        break missingId;
      }

      id = R.id.wifi_password_title;
      TextView wifiPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordTitle == null) {
        break missingId;
      }

      id = R.id.wifi_password_value;
      TextView wifiPasswordValue = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordValue == null) {
        break missingId;
      }

      // The cast needs the root to be a ScrollView; any other root type throws ClassCastException
      // here, after all children were found.
      return new WifiSettingLayoutBinding((ScrollView) rootView, wifiChannelIcon, wifiChannelRow,
          wifiChannelTitle, wifiChannelValue, wifiGeneralRow, wifiGeneralValue, wifiNameIcon,
          wifiNameRow, wifiNameTitle, wifiNameValue, wifiPasswordIcon, wifiPasswordRaw,
          wifiPasswordTitle, wifiPasswordValue);
    }
    // Reached only through a break, when id still holds the absent view's id. getResourceName
    // turns it into a readable name such as com.telvobex.uvctransmission:id/wifi_name_value, so
    // the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning null means any binding a caller receives has every field
    // set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
