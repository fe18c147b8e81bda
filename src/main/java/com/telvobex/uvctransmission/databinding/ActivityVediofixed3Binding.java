/*
 * Builds a typed holder for the views of layout activity_vediofixed3, resolving each view once so
 * callers use fields instead of repeated lookups. Control enters through either inflate overload,
 * which inflates the layout and hands its root to bind, or directly through bind for a view tree
 * that already exists. bind looks up each required id beneath the root in a fixed order and stops
 * at the first one that is absent, throwing with that id's resource name. Only when all are found
 * does it call the private constructor, and the resulting object never changes, since the root and
 * every child are final fields set once.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.baseproject.view.BarGraphScaleView;
import com.telvobex.uvctransmission.baseproject.view.StereoLevelMeterView;
import com.google.android.material.tabs.TabLayout;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.coordinate_UI_View.FalseColorBarView;

/**
 * Each public field is final and assigned once in the constructor; bind only checks that a view
 * with each id exists somewhere beneath the root and does not check how those views are nested
 * inside one another.
 */
public final class ActivityVediofixed3Binding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the incoming root to ConstraintLayout, so a
   * layout whose root is another type fails with ClassCastException rather than with the
   * missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout audioColumnRootLayout;

  @NonNull
  public final TextView audioEncodeContentTv;

  @NonNull
  public final ConstraintLayout audioEncodeLayout;

  @NonNull
  public final TextView audioEncodeTitleTv;

  @NonNull
  public final TextView audioInfoContentTv;

  @NonNull
  public final TextView audioInfoTitleTv;

  @NonNull
  public final ConstraintLayout audioInputLayout;

  @NonNull
  public final BarGraphScaleView barGraphScaleView;

  @NonNull
  public final ConstraintLayout batteryLayout;

  @NonNull
  public final TextView batteryTitle;

  @NonNull
  public final TextView batteryTv;

  @NonNull
  public final RecyclerView bottomRecyclerview;

  @NonNull
  public final ConstraintLayout bottomUiLayout;

  @NonNull
  public final CineEyeRenderView cameraPreviewSurfaceView;

  @NonNull
  public final ConstraintLayout centerUiLayout;

  @NonNull
  public final TextView channelContentTv;

  @NonNull
  public final ConstraintLayout channelLayout;

  @NonNull
  public final TextView channelTitleTv;

  @NonNull
  public final ImageView detailLeftIcon;

  @NonNull
  public final TabLayout detailPageTypeList;

  @NonNull
  public final ImageView detailRightIcon;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView encoderContentTv;

  @NonNull
  public final ConstraintLayout encoderLayout;

  @NonNull
  public final TextView encoderTitleTv;

  @NonNull
  public final FalseColorBarView falseColorBarView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final Button liveStreamBtn;

  /**
   * Refers to the same object as rootView: bind takes it from the root itself instead of looking
   * it up, so unlike the other fields it is never null-checked and never reported as missing.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final TextView recTv;

  @NonNull
  public final ConstraintLayout recordRootLayout;

  @NonNull
  public final Button recordVideoBtn;

  @NonNull
  public final ImageView redPoint;

  @NonNull
  public final ConstraintLayout remainingSpaceLayout;

  @NonNull
  public final TextView remainingSpaceTitle;

  @NonNull
  public final TextView remainingSpaceTv;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView settingBtn;

  @NonNull
  public final StereoLevelMeterView stereoLevelMeterView;

  @NonNull
  public final ConstraintLayout test1;

  @NonNull
  public final ConstraintLayout timeStampLayout;

  @NonNull
  public final TextView timeStampTv;

  @NonNull
  public final ConstraintLayout topUiLayout;

  @NonNull
  public final TextView videoInputContentTv;

  @NonNull
  public final ConstraintLayout videoInputLayout;

  @NonNull
  public final TextView videoInputTitleTv;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so that bind is the only way to build an instance, which means each argument has
   * already been checked non-null; the parameter order must match the argument order in bind
   * exactly, since many parameters share a type and a swap would still compile.
   */
  private ActivityVediofixed3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout audioColumnRootLayout, @NonNull TextView audioEncodeContentTv,
      @NonNull ConstraintLayout audioEncodeLayout, @NonNull TextView audioEncodeTitleTv,
      @NonNull TextView audioInfoContentTv, @NonNull TextView audioInfoTitleTv,
      @NonNull ConstraintLayout audioInputLayout, @NonNull BarGraphScaleView barGraphScaleView,
      @NonNull ConstraintLayout batteryLayout, @NonNull TextView batteryTitle,
      @NonNull TextView batteryTv, @NonNull RecyclerView bottomRecyclerview,
      @NonNull ConstraintLayout bottomUiLayout, @NonNull CineEyeRenderView cameraPreviewSurfaceView,
      @NonNull ConstraintLayout centerUiLayout, @NonNull TextView channelContentTv,
      @NonNull ConstraintLayout channelLayout, @NonNull TextView channelTitleTv,
      @NonNull ImageView detailLeftIcon, @NonNull TabLayout detailPageTypeList,
      @NonNull ImageView detailRightIcon, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull TextView encoderContentTv,
      @NonNull ConstraintLayout encoderLayout, @NonNull TextView encoderTitleTv,
      @NonNull FalseColorBarView falseColorBarView, @NonNull ImageView leftIcon,
      @NonNull Button liveStreamBtn, @NonNull ConstraintLayout mainRoot,
      @NonNull ImageView moreBtn, @NonNull TextView recTv,
      @NonNull ConstraintLayout recordRootLayout, @NonNull Button recordVideoBtn,
      @NonNull ImageView redPoint, @NonNull ConstraintLayout remainingSpaceLayout,
      @NonNull TextView remainingSpaceTitle, @NonNull TextView remainingSpaceTv,
      @NonNull ImageView returnBtn, @NonNull ImageView rightIcon, @NonNull ImageView settingBtn,
      @NonNull StereoLevelMeterView stereoLevelMeterView, @NonNull ConstraintLayout test1,
      @NonNull ConstraintLayout timeStampLayout, @NonNull TextView timeStampTv,
      @NonNull ConstraintLayout topUiLayout, @NonNull TextView videoInputContentTv,
      @NonNull ConstraintLayout videoInputLayout, @NonNull TextView videoInputTitleTv,
      @NonNull ViewPager2 viewPager) {
    // Plain assignments with no checks; the @NonNull annotations document the contract but do not
    // enforce it at run time.
    this.rootView = rootView;
    this.audioColumnRootLayout = audioColumnRootLayout;
    this.audioEncodeContentTv = audioEncodeContentTv;
    this.audioEncodeLayout = audioEncodeLayout;
    this.audioEncodeTitleTv = audioEncodeTitleTv;
    this.audioInfoContentTv = audioInfoContentTv;
    this.audioInfoTitleTv = audioInfoTitleTv;
    this.audioInputLayout = audioInputLayout;
    this.barGraphScaleView = barGraphScaleView;
    this.batteryLayout = batteryLayout;
    this.batteryTitle = batteryTitle;
    this.batteryTv = batteryTv;
    this.bottomRecyclerview = bottomRecyclerview;
    this.bottomUiLayout = bottomUiLayout;
    this.cameraPreviewSurfaceView = cameraPreviewSurfaceView;
    this.centerUiLayout = centerUiLayout;
    this.channelContentTv = channelContentTv;
    this.channelLayout = channelLayout;
    this.channelTitleTv = channelTitleTv;
    this.detailLeftIcon = detailLeftIcon;
    this.detailPageTypeList = detailPageTypeList;
    this.detailRightIcon = detailRightIcon;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.encoderContentTv = encoderContentTv;
    this.encoderLayout = encoderLayout;
    this.encoderTitleTv = encoderTitleTv;
    this.falseColorBarView = falseColorBarView;
    this.leftIcon = leftIcon;
    this.liveStreamBtn = liveStreamBtn;
    this.mainRoot = mainRoot;
    this.moreBtn = moreBtn;
    this.recTv = recTv;
    this.recordRootLayout = recordRootLayout;
    this.recordVideoBtn = recordVideoBtn;
    this.redPoint = redPoint;
    this.remainingSpaceLayout = remainingSpaceLayout;
    this.remainingSpaceTitle = remainingSpaceTitle;
    this.remainingSpaceTv = remainingSpaceTv;
    this.returnBtn = returnBtn;
    this.rightIcon = rightIcon;
    this.settingBtn = settingBtn;
    this.stereoLevelMeterView = stereoLevelMeterView;
    this.test1 = test1;
    this.timeStampLayout = timeStampLayout;
    this.timeStampTv = timeStampTv;
    this.topUiLayout = topUiLayout;
    this.videoInputContentTv = videoInputContentTv;
    this.videoInputLayout = videoInputLayout;
    this.videoInputTitleTv = videoInputTitleTv;
    this.viewPager = viewPager;
  }

  /**
   * Returns the object held in rootView, typed as ConstraintLayout so callers can use it as one
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created without a parent, so
   * LayoutInflater supplies no parent-derived layout params for it.
   */
  @NonNull
  public static ActivityVediofixed3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_vediofixed3 and binds its views; when attachToParent is true the parent must
   * be non-null, because the root is then added with parent.addView.
   */
  @NonNull
  public static ActivityVediofixed3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can create layout params of the parent's type
    // for the root; attachment is always false in this call, so the inflater returns the layout
    // root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_vediofixed3, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps the returned view as the layout root, which bind needs
      // because it casts that view to ConstraintLayout.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps an already inflated activity_vediofixed3 tree; rootView must be that layout's root,
   * since every id is searched beneath it and the root itself is cast to ConstraintLayout. Throws
   * NullPointerException naming the first required id not found.
   */
  @NonNull
  public static ActivityVediofixed3Binding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; each step assigns it before searching, so after a
    // break it names exactly the view that was missing.
    int id;
    // Labeled block used as a single exit for every failed lookup: each break jumps past the block
    // to the error path, while success returns from inside it, so the code after the block runs
    // only on failure. The label shares its name with the local String below, which Java allows
    // because labels and variables live in separate namespaces.
    missingId: {
      id = R.id.audio_column_root_layout;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id; its type argument is inferred from the assignment, so a view of the wrong class under
      // this id fails with ClassCastException here rather than being reported as missing.
      ConstraintLayout audioColumnRootLayout = ViewBindings.findChildViewById(rootView, id);
      // Checks run in this fixed sequence, so if several views are absent only the first is
      // reported; for example, a layout lacking both battery_tv and viewPager yields the error for
      // battery_tv.
      if (audioColumnRootLayout == null) {
        break missingId;
      }

      id = R.id.audio_encode_content_tv;
      TextView audioEncodeContentTv = ViewBindings.findChildViewById(rootView, id);
      if (audioEncodeContentTv == null) {
        break missingId;
      }

      id = R.id.audioEncode_layout;
      ConstraintLayout audioEncodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioEncodeLayout == null) {
        break missingId;
      }

      id = R.id.audio_encode_title_tv;
      TextView audioEncodeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (audioEncodeTitleTv == null) {
        break missingId;
      }

      id = R.id.audioInfo_content_tv;
      TextView audioInfoContentTv = ViewBindings.findChildViewById(rootView, id);
      if (audioInfoContentTv == null) {
        break missingId;
      }

      id = R.id.audioInfo_title_tv;
      TextView audioInfoTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (audioInfoTitleTv == null) {
        break missingId;
      }

      id = R.id.audioInput_layout;
      ConstraintLayout audioInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioInputLayout == null) {
        break missingId;
      }

      id = R.id.barGraphScaleView;
      BarGraphScaleView barGraphScaleView = ViewBindings.findChildViewById(rootView, id);
      if (barGraphScaleView == null) {
        break missingId;
      }

      id = R.id.battery_layout;
      ConstraintLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.battery_title;
      TextView batteryTitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryTitle == null) {
        break missingId;
      }

      id = R.id.battery_tv;
      TextView batteryTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTv == null) {
        break missingId;
      }

      id = R.id.bottom_Recyclerview;
      RecyclerView bottomRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecyclerview == null) {
        break missingId;
      }

      id = R.id.bottom_ui_layout;
      ConstraintLayout bottomUiLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomUiLayout == null) {
        break missingId;
      }

      id = R.id.cameraPreview_surfaceView;
      // The preview is declared as CineEyeRenderView, so the view under this id must be that class
      // or a subclass for the inferred cast to succeed.
      CineEyeRenderView cameraPreviewSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewSurfaceView == null) {
        break missingId;
      }

      id = R.id.center_ui_layout;
      ConstraintLayout centerUiLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerUiLayout == null) {
        break missingId;
      }

      id = R.id.channel_content_tv;
      TextView channelContentTv = ViewBindings.findChildViewById(rootView, id);
      if (channelContentTv == null) {
        break missingId;
      }

      id = R.id.channel_layout;
      ConstraintLayout channelLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
        break missingId;
      }

      id = R.id.channel_title_tv;
      TextView channelTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (channelTitleTv == null) {
        break missingId;
      }

      id = R.id.detail_left_icon;
      ImageView detailLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailLeftIcon == null) {
        break missingId;
      }

      // The tab strip is found here and the ViewPager2 near the end, but bind only stores both and
      // does not connect them to each other.
      id = R.id.detail_page_type_list;
      TabLayout detailPageTypeList = ViewBindings.findChildViewById(rootView, id);
      if (detailPageTypeList == null) {
        break missingId;
      }

      id = R.id.detail_right_icon;
      ImageView detailRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailRightIcon == null) {
        break missingId;
      }

      // The three dividers are typed as plain View, so any view class satisfies these lookups;
      // only their presence is checked.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.encoder_content_tv;
      TextView encoderContentTv = ViewBindings.findChildViewById(rootView, id);
      if (encoderContentTv == null) {
        break missingId;
      }

      id = R.id.encoder_layout;
      ConstraintLayout encoderLayout = ViewBindings.findChildViewById(rootView, id);
      if (encoderLayout == null) {
        break missingId;
      }

      id = R.id.encoder_title_tv;
      TextView encoderTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (encoderTitleTv == null) {
        break missingId;
      }

      id = R.id.falseColorBarView;
      FalseColorBarView falseColorBarView = ViewBindings.findChildViewById(rootView, id);
      if (falseColorBarView == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.live_stream_btn;
      Button liveStreamBtn = ViewBindings.findChildViewById(rootView, id);
      if (liveStreamBtn == null) {
        break missingId;
      }

      // The root is reused as mainRoot without a search or null check; this cast throws
      // ClassCastException if the root is not a ConstraintLayout, but is only reached after every
      // lookup above it has succeeded.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = R.id.more_btn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.rec_tv;
      TextView recTv = ViewBindings.findChildViewById(rootView, id);
      if (recTv == null) {
        break missingId;
      }

      id = R.id.record_root_layout;
      ConstraintLayout recordRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordRootLayout == null) {
        break missingId;
      }

      id = R.id.record_video_btn;
      Button recordVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordVideoBtn == null) {
        break missingId;
      }

      id = R.id.redPoint;
      ImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.remaining_space_layout;
      ConstraintLayout remainingSpaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (remainingSpaceLayout == null) {
        break missingId;
      }

      id = R.id.remaining_space_title;
      TextView remainingSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (remainingSpaceTitle == null) {
        break missingId;
      }

      id = R.id.remaining_space_tv;
      TextView remainingSpaceTv = ViewBindings.findChildViewById(rootView, id);
      if (remainingSpaceTv == null) {
        break missingId;
      }

      id = R.id.return_btn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      ImageView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.stereoLevelMeterView;
      StereoLevelMeterView stereoLevelMeterView = ViewBindings.findChildViewById(rootView, id);
      if (stereoLevelMeterView == null) {
        break missingId;
      }

      id = R.id.test1;
      ConstraintLayout test1 = ViewBindings.findChildViewById(rootView, id);
      if (test1 == null) {
        break missingId;
      }

      id = R.id.time_stamp_layout;
      ConstraintLayout timeStampLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeStampLayout == null) {
        break missingId;
      }

      id = R.id.time_stamp_tv;
      TextView timeStampTv = ViewBindings.findChildViewById(rootView, id);
      if (timeStampTv == null) {
        break missingId;
      }

      id = R.id.top_ui_layout;
      ConstraintLayout topUiLayout = ViewBindings.findChildViewById(rootView, id);
      if (topUiLayout == null) {
        break missingId;
      }

      id = R.id.video_input_content_tv;
      TextView videoInputContentTv = ViewBindings.findChildViewById(rootView, id);
      if (videoInputContentTv == null) {
        break missingId;
      }

      id = R.id.video_input_layout;
      ConstraintLayout videoInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoInputLayout == null) {
        break missingId;
      }

      id = R.id.video_input_title_tv;
      TextView videoInputTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (videoInputTitleTv == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root is cast again for the rootView
      // parameter, so rootView and mainRoot end up as the same object.
      return new ActivityVediofixed3Binding((ConstraintLayout) rootView, audioColumnRootLayout,
          audioEncodeContentTv, audioEncodeLayout, audioEncodeTitleTv, audioInfoContentTv,
          audioInfoTitleTv, audioInputLayout, barGraphScaleView, batteryLayout, batteryTitle,
          batteryTv, bottomRecyclerview, bottomUiLayout, cameraPreviewSurfaceView, centerUiLayout,
          channelContentTv, channelLayout, channelTitleTv, detailLeftIcon, detailPageTypeList,
          detailRightIcon, divider1, divider2, divider3, encoderContentTv, encoderLayout,
          encoderTitleTv, falseColorBarView, leftIcon, liveStreamBtn, mainRoot, moreBtn, recTv,
          recordRootLayout, recordVideoBtn, redPoint, remainingSpaceLayout, remainingSpaceTitle,
          remainingSpaceTv, returnBtn, rightIcon, settingBtn, stereoLevelMeterView, test1,
          timeStampLayout, timeStampTv, topUiLayout, videoInputContentTv, videoInputLayout,
          videoInputTitleTv, viewPager);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full package, type
    // and entry name, so the message identifies the view in the layout instead of showing an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding is ever built with a null field; the message joins the fixed
    // prefix with the resolved resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
