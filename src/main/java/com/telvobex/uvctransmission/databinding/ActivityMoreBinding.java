/*
 * Binds the views of the activity_more layout to typed final fields, so callers reach each widget
 * without doing their own lookups. A caller either inflates the layout through one of the two
 * inflate overloads, both of which end in bind, or passes an already inflated root straight to
 * bind. bind looks up thirty-three views by id one after another and takes one more, mainRoot,
 * from the root itself. It then builds the instance through the private constructor. The first
 * lookup that returns null stops the sequence and throws an exception naming that id, so no partly
 * filled binding is ever returned.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * Holds the views of the activity_more layout and never changes them. Instances come only from
 * bind because the constructor is private, and bind rejects every missing view first, so every
 * field is non-null once an instance exists.
 */
@SuppressWarnings("ALL")
public final class ActivityMoreBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy and the value getRoot returns. It is the same object as mainRoot,
   * because bind passes the one root view to both constructor parameters.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView appLogoicon;

  @NonNull
  public final TextView appNameTv;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final RelativeLayout courseRootLayout;

  @NonNull
  public final ImageView firmwareArrowImg;

  @NonNull
  public final ImageView firmwareImg;

  @NonNull
  public final ImageView firmwareTestImg;

  @NonNull
  public final RelativeLayout firmwareUpdateDevelop;

  @NonNull
  public final RelativeLayout firmwareUpdateRootLayout;

  /**
   * Not found by id: bind fills it by casting the root, so it refers to the same view as rootView.
   */
  @NonNull
  public final NestedScrollView mainRoot;

  @NonNull
  public final ImageView manualArrowImg;

  @NonNull
  public final ImageView manualImg;

  @NonNull
  public final RelativeLayout manualRootLayout;

  @NonNull
  public final ImageView moreReturnBtn;

  @NonNull
  public final RelativeLayout moreTitleLayout;

  @NonNull
  public final RelativeLayout openglModeLayout;

  @NonNull
  public final ImageView renderVersionImg;

  @NonNull
  public final SwitchCompat renderVersionSwitch;

  @NonNull
  public final TextView renderVersionText;

  @NonNull
  public final LinearLayout residentPrivacyLayout;

  @NonNull
  public final TextView residentPrivacyPolicyBtn;

  @NonNull
  public final TextView residentServiceProtocolBtn;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwitchCompat swUpgradeDebug;

  @NonNull
  public final TextView titleMore;

  @NonNull
  public final ImageView tutorialArrowImg;

  @NonNull
  public final ImageView tutorialImg;

  @NonNull
  public final TextView versionTx;

  @NonNull
  public final ImageView websiteArrowImg;

  @NonNull
  public final ImageView websiteImg;

  @NonNull
  public final RelativeLayout websiteRootLayout;

  @NonNull
  public final ImageView wifiArrowImg;

  @NonNull
  public final RelativeLayout wifiConnectionRootLayout;

  @NonNull
  public final ImageView wifiImg;

  /**
   * Only stores the references in argument order and checks nothing itself. The non-null promise
   * on every field rests on bind having rejected any missing view before calling this.
   */
  private ActivityMoreBinding(@NonNull NestedScrollView rootView, @NonNull ImageView appLogoicon,
      @NonNull TextView appNameTv, @NonNull TextView appVersion,
      @NonNull RelativeLayout courseRootLayout, @NonNull ImageView firmwareArrowImg,
      @NonNull ImageView firmwareImg, @NonNull ImageView firmwareTestImg,
      @NonNull RelativeLayout firmwareUpdateDevelop,
      @NonNull RelativeLayout firmwareUpdateRootLayout, @NonNull NestedScrollView mainRoot,
      @NonNull ImageView manualArrowImg, @NonNull ImageView manualImg,
      @NonNull RelativeLayout manualRootLayout, @NonNull ImageView moreReturnBtn,
      @NonNull RelativeLayout moreTitleLayout, @NonNull RelativeLayout openglModeLayout,
      @NonNull ImageView renderVersionImg, @NonNull SwitchCompat renderVersionSwitch,
      @NonNull TextView renderVersionText, @NonNull LinearLayout residentPrivacyLayout,
      @NonNull TextView residentPrivacyPolicyBtn, @NonNull TextView residentServiceProtocolBtn,
      @NonNull ScrollView scrollView, @NonNull SwitchCompat swUpgradeDebug,
      @NonNull TextView titleMore, @NonNull ImageView tutorialArrowImg, @NonNull ImageView tutorialImg,
      @NonNull TextView versionTx, @NonNull ImageView websiteArrowImg, @NonNull ImageView websiteImg,
      @NonNull RelativeLayout websiteRootLayout, @NonNull ImageView wifiArrowImg,
      @NonNull RelativeLayout wifiConnectionRootLayout, @NonNull ImageView wifiImg) {
    this.rootView = rootView;
    this.appLogoicon = appLogoicon;
    this.appNameTv = appNameTv;
    this.appVersion = appVersion;
    this.courseRootLayout = courseRootLayout;
    this.firmwareArrowImg = firmwareArrowImg;
    this.firmwareImg = firmwareImg;
    this.firmwareTestImg = firmwareTestImg;
    this.firmwareUpdateDevelop = firmwareUpdateDevelop;
    this.firmwareUpdateRootLayout = firmwareUpdateRootLayout;
    this.mainRoot = mainRoot;
    this.manualArrowImg = manualArrowImg;
    this.manualImg = manualImg;
    this.manualRootLayout = manualRootLayout;
    this.moreReturnBtn = moreReturnBtn;
    this.moreTitleLayout = moreTitleLayout;
    this.openglModeLayout = openglModeLayout;
    this.renderVersionImg = renderVersionImg;
    this.renderVersionSwitch = renderVersionSwitch;
    this.renderVersionText = renderVersionText;
    this.residentPrivacyLayout = residentPrivacyLayout;
    this.residentPrivacyPolicyBtn = residentPrivacyPolicyBtn;
    this.residentServiceProtocolBtn = residentServiceProtocolBtn;
    this.scrollView = scrollView;
    this.swUpgradeDebug = swUpgradeDebug;
    this.titleMore = titleMore;
    this.tutorialArrowImg = tutorialArrowImg;
    this.tutorialImg = tutorialImg;
    this.versionTx = versionTx;
    this.websiteArrowImg = websiteArrowImg;
    this.websiteImg = websiteImg;
    this.websiteRootLayout = websiteRootLayout;
    this.wifiArrowImg = wifiArrowImg;
    this.wifiConnectionRootLayout = wifiConnectionRootLayout;
    this.wifiImg = wifiImg;
  }

  /**
   * Returns the outermost view, typed as NestedScrollView through the covariant return, so a
   * caller can hand it to setContentView or add it to a parent.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent. It
   * delegates to the three-argument overload.
   */
  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_more and binds it. Passing attachToParent as true requires a non-null
   * parent, because the root is then added with parent.addView.
   */
  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater uses parent only to build layout params
    // and returns the inflated root itself rather than the parent. The attachment happens on the
    // following lines instead.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Checks each required id in turn and keeps the id being checked in a single variable, so the
   * failure path after the labeled block can report it. Precondition: rootView must be a
   * NestedScrollView that contains all the ids, or the casts throw ClassCastException.
   */
  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every successful path returns from inside this block, so control falls out of it only
    // through a break. Example: if appLogoicon is found but appName_tv is absent, id still holds
    // R.id.appName_tv when the break fires, and the exception names that resource.
    missingId: {
      id = R.id.appLogoicon;
      // findChildViewById searches the root's children and their subtrees, not the root itself. It
      // returns null rather than throwing when nothing matches, and that null is what every break
      // below tests.
      ImageView appLogoicon = ViewBindings.findChildViewById(rootView, id);
      if (appLogoicon == null) {
        break missingId;
      }

      id = R.id.appName_tv;
      TextView appNameTv = ViewBindings.findChildViewById(rootView, id);
      if (appNameTv == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.course_root_layout;
      RelativeLayout courseRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseRootLayout == null) {
        break missingId;
      }

      id = R.id.firmwareArrowImg;
      ImageView firmwareArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (firmwareArrowImg == null) {
        break missingId;
      }

      id = R.id.firmwareImg;
      ImageView firmwareImg = ViewBindings.findChildViewById(rootView, id);
      if (firmwareImg == null) {
        break missingId;
      }

      id = R.id.firmwareTestImg;
      ImageView firmwareTestImg = ViewBindings.findChildViewById(rootView, id);
      if (firmwareTestImg == null) {
        break missingId;
      }

      id = R.id.firmware_update_develop;
      RelativeLayout firmwareUpdateDevelop = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateDevelop == null) {
        break missingId;
      }

      id = R.id.firmware_update_root_layout;
      RelativeLayout firmwareUpdateRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateRootLayout == null) {
        break missingId;
      }

      // mainRoot comes from casting the root rather than from a lookup, because findChildViewById
      // never matches the root view itself. The cast sits between lookups, so a root of another
      // type fails here only after the nine earlier ids were found, and it fails with
      // ClassCastException rather than with the missing-view exception.
      NestedScrollView mainRoot = (NestedScrollView) rootView;

      id = R.id.manualArrowImg;
      ImageView manualArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (manualArrowImg == null) {
        break missingId;
      }

      id = R.id.manualImg;
      ImageView manualImg = ViewBindings.findChildViewById(rootView, id);
      if (manualImg == null) {
        break missingId;
      }

      id = R.id.manual_root_layout;
      RelativeLayout manualRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualRootLayout == null) {
        break missingId;
      }

      id = R.id.more_return_btn;
      ImageView moreReturnBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreReturnBtn == null) {
        break missingId;
      }

      id = R.id.more_title_Layout;
      RelativeLayout moreTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreTitleLayout == null) {
        break missingId;
      }

      id = R.id.opengl_mode_layout;
      RelativeLayout openglModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (openglModeLayout == null) {
        break missingId;
      }

      id = R.id.renderVersionImg;
      ImageView renderVersionImg = ViewBindings.findChildViewById(rootView, id);
      if (renderVersionImg == null) {
        break missingId;
      }

      id = R.id.render_version_switch;
      SwitchCompat renderVersionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (renderVersionSwitch == null) {
        break missingId;
      }

      id = R.id.renderVersionText;
      TextView renderVersionText = ViewBindings.findChildViewById(rootView, id);
      if (renderVersionText == null) {
        break missingId;
      }

      id = R.id.resident_privacy_layout;
      LinearLayout residentPrivacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (residentPrivacyLayout == null) {
        break missingId;
      }

      id = R.id.resident_privacy_policy_btn;
      TextView residentPrivacyPolicyBtn = ViewBindings.findChildViewById(rootView, id);
      if (residentPrivacyPolicyBtn == null) {
        break missingId;
      }

      id = R.id.resident_service_protocol_btn;
      TextView residentServiceProtocolBtn = ViewBindings.findChildViewById(rootView, id);
      if (residentServiceProtocolBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sw_upgrade_debug;
      SwitchCompat swUpgradeDebug = ViewBindings.findChildViewById(rootView, id);
      if (swUpgradeDebug == null) {
        break missingId;
      }

      id = R.id.title_more;
      TextView titleMore = ViewBindings.findChildViewById(rootView, id);
      if (titleMore == null) {
        break missingId;
      }

      id = R.id.tutorialArrowImg;
      ImageView tutorialArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (tutorialArrowImg == null) {
        break missingId;
      }

      id = R.id.tutorialImg;
      ImageView tutorialImg = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImg == null) {
        break missingId;
      }

      id = R.id.versionTx;
      TextView versionTx = ViewBindings.findChildViewById(rootView, id);
      if (versionTx == null) {
        break missingId;
      }

      id = R.id.websiteArrowImg;
      ImageView websiteArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (websiteArrowImg == null) {
        break missingId;
      }

      id = R.id.websiteImg;
      ImageView websiteImg = ViewBindings.findChildViewById(rootView, id);
      if (websiteImg == null) {
        break missingId;
      }

      id = R.id.website_root_layout;
      RelativeLayout websiteRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (websiteRootLayout == null) {
        break missingId;
      }

      id = R.id.wifiArrowImg;
      ImageView wifiArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (wifiArrowImg == null) {
        break missingId;
      }

      id = R.id.wifi_connection_root_layout;
      RelativeLayout wifiConnectionRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnectionRootLayout == null) {
        break missingId;
      }

      id = R.id.wifiImg;
      ImageView wifiImg = ViewBindings.findChildViewById(rootView, id);
      if (wifiImg == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and mainRoot end up
      // referring to the same view.
      return new ActivityMoreBinding((NestedScrollView) rootView, appLogoicon, appNameTv,
          appVersion, courseRootLayout, firmwareArrowImg, firmwareImg, firmwareTestImg,
          firmwareUpdateDevelop, firmwareUpdateRootLayout, mainRoot, manualArrowImg, manualImg,
          manualRootLayout, moreReturnBtn, moreTitleLayout, openglModeLayout, renderVersionImg,
          renderVersionSwitch, renderVersionText, residentPrivacyLayout, residentPrivacyPolicyBtn,
          residentServiceProtocolBtn, scrollView, swUpgradeDebug, titleMore, tutorialArrowImg,
          tutorialImg, versionTx, websiteArrowImg, websiteImg, websiteRootLayout, wifiArrowImg,
          wifiConnectionRootLayout, wifiImg);
    }
    // Turns the numeric id into its full package:type/name form for the message. For example, a
    // missing appName_tv is reported as com.telvobex.uvctransmission:id/appName_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, and the lookups already done are
    // discarded with the stack frame.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
