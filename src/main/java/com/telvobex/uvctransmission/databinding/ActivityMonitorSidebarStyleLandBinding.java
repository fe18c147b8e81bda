/*
 * Wraps the landscape sidebar monitor layout so callers reach its views through typed final fields
 * instead of repeated id lookups. Either inflate overload creates the layout from
 * R.layout.activity_monitor_sidebar_style_land and hands the root to bind. bind looks up each
 * required child in a fixed order and passes the views it finds to the private constructor. The
 * first absent view stops binding with a NullPointerException naming its resource. The root must
 * be a ConstraintLayout; it is stored twice, as rootView and as main. The included record layout
 * is exposed as a nested IncludeWit07RecordBinding rather than a plain view.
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

public final class ActivityMonitorSidebarStyleLandBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is the same object as the public main field.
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

  @NonNull
  public final ConstraintLayout bottomLayout;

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
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout lyEffectSetting;

  @NonNull
  public final ConstraintLayout lyMask;

  /**
   * Not found by id like the other fields: bind fills it with the root view itself, so main ==
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ConstraintLayout menuView;

  @NonNull
  public final ConstraintLayout menuViewContainer;

  /**
   * A nested binding, not a view; the included layout's own children are reached through it, and
   * its root is the view with id recordLayout.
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
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores references.
   */
  private ActivityMonitorSidebarStyleLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryView androidBatteryLevel, @NonNull TextView audioCodeType,
      @NonNull LinearLayout audioInfo, @NonNull TextView audioSampleRateBitDepth,
      @NonNull ConstraintLayout bottomLayout, @NonNull ImageView btBack,
      @NonNull ImageView btController, @NonNull ImageView btFeatureSettings,
      @NonNull ImageView btMoreEffect, @NonNull ImageView btRotate,
      @NonNull LinearLayout devBatteryInfo, @NonNull BatteryView devBatteryLevel,
      @NonNull Guideline guideline30, @NonNull ImageView ivDevPlugin,
      @NonNull ConstraintLayout layoutFeatureDetail, @NonNull ImageView logo,
      @NonNull ConstraintLayout lyEffectSetting, @NonNull ConstraintLayout lyMask,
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

  /**
   * Returns the view that inflate created or that was passed to bind, not the parent it may have
   * been added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root's layout_* attributes have no container to resolve against, and
   * nothing is attached.
   */
  @NonNull
  public static ActivityMonitorSidebarStyleLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitorSidebarStyleLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the parent only supplies LayoutParams; inflating with
    // true would return the parent instead of the layout root, which bind needs.
    View root = inflater.inflate(R.layout.activity_monitor_sidebar_style_land, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView may come from any source, but its subtree must hold every id below and it must be a
   * ConstraintLayout, or the cast for main throws ClassCastException.
   */
  @NonNull
  public static ActivityMonitorSidebarStyleLandBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is then reported.
    int id;
    // id is set before each search, so after a break it holds the first absent view; if audioInfo
    // is missing, id is R.id.audioInfo and no later view is looked up.
    missingId: {
      id = R.id.android_battery_level;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // another class fails with ClassCastException rather than the missing-view error.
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
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.lyEffectSetting;
      ConstraintLayout lyEffectSetting = ViewBindings.findChildViewById(rootView, id);
      if (lyEffectSetting == null) {
        break missingId;
      }

      id = R.id.lyMask;
      ConstraintLayout lyMask = ViewBindings.findChildViewById(rootView, id);
      if (lyMask == null) {
        break missingId;
      }

      // The cast happens here, after the lookups up to lyMask, so a non-ConstraintLayout root
      // fails only once those views are found.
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
      // Fetched as a plain View because only the included layout's root is needed here; it is
      // turned into a nested binding on the next step.
      View recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }
      // If this nested bind throws, the exception leaves this method before render_view and the
      // later ids are looked up.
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

      // Reached only when every lookup succeeded, so each field of the new binding is non-null;
      // rootView is passed twice, as the root and as main.
      return new ActivityMonitorSidebarStyleLandBinding((ConstraintLayout) rootView,
          androidBatteryLevel, audioCodeType, audioInfo, audioSampleRateBitDepth, bottomLayout,
          btBack, btController, btFeatureSettings, btMoreEffect, btRotate, devBatteryInfo,
          devBatteryLevel, guideline30, ivDevPlugin, layoutFeatureDetail, logo, lyEffectSetting,
          lyMask, main, menuView, menuViewContainer, binding_recordLayout, renderView,
          resolutionFps, rvHideFeature, rvShowingFeature, selfBattery, swRecord, topBar,
          tvEffectMove, videoCodeType, videoInfo);
    }
    // Reached only through a break, so id names the absent view; getResourceName gives the full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning a partly filled binding keeps the @NonNull promise on
    // every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
