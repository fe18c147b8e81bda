/*
 * Gives typed access to the nine required child views of the fragment_wit07_wifi_settings layout,
 * whose root is a ScrollView. Both inflate overloads build the view tree and pass its root to
 * bind, and bind can also wrap a tree inflated elsewhere. bind looks each child up by ID in a
 * fixed order, casts the root and builds the holder. If any child is absent, bind throws instead
 * of returning a partly filled object, so every public field of a returned binding is non-null.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentWit07WifiSettingsBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot, which returns it
   * with its concrete ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bandwidthTv;

  @NonNull
  public final LinearLayout changeBandwidthLayout;

  @NonNull
  public final LinearLayout channelLayout;

  /**
   * Only the view is held here; the binding sets no adapter or layout manager, so the caller must
   * supply them before the list shows anything.
   */
  @NonNull
  public final RecyclerView channelRecyclerView;

  @NonNull
  public final TextView channelTv;

  @NonNull
  public final LinearLayout wifiNameLayout;

  @NonNull
  public final TextView wifiNameTv;

  @NonNull
  public final LinearLayout wifiPasswordLayout;

  @NonNull
  public final TextView wifiPasswordTv;

  /**
   * Private, so instances come only from bind, which has already found every argument before
   * calling this.
   */
  private FragmentWit07WifiSettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView bandwidthTv, @NonNull LinearLayout changeBandwidthLayout,
      @NonNull LinearLayout channelLayout, @NonNull RecyclerView channelRecyclerView,
      @NonNull TextView channelTv, @NonNull LinearLayout wifiNameLayout,
      @NonNull TextView wifiNameTv, @NonNull LinearLayout wifiPasswordLayout,
      @NonNull TextView wifiPasswordTv) {
    this.rootView = rootView;
    this.bandwidthTv = bandwidthTv;
    this.changeBandwidthLayout = changeBandwidthLayout;
    this.channelLayout = channelLayout;
    this.channelRecyclerView = channelRecyclerView;
    this.channelTv = channelTv;
    this.wifiNameLayout = wifiNameLayout;
    this.wifiNameTv = wifiNameTv;
    this.wifiPasswordLayout = wifiPasswordLayout;
    this.wifiPasswordTv = wifiPasswordTv;
  }

  /**
   * Returns the same root object on every call, as a ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no LayoutParams from a parent and is not attached anywhere.
   */
  @NonNull
  public static FragmentWit07WifiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWit07WifiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so that attaching happens through addView below; a non-null parent
    // still supplies the LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_wit07_wifi_settings, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWit07WifiSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the missing view's ID.
    int id;
    // Every lookup that finds nothing leaves this labelled block early and falls through to the
    // throw after it. Only a full run reaches the return.
    missingId: {
      id = R.id.bandwidthTv;
      TextView bandwidthTv = ViewBindings.findChildViewById(rootView, id);
      if (bandwidthTv == null) {
        break missingId;
      }

      id = R.id.changeBandwidthLayout;
      LinearLayout changeBandwidthLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeBandwidthLayout == null) {
        break missingId;
      }

      id = R.id.channelLayout;
      LinearLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
        break missingId;
      }

      id = R.id.channelRecyclerView;
      RecyclerView channelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (channelRecyclerView == null) {
        break missingId;
      }

      id = R.id.channelTv;
      TextView channelTv = ViewBindings.findChildViewById(rootView, id);
      if (channelTv == null) {
        break missingId;
      }

      id = R.id.wifiNameLayout;
      LinearLayout wifiNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameLayout == null) {
        break missingId;
      }

      id = R.id.wifiNameTv;
      TextView wifiNameTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameTv == null) {
        break missingId;
      }

      id = R.id.wifiPasswordLayout;
      LinearLayout wifiPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordLayout == null) {
        break missingId;
      }

      id = R.id.wifiPasswordTv;
      TextView wifiPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root type would throw
      // ClassCastException here rather than the missing-view error.
      return new FragmentWit07WifiSettingsBinding((ScrollView) rootView, bandwidthTv,
          changeBandwidthLayout, channelLayout, channelRecyclerView, channelTv, wifiNameLayout,
          wifiNameTv, wifiPasswordLayout, wifiPasswordTv);
    }
    // Reached only through a break. Because the lookups run in field order, the first absent view
    // is the one reported. If channelTv and wifiNameTv were both missing, the message would name
    // only ".../id/channelTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
