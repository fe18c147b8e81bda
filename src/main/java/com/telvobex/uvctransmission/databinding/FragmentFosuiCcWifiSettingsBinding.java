/*
 * Gives typed access to seven required views of a ScrollView-rooted layout: three LinearLayouts, a
 * RecyclerView and three TextViews. inflate builds the tree and passes it to bind, and bind looks
 * each id up below the root, stopping at the first missing one with a NullPointerException that
 * names it. A successfully built binding holds only non-null references.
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

public final class FragmentFosuiCcWifiSettingsBinding implements ViewBinding {
  /**
   * Same object bind received, stored as a ScrollView after the cast in bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout channelLayout;

  /**
   * Stored as found; the binding sets no adapter or layout manager on it.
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
   * Reached only from bind, with every view already located.
   */
  private FragmentFosuiCcWifiSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout channelLayout, @NonNull RecyclerView channelRecyclerView,
      @NonNull TextView channelTv, @NonNull LinearLayout wifiNameLayout,
      @NonNull TextView wifiNameTv, @NonNull LinearLayout wifiPasswordLayout,
      @NonNull TextView wifiPasswordTv) {
    this.rootView = rootView;
    this.channelLayout = channelLayout;
    this.channelRecyclerView = channelRecyclerView;
    this.channelTv = channelTv;
    this.wifiNameLayout = wifiNameLayout;
    this.wifiNameTv = wifiNameTv;
    this.wifiPasswordLayout = wifiPasswordLayout;
    this.wifiPasswordTv = wifiPasswordTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so nothing supplies layout params and the root is not attached.
   */
  @NonNull
  public static FragmentFosuiCcWifiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiCcWifiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; any attaching follows
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fosui_cc_wifi_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are resolved in field order, channelLayout first and wifiPasswordTv last; rootView must be
   * a ScrollView or the cast on return fails.
   */
  @NonNull
  public static FragmentFosuiCcWifiSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.channelLayout;
      LinearLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
        break missingId;
      }

      id = R.id.channelRecyclerView;
      // Assigned to a RecyclerView local, so a view with this id of another class throws
      // ClassCastException here instead of being reported as missing.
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

      return new FragmentFosuiCcWifiSettingsBinding((ScrollView) rootView, channelLayout,
          channelRecyclerView, channelTv, wifiNameLayout, wifiNameTv, wifiPasswordLayout,
          wifiPasswordTv);
    }
    // For example, a layout without wifiNameTv yields a message ending in a name of the form
    // package:id/wifiNameTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
