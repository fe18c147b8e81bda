/*
 * Binds the views of a live-streaming settings layout to typed fields: a code entry, a protocol
 * choice group, and paired RTMP and SRT URL rows. The inflate overloads build the view tree from
 * the layout resource and pass its root to bind. bind resolves every child by ID and builds the
 * holder only when all ten are found. Once built, the holder does not change, so callers read the
 * public fields directly and get the root from getRoot.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.DoubleRadioGroup;

public final class ViewLiveStreamingSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText liveCodeEt;

  @NonNull
  public final LinearLayout liveCodeLayout;

  @NonNull
  public final LinearLayout protocolLayout;

  @NonNull
  public final DoubleRadioGroup protocolRG;

  @NonNull
  public final EditText rtmpUrlEt;

  @NonNull
  public final LinearLayout rtmpUrlLayout;

  @NonNull
  public final TextView rtmpUrlTv;

  @NonNull
  public final EditText srtUrlEt;

  @NonNull
  public final LinearLayout srtUrlLayout;

  @NonNull
  public final TextView srtUrlTv;

  /**
   * Private, so an instance comes only from bind, which has already confirmed that each argument
   * is a view found under the root.
   */
  private ViewLiveStreamingSettingBinding(@NonNull LinearLayout rootView, @NonNull EditText liveCodeEt,
      @NonNull LinearLayout liveCodeLayout, @NonNull LinearLayout protocolLayout,
      @NonNull DoubleRadioGroup protocolRG, @NonNull EditText rtmpUrlEt,
      @NonNull LinearLayout rtmpUrlLayout, @NonNull TextView rtmpUrlTv, @NonNull EditText srtUrlEt,
      @NonNull LinearLayout srtUrlLayout, @NonNull TextView srtUrlTv) {
    this.rootView = rootView;
    this.liveCodeEt = liveCodeEt;
    this.liveCodeLayout = liveCodeLayout;
    this.protocolLayout = protocolLayout;
    this.protocolRG = protocolRG;
    this.rtmpUrlEt = rtmpUrlEt;
    this.rtmpUrlLayout = rtmpUrlLayout;
    this.rtmpUrlTv = rtmpUrlTv;
    this.srtUrlEt = srtUrlEt;
    this.srtUrlLayout = srtUrlLayout;
    this.srtUrlTv = srtUrlTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveStreamingSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is not attached,
    // so the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveStreamingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout parameters
    // for the root, and the addView below handles attachment. If attachToParent is true and parent
    // is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_live_streaming_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveStreamingSettingBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block while id still holds the ID it just tried, so
    // the code after the block reports that ID. For example, if rtmpUrlEt is absent, the four
    // lookups before it succeed and the message names rtmpUrlEt's resource.
    missingId: {
      id = R.id.liveCodeEt;
      EditText liveCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (liveCodeEt == null) {
        break missingId;
      }

      id = R.id.liveCodeLayout;
      LinearLayout liveCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveCodeLayout == null) {
        break missingId;
      }

      id = R.id.protocolLayout;
      LinearLayout protocolLayout = ViewBindings.findChildViewById(rootView, id);
      if (protocolLayout == null) {
        break missingId;
      }

      id = R.id.protocolRG;
      DoubleRadioGroup protocolRG = ViewBindings.findChildViewById(rootView, id);
      if (protocolRG == null) {
        break missingId;
      }

      id = R.id.rtmpUrlEt;
      EditText rtmpUrlEt = ViewBindings.findChildViewById(rootView, id);
      if (rtmpUrlEt == null) {
        break missingId;
      }

      id = R.id.rtmpUrlLayout;
      LinearLayout rtmpUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (rtmpUrlLayout == null) {
        break missingId;
      }

      id = R.id.rtmpUrlTv;
      TextView rtmpUrlTv = ViewBindings.findChildViewById(rootView, id);
      if (rtmpUrlTv == null) {
        break missingId;
      }

      id = R.id.srtUrlEt;
      EditText srtUrlEt = ViewBindings.findChildViewById(rootView, id);
      if (srtUrlEt == null) {
        break missingId;
      }

      id = R.id.srtUrlLayout;
      LinearLayout srtUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (srtUrlLayout == null) {
        break missingId;
      }

      id = R.id.srtUrlTv;
      TextView srtUrlTv = ViewBindings.findChildViewById(rootView, id);
      if (srtUrlTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout, even when every
      // child was found.
      return new ViewLiveStreamingSettingBinding((LinearLayout) rootView, liveCodeEt, liveCodeLayout,
          protocolLayout, protocolRG, rtmpUrlEt, rtmpUrlLayout, rtmpUrlTv, srtUrlEt, srtUrlLayout,
          srtUrlTv);
    }
    // Turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
