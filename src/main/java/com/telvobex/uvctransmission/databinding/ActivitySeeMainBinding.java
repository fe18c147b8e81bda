/*
 * Binds the views of the activity_see_main layout to typed fields so callers avoid repeated
 * findViewById calls. Callers either inflate the layout through one of the inflate methods, which
 * end in bind, or call bind directly on an existing view tree. bind looks up each required child
 * in a fixed order and wraps the included videoSource layout in its own ActivityMonitorTopBinding.
 * The binding object is built only when every lookup succeeds; otherwise it throws, naming the
 * first missing id.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.view.BarGraphScaleView;
import com.telvobex.uvctransmission.baseproject.view.StereoLevelMeterView;
import com.fendavik.telvobex.render.GLSurfaceViewCustom;
import com.fendavik.activity.UIView.view.VideoTimestampDisplayView;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyTabLayout;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.cyronex.andybain.cineeyeversion1.UIActivityIndicatorView;

public final class ActivitySeeMainBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout because bind casts the passed view to that type; it
   * is exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addItem;

  @NonNull
  public final ConstraintLayout audioColumnRootLayout;

  @NonNull
  public final TextView audioLab;

  @NonNull
  public final BarGraphScaleView barGraphScaleView;

  @NonNull
  public final GLSurfaceViewCustom cameraPreviewSurfaceView;

  @NonNull
  public final RelativeLayout falseColorCooLayout;

  @NonNull
  public final UIActivityIndicatorView indicator2;

  @NonNull
  public final ConstraintLayout monitorA;

  @NonNull
  public final ImageView paramSet;

  @NonNull
  public final RelativeLayout pramaLayout;

  @NonNull
  public final Button pushVideoBtn;

  @NonNull
  public final ImageView recodeSwitch;

  @NonNull
  public final ImageButton saveVideoBtn;

  @NonNull
  public final VideoTimestampDisplayView saveVideoInfo;

  @NonNull
  public final MyTabLayout scrollview;

  @NonNull
  public final StereoLevelMeterView stereoLevelMeterView;

  /**
   * Holds a nested binding for an included layout rather than a view, so its children are reached
   * as videoSource.<field> and its own root through videoSource.getRoot().
   */
  @NonNull
  public final ActivityMonitorTopBinding videoSource;

  @NonNull
  public final MyViewPager viewPager;

  @NonNull
  public final RecyclerView watchMuen;

  private ActivitySeeMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addItem,
      @NonNull ConstraintLayout audioColumnRootLayout, @NonNull TextView audioLab,
      @NonNull BarGraphScaleView barGraphScaleView,
      @NonNull GLSurfaceViewCustom cameraPreviewSurfaceView,
      @NonNull RelativeLayout falseColorCooLayout, @NonNull UIActivityIndicatorView indicator2,
      @NonNull ConstraintLayout monitorA, @NonNull ImageView paramSet,
      @NonNull RelativeLayout pramaLayout, @NonNull Button pushVideoBtn,
      @NonNull ImageView recodeSwitch, @NonNull ImageButton saveVideoBtn,
      @NonNull VideoTimestampDisplayView saveVideoInfo, @NonNull MyTabLayout scrollview,
      @NonNull StereoLevelMeterView stereoLevelMeterView,
      @NonNull ActivityMonitorTopBinding videoSource, @NonNull MyViewPager viewPager,
      @NonNull RecyclerView watchMuen) {
    this.rootView = rootView;
    this.addItem = addItem;
    this.audioColumnRootLayout = audioColumnRootLayout;
    this.audioLab = audioLab;
    this.barGraphScaleView = barGraphScaleView;
    this.cameraPreviewSurfaceView = cameraPreviewSurfaceView;
    this.falseColorCooLayout = falseColorCooLayout;
    this.indicator2 = indicator2;
    this.monitorA = monitorA;
    this.paramSet = paramSet;
    this.pramaLayout = pramaLayout;
    this.pushVideoBtn = pushVideoBtn;
    this.recodeSwitch = recodeSwitch;
    this.saveVideoBtn = saveVideoBtn;
    this.saveVideoInfo = saveVideoInfo;
    this.scrollview = scrollview;
    this.stereoLevelMeterView = stereoLevelMeterView;
    this.videoSource = videoSource;
    this.viewPager = viewPager;
    this.watchMuen = watchMuen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that bind received, so setContentView(binding.getRoot()) shows exactly
    // the tree the fields point into.
    return rootView;
  }

  @NonNull
  public static ActivitySeeMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the layout's root layout parameters against a
    // container, so the root's XML layout_ attributes are not applied until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root; attaching is
    // then done by hand. When attachToParent is true, parent must be non-null, or addView fails
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_see_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding starts from the inflated root, not from parent, so lookups see only this layout's
    // views even when parent holds others.
    return bind(root);
  }

  @NonNull
  public static ActivitySeeMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    // A labeled block stands in for a goto: any break skips the constructor call and lands at the
    // error code below, with id still holding the id that failed.
    missingId: {
      id = R.id.addItem;
      // Lookups run in field order, so when several views are absent only the earliest is
      // reported; for example, with both paramSet and watchMuen missing, the message names
      // paramSet.
      ImageView addItem = ViewBindings.findChildViewById(rootView, id);
      if (addItem == null) {
        break missingId;
      }

      id = R.id.audio_column_root_layout;
      ConstraintLayout audioColumnRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioColumnRootLayout == null) {
        break missingId;
      }

      id = R.id.audio_lab;
      TextView audioLab = ViewBindings.findChildViewById(rootView, id);
      if (audioLab == null) {
        break missingId;
      }

      id = R.id.barGraphScaleView;
      BarGraphScaleView barGraphScaleView = ViewBindings.findChildViewById(rootView, id);
      if (barGraphScaleView == null) {
        break missingId;
      }

      id = R.id.cameraPreview_surfaceView;
      GLSurfaceViewCustom cameraPreviewSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewSurfaceView == null) {
        break missingId;
      }

      id = R.id.false_color_coo_layout;
      RelativeLayout falseColorCooLayout = ViewBindings.findChildViewById(rootView, id);
      if (falseColorCooLayout == null) {
        break missingId;
      }

      id = R.id.indicator2;
      UIActivityIndicatorView indicator2 = ViewBindings.findChildViewById(rootView, id);
      if (indicator2 == null) {
        break missingId;
      }

      id = R.id.monitorA;
      ConstraintLayout monitorA = ViewBindings.findChildViewById(rootView, id);
      if (monitorA == null) {
        break missingId;
      }

      id = R.id.paramSet;
      ImageView paramSet = ViewBindings.findChildViewById(rootView, id);
      if (paramSet == null) {
        break missingId;
      }

      id = R.id.prama_layout;
      RelativeLayout pramaLayout = ViewBindings.findChildViewById(rootView, id);
      if (pramaLayout == null) {
        break missingId;
      }

      id = R.id.push_video_btn;
      Button pushVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (pushVideoBtn == null) {
        break missingId;
      }

      id = R.id.recode_Switch;
      ImageView recodeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recodeSwitch == null) {
        break missingId;
      }

      id = R.id.save_video_btn;
      ImageButton saveVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveVideoBtn == null) {
        break missingId;
      }

      id = R.id.save_video_info;
      VideoTimestampDisplayView saveVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (saveVideoInfo == null) {
        break missingId;
      }

      id = R.id.scrollview;
      MyTabLayout scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.stereoLevelMeterView;
      StereoLevelMeterView stereoLevelMeterView = ViewBindings.findChildViewById(rootView, id);
      if (stereoLevelMeterView == null) {
        break missingId;
      }

      id = R.id.videoSource;
      // Kept as a plain View because it is the root of an included layout; its typed children are
      // resolved by the nested binding in the next step.
      View videoSource = ViewBindings.findChildViewById(rootView, id);
      if (videoSource == null) {
        break missingId;
      }
      // The nested bind runs its own checks and can throw its own missing-view error for a child
      // of the included layout. That happens before viewPager and watchMuen are checked here.
      ActivityMonitorTopBinding binding_videoSource = ActivityMonitorTopBinding.bind(videoSource);

      // id is set again after the nested bind so that a failure in the remaining lookups reports
      // the correct id.
      id = R.id.viewPager;
      MyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.watchMuen;
      RecyclerView watchMuen = ViewBindings.findChildViewById(rootView, id);
      if (watchMuen == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; binding any other root type
      // fails here with a ClassCastException, even after all lookups pass.
      return new ActivitySeeMainBinding((RelativeLayout) rootView, addItem, audioColumnRootLayout,
          audioLab, barGraphScaleView, cameraPreviewSurfaceView, falseColorCooLayout, indicator2,
          monitorA, paramSet, pramaLayout, pushVideoBtn, recodeSwitch, saveVideoBtn, saveVideoInfo,
          scrollview, stereoLevelMeterView, binding_videoSource, viewPager, watchMuen);
    }
    // getResourceName returns the fully qualified form, package:type/entry, for example ending in
    // id/watchMuen, which is more useful in a crash log than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so callers never receive a
    // half-built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
