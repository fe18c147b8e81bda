/*
 * Holds typed references to the views of the sidebar-style monitor screen so callers can reach
 * them without repeated ID lookups. The inflate methods build the view tree from
 * R.layout.activity_monitor_sidebar_style, optionally add it to a parent, and then hand the root
 * to bind. bind looks up each child by ID, wraps the included record layout in its own binding,
 * and passes everything to the private constructor. It stops at the first required view it cannot
 * find and throws, so an instance exists only when every required view was found. logo is the one
 * child allowed to be absent.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.BatteryView;

/**
 * Implements ViewBinding, so generic code can reach the screen's top-level ConstraintLayout
 * through getRoot. Every field is final and set once by bind, so the binding reflects the view
 * tree as it was at bind time.
 */
public final class ActivityMonitorSidebarStyleBinding implements ViewBinding {
  /**
   * The same view passed to bind; main holds this same reference, cast to the same type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryView androidBatteryLevel;

  @NonNull
  public final TextView audioCodeType;

  @NonNull
  public final LinearLayout audioInfo;

  @NonNull
  public final TextView audioSampleRateBitDepth;

  /**
   * Typed only as View, so callers needing methods of a specific layout class must cast it
   * themselves.
   */
  @NonNull
  public final View bottomLayout;

  @NonNull
  public final ImageView btBack;

  @NonNull
  public final ImageView btController;

  @NonNull
  public final ImageView btFeatureSettings;

  @NonNull
  public final ImageView btMoreEffect;

  @NonNull
  public final ImageView btRotate;

  @NonNull
  public final LinearLayout devBatteryInfo;

  @NonNull
  public final BatteryView devBatteryLevel;

  @NonNull
  public final Guideline guideline30;

  @NonNull
  public final ImageView ivDevPlugin;

  @NonNull
  public final ConstraintLayout layoutFeatureDetail;

  @NonNull
  public final TextView liveStreamBtn;

  /**
   * Null when the inflated layout has no view with R.id.logo. Callers must check it before use,
   * unlike every other field here.
   */
  @Nullable
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout lyEffectSetting;

  @NonNull
  public final LinearLayout lyMask;

  /**
   * Not a separate child lookup: bind fills this with the root itself, so it is identical to
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ConstraintLayout menuView;

  @NonNull
  public final ConstraintLayout menuViewContainer;

  /**
   * A nested binding over the included view with R.id.recordLayout, not the view itself; the
   * included view's children are reached through this object.
   */
  @NonNull
  public final IncludeWit07RecordBinding recordLayout;

  @NonNull
  public final CineEyeRenderView renderView;

  @NonNull
  public final TextView resolutionFps;

  @NonNull
  public final RecyclerView rvHideFeature;

  @NonNull
  public final RecyclerView rvShowingFeature;

  @NonNull
  public final LinearLayout selfBattery;

  @NonNull
  public final SwitchCompat swRecord;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvEffectMove;

  @NonNull
  public final TextView videoCodeType;

  @NonNull
  public final LinearLayout videoInfo;

  /**
   * Private, so instances come only from bind, after every argument except logo has been checked
   * for null.
   */
  private ActivityMonitorSidebarStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryView androidBatteryLevel, @NonNull TextView audioCodeType,
      @NonNull LinearLayout audioInfo, @NonNull TextView audioSampleRateBitDepth,
      @NonNull View bottomLayout, @NonNull ImageView btBack, @NonNull ImageView btController,
      @NonNull ImageView btFeatureSettings, @NonNull ImageView btMoreEffect,
      @NonNull ImageView btRotate, @NonNull LinearLayout devBatteryInfo,
      @NonNull BatteryView devBatteryLevel, @NonNull Guideline guideline30,
      @NonNull ImageView ivDevPlugin, @NonNull ConstraintLayout layoutFeatureDetail,
      @NonNull TextView liveStreamBtn, @Nullable ImageView logo,
      @NonNull ConstraintLayout lyEffectSetting, @NonNull LinearLayout lyMask,
      @NonNull ConstraintLayout main, @NonNull ConstraintLayout menuView,
      @NonNull ConstraintLayout menuViewContainer, @NonNull IncludeWit07RecordBinding recordLayout,
      @NonNull CineEyeRenderView renderView, @NonNull TextView resolutionFps,
      @NonNull RecyclerView rvHideFeature, @NonNull RecyclerView rvShowingFeature,
      @NonNull LinearLayout selfBattery, @NonNull SwitchCompat swRecord,
      @NonNull ConstraintLayout topBar, @NonNull TextView tvEffectMove,
      @NonNull TextView videoCodeType, @NonNull LinearLayout videoInfo) {
    this.rootView = rootView;
    this.androidBatteryLevel = androidBatteryLevel;
    this.audioCodeType = audioCodeType;
    this.audioInfo = audioInfo;
    this.audioSampleRateBitDepth = audioSampleRateBitDepth;
    this.bottomLayout = bottomLayout;
    this.btBack = btBack;
    this.btController = btController;
    this.btFeatureSettings = btFeatureSettings;
    this.btMoreEffect = btMoreEffect;
    this.btRotate = btRotate;
    this.devBatteryInfo = devBatteryInfo;
    this.devBatteryLevel = devBatteryLevel;
    this.guideline30 = guideline30;
    this.ivDevPlugin = ivDevPlugin;
    this.layoutFeatureDetail = layoutFeatureDetail;
    this.liveStreamBtn = liveStreamBtn;
    this.logo = logo;
    this.lyEffectSetting = lyEffectSetting;
    this.lyMask = lyMask;
    this.main = main;
    this.menuView = menuView;
    this.menuViewContainer = menuViewContainer;
    this.recordLayout = recordLayout;
    this.renderView = renderView;
    this.resolutionFps = resolutionFps;
    this.rvHideFeature = rvHideFeature;
    this.rvShowingFeature = rvShowingFeature;
    this.selfBattery = selfBattery;
    this.swRecord = swRecord;
    this.topBar = topBar;
    this.tvEffectMove = tvEffectMove;
    this.videoCodeType = videoCodeType;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. With no container, the inflater cannot generate layout params
   * for the root, so the root's layout_ attributes take effect only once it is added to a parent.
   */
  @NonNull
  public static ActivityMonitorSidebarStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitorSidebarStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view separately. That way the returned
    // view is the layout's own root rather than the parent, which bind needs; a non-null parent is
    // still used to create the root's layout params.
    View root = inflater.inflate(R.layout.activity_monitor_sidebar_style, parent, false);
    // A caller passing true must also pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child in a fixed order and records the ID of the current lookup in id.
   * If any lookup fails, the code after the labeled block can name the missing view in its error.
   */
  @NonNull
  public static ActivityMonitorSidebarStyleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break leaves this block and reaches the throw below. A successful pass returns from
    // inside the block, so the code after it runs only when a required view is missing.
    missingId: {
      id = R.id.android_battery_level;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // ID. The result is cast to the declared type at assignment, so a view with the right ID but
      // the wrong class fails with a ClassCastException instead of the missing-view error.
      BatteryView androidBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (androidBatteryLevel == null) {
        break missingId;
      }

      id = R.id.audio_code_type;
      TextView audioCodeType = ViewBindings.findChildViewById(rootView, id);
      if (audioCodeType == null) {
        break missingId;
      }

      id = R.id.audioInfo;
      LinearLayout audioInfo = ViewBindings.findChildViewById(rootView, id);
      if (audioInfo == null) {
        break missingId;
      }

      id = R.id.audio_sample_rate_bit_depth;
      TextView audioSampleRateBitDepth = ViewBindings.findChildViewById(rootView, id);
      if (audioSampleRateBitDepth == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btBack;
      ImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.bt_controller;
      ImageView btController = ViewBindings.findChildViewById(rootView, id);
      if (btController == null) {
        break missingId;
      }

      id = R.id.bt_feature_settings;
      ImageView btFeatureSettings = ViewBindings.findChildViewById(rootView, id);
      if (btFeatureSettings == null) {
        break missingId;
      }

      id = R.id.btMoreEffect;
      ImageView btMoreEffect = ViewBindings.findChildViewById(rootView, id);
      if (btMoreEffect == null) {
        break missingId;
      }

      id = R.id.btRotate;
      ImageView btRotate = ViewBindings.findChildViewById(rootView, id);
      if (btRotate == null) {
        break missingId;
      }

      id = R.id.devBatteryInfo;
      LinearLayout devBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (devBatteryInfo == null) {
        break missingId;
      }

      id = R.id.devBatteryLevel;
      BatteryView devBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (devBatteryLevel == null) {
        break missingId;
      }

      id = R.id.guideline30;
      Guideline guideline30 = ViewBindings.findChildViewById(rootView, id);
      if (guideline30 == null) {
        break missingId;
      }

      id = R.id.iv_dev_plugin;
      ImageView ivDevPlugin = ViewBindings.findChildViewById(rootView, id);
      if (ivDevPlugin == null) {
        break missingId;
      }

      id = R.id.layoutFeatureDetail;
      ConstraintLayout layoutFeatureDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatureDetail == null) {
        break missingId;
      }

      id = R.id.liveStreamBtn;
      TextView liveStreamBtn = ViewBindings.findChildViewById(rootView, id);
      if (liveStreamBtn == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);

      // The logo lookup just above does not update id and has no null check, because its absence
      // never reaches the throw. id still holds R.id.liveStreamBtn at that point, which is
      // harmless since it is reassigned here.
      id = R.id.lyEffectSetting;
      ConstraintLayout lyEffectSetting = ViewBindings.findChildViewById(rootView, id);
      if (lyEffectSetting == null) {
        break missingId;
      }

      id = R.id.lyMask;
      LinearLayout lyMask = ViewBindings.findChildViewById(rootView, id);
      if (lyMask == null) {
        break missingId;
      }

      // No lookup is done here: the root is cast directly. A root of another class fails with a
      // ClassCastException, even though the lookups before it succeeded.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.menu_view;
      ConstraintLayout menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.menu_view_container;
      ConstraintLayout menuViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuViewContainer == null) {
        break missingId;
      }

      id = R.id.recordLayout;
      // The included view is fetched as a plain View because only its existence matters here. Its
      // inner children are resolved by the nested binding on the next line.
      View recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }
      // Whatever happens when the included layout lacks one of its own views is decided by
      // IncludeWit07RecordBinding.bind, not by the throw at the end of this method.
      IncludeWit07RecordBinding binding_recordLayout = IncludeWit07RecordBinding.bind(recordLayout);

      id = R.id.render_view;
      CineEyeRenderView renderView = ViewBindings.findChildViewById(rootView, id);
      if (renderView == null) {
        break missingId;
      }

      id = R.id.resolution_fps;
      TextView resolutionFps = ViewBindings.findChildViewById(rootView, id);
      if (resolutionFps == null) {
        break missingId;
      }

      id = R.id.rv_hide_feature;
      RecyclerView rvHideFeature = ViewBindings.findChildViewById(rootView, id);
      if (rvHideFeature == null) {
        break missingId;
      }

      id = R.id.rv_showing_feature;
      RecyclerView rvShowingFeature = ViewBindings.findChildViewById(rootView, id);
      if (rvShowingFeature == null) {
        break missingId;
      }

      id = R.id.selfBattery;
      LinearLayout selfBattery = ViewBindings.findChildViewById(rootView, id);
      if (selfBattery == null) {
        break missingId;
      }

      id = R.id.swRecord;
      SwitchCompat swRecord = ViewBindings.findChildViewById(rootView, id);
      if (swRecord == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvEffectMove;
      TextView tvEffectMove = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectMove == null) {
        break missingId;
      }

      id = R.id.video_code_type;
      TextView videoCodeType = ViewBindings.findChildViewById(rootView, id);
      if (videoCodeType == null) {
        break missingId;
      }

      id = R.id.videoInfo;
      LinearLayout videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      // The root is cast a second time and passed along with main, so the rootView and main fields
      // end up holding the same reference.
      return new ActivityMonitorSidebarStyleBinding((ConstraintLayout) rootView,
          androidBatteryLevel, audioCodeType, audioInfo, audioSampleRateBitDepth, bottomLayout,
          btBack, btController, btFeatureSettings, btMoreEffect, btRotate, devBatteryInfo,
          devBatteryLevel, guideline30, ivDevPlugin, layoutFeatureDetail, liveStreamBtn, logo,
          lyEffectSetting, lyMask, main, menuView, menuViewContainer, binding_recordLayout,
          renderView, resolutionFps, rvHideFeature, rvShowingFeature, selfBattery, swRecord, topBar,
          tvEffectMove, videoCodeType, videoInfo);
    }
    // getResourceName turns the numeric ID into its package:type/name form for a readable message.
    // For example, if lyMask is absent, id still holds R.id.lyMask and the message ends with that
    // view's resource name. An ID unknown to the resources would throw Resources.NotFoundException
    // here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers catching that type also catch a layout that
    // lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
