/*
 * View binding for the after-sales feedback layout, whose root is a RelativeLayout. inflate
 * inflates the layout and hands the root to bind, which looks up each required child by id and
 * passes them to the private constructor. A binding therefore exists only when every view was
 * found, and getRoot returns that same inflated root.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * Holds one non-null reference per bound view, fixed at construction; callers read the public
 * final fields directly.
 */
public final class ActivityAfterSalesFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addPictureBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final Button feedbackBtn;

  /**
   * Same object as rootView; bind takes it from the root rather than looking it up.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final TextView productModelTv;

  @NonNull
  public final EditText questionEt;

  @NonNull
  public final EditText regionEt;

  private ActivityAfterSalesFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addPictureBtn, @NonNull ImageView backBtn, @NonNull EditText emailEt,
      @NonNull Button feedbackBtn, @NonNull RelativeLayout main, @NonNull EditText phoneEt,
      @NonNull TextView productModelTv, @NonNull EditText questionEt, @NonNull EditText regionEt) {
    this.rootView = rootView;
    this.addPictureBtn = addPictureBtn;
    this.backBtn = backBtn;
    this.emailEt = emailEt;
    this.feedbackBtn = feedbackBtn;
    this.main = main;
    this.phoneEt = phoneEt;
    this.productModelTv = productModelTv;
    this.questionEt = questionEt;
    this.regionEt = regionEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAfterSalesFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAfterSalesFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from it
    // without adding the view. The view is added afterwards only when requested, and
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_after_sales_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAfterSalesFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addPictureBtn;
      TextView addPictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (addPictureBtn == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.emailEt;
      EditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.feedbackBtn;
      Button feedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBtn == null) {
        break missingId;
      }

      // The root itself serves as main, so no lookup or null check is done; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.phoneEt;
      EditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.productModelTv;
      TextView productModelTv = ViewBindings.findChildViewById(rootView, id);
      if (productModelTv == null) {
        break missingId;
      }

      id = R.id.questionEt;
      EditText questionEt = ViewBindings.findChildViewById(rootView, id);
      if (questionEt == null) {
        break missingId;
      }

      id = R.id.regionEt;
      EditText regionEt = ViewBindings.findChildViewById(rootView, id);
      if (regionEt == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new ActivityAfterSalesFeedbackBinding((RelativeLayout) rootView, addPictureBtn,
          backBtn, emailEt, feedbackBtn, main, phoneEt, productModelTv, questionEt, regionEt);
    }
    // The id of the first missing view is turned into its resource name and reported as a
    // NullPointerException; views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
