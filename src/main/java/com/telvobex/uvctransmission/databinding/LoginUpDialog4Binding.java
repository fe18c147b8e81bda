/*
 * Wraps the login_up_dialog4 layout: three TextViews (load_cancel, load_confirm, load_title1), a
 * ProgressBar (progressBar_download), and two more TextViews (tx_bar_percent and tx_bar_title).
 * The inflate overloads create the view tree and pass it to bind. bind resolves all six views in
 * order and throws on the first one that is missing, so any instance it returns has every field
 * set.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class LoginUpDialog4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadCancel;

  @NonNull
  public final TextView loadConfirm;

  @NonNull
  public final TextView loadTitle1;

  /**
   * The only non-text child; bind fetches it under progressBar_download and casts it to
   * ProgressBar at assignment.
   */
  @NonNull
  public final ProgressBar progressBarDownload;

  @NonNull
  public final TextView txBarPercent;

  @NonNull
  public final TextView txBarTitle;

  /**
   * Six views are passed in the same order that bind looks them up.
   */
  private LoginUpDialog4Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loadCancel, @NonNull TextView loadConfirm,
      @NonNull TextView loadTitle1, @NonNull ProgressBar progressBarDownload,
      @NonNull TextView txBarPercent, @NonNull TextView txBarTitle) {
    this.rootView = rootView;
    this.loadCancel = loadCancel;
    this.loadConfirm = loadConfirm;
    this.loadTitle1 = loadTitle1;
    this.progressBarDownload = progressBarDownload;
    this.txBarPercent = txBarPercent;
    this.txBarTitle = txBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUpDialog4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUpDialog4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching at inflate time means bind receives the inflated root itself, never the
    // parent.
    View root = inflater.inflate(R.layout.login_up_dialog4, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUpDialog4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run load_cancel, load_confirm, load_title1, progressBar_download, tx_bar_percent,
    // tx_bar_title. If only tx_bar_title is missing, five lookups succeed and the sixth breaks
    // out, so the message names tx_bar_title.
    missingId: {
      id = R.id.load_cancel;
      TextView loadCancel = ViewBindings.findChildViewById(rootView, id);
      if (loadCancel == null) {
        break missingId;
      }

      id = R.id.load_confirm;
      TextView loadConfirm = ViewBindings.findChildViewById(rootView, id);
      if (loadConfirm == null) {
        break missingId;
      }

      id = R.id.load_title1;
      TextView loadTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (loadTitle1 == null) {
        break missingId;
      }

      id = R.id.progressBar_download;
      // If a view under this id is not a ProgressBar, this assignment throws ClassCastException
      // rather than reaching the missing-view path.
      ProgressBar progressBarDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.tx_bar_percent;
      TextView txBarPercent = ViewBindings.findChildViewById(rootView, id);
      if (txBarPercent == null) {
        break missingId;
      }

      id = R.id.tx_bar_title;
      TextView txBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txBarTitle == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so any other root type fails here.
      return new LoginUpDialog4Binding((ConstraintLayout) rootView, loadCancel, loadConfirm,
          loadTitle1, progressBarDownload, txBarPercent, txBarTitle);
    }
    // Runs only after a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
