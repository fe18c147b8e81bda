/*
 * Binds the upload configuration layout to a holder of eleven child views plus the root. The
 * children include a login button, a connect info panel, a settings icon, a project label, an
 * upload switch, three numbered text views, an upload mode panel and an upload mode list. inflate
 * builds the tree and bind looks each child up by ID in declaration order. The holder is built
 * only when all eleven are found. All fields are final and set once in the private constructor, so
 * bind is the only way to obtain an instance.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentFrameIoConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resource IDs mix snake case and camel case. This field is found under R.id.button_login, and
   * switchFrameIoRecordUpload under R.id.switch_frame_io_record_upload.
   */
  @NonNull
  public final Button buttonLogin;

  /**
   * connectInfoLayout and loginLayout share the type RelativeLayout, so the compiler cannot catch
   * a mix-up between them.
   */
  @NonNull
  public final RelativeLayout connectInfoLayout;

  @NonNull
  public final ImageView connectSettingBt;

  @NonNull
  public final TextView frameIoProjectTv;

  @NonNull
  public final RelativeLayout loginLayout;

  /**
   * The AndroidX SwitchCompat class, not the platform Switch. A layout that declares a platform
   * Switch at this ID would fail when the found view is assigned to this type.
   */
  @NonNull
  public final SwitchCompat switchFrameIoRecordUpload;

  /**
   * The three numbered text views share one type and differ only by ID.
   */
  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView39;

  /**
   * A LinearLayout nested inside the root LinearLayout. It is looked up separately from the root.
   */
  @NonNull
  public final LinearLayout uploadModeLayout;

  @NonNull
  public final RecyclerView uploadModeRv;

  /**
   * Arguments are positional, and several share a type: three TextViews, two RelativeLayouts.
   * Swapping two of them would compile and bind the wrong view, so the call in bind must keep this
   * exact order.
   */
  private FragmentFrameIoConfigBinding(@NonNull LinearLayout rootView, @NonNull Button buttonLogin,
      @NonNull RelativeLayout connectInfoLayout, @NonNull ImageView connectSettingBt,
      @NonNull TextView frameIoProjectTv, @NonNull RelativeLayout loginLayout,
      @NonNull SwitchCompat switchFrameIoRecordUpload, @NonNull TextView textView36,
      @NonNull TextView textView38, @NonNull TextView textView39,
      @NonNull LinearLayout uploadModeLayout, @NonNull RecyclerView uploadModeRv) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.connectInfoLayout = connectInfoLayout;
    this.connectSettingBt = connectSettingBt;
    this.frameIoProjectTv = frameIoProjectTv;
    this.loginLayout = loginLayout;
    this.switchFrameIoRecordUpload = switchFrameIoRecordUpload;
    this.textView36 = textView36;
    this.textView38 = textView38;
    this.textView39 = textView39;
    this.uploadModeLayout = uploadModeLayout;
    this.uploadModeRv = uploadModeRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrameIoConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrameIoConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. Real attachment happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_frame_io_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrameIoConfigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order, each one setting id first. A break leaves id naming the first
    // absent view, for example R.id.connectSettingBt if only that icon is missing. Later views are
    // not checked.
    missingId: {
      id = R.id.button_login;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.connectInfoLayout;
      RelativeLayout connectInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectInfoLayout == null) {
        break missingId;
      }

      id = R.id.connectSettingBt;
      ImageView connectSettingBt = ViewBindings.findChildViewById(rootView, id);
      if (connectSettingBt == null) {
        break missingId;
      }

      id = R.id.frameIoProjectTv;
      TextView frameIoProjectTv = ViewBindings.findChildViewById(rootView, id);
      if (frameIoProjectTv == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      RelativeLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.switch_frame_io_record_upload;
      SwitchCompat switchFrameIoRecordUpload = ViewBindings.findChildViewById(rootView, id);
      if (switchFrameIoRecordUpload == null) {
        break missingId;
      }

      // Only textView36, textView38 and textView39 are looked up. No other numbered text view in
      // the layout is bound.
      id = R.id.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.uploadModeLayout;
      LinearLayout uploadModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadModeLayout == null) {
        break missingId;
      }

      id = R.id.uploadModeRv;
      RecyclerView uploadModeRv = ViewBindings.findChildViewById(rootView, id);
      if (uploadModeRv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different top element throws ClassCastException
      // even when all children were found.
      return new FragmentFrameIoConfigBinding((LinearLayout) rootView, buttonLogin,
          connectInfoLayout, connectSettingBt, frameIoProjectTv, loginLayout,
          switchFrameIoRecordUpload, textView36, textView38, textView39, uploadModeLayout,
          uploadModeRv);
    }
    // Only one missing view is named per call. A layout lacking several views must be rebound
    // after each correction to see the next one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
