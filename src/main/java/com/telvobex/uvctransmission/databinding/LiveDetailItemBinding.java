/*
 * Binds the live_detail_item layout: three rows, each made of a ConstraintLayout holding a title
 * TextView and a value view. The code and URL values are EditText fields for input, while the
 * service-type value is a read-only TextView. inflate delegates to bind. bind resolves all nine
 * ids in row order, code, URL, then service type, and within each row in the order layout, title,
 * value. The first absent id aborts binding with a NullPointerException. The holder's fields are
 * final, so callers read or write the widgets' contents but cannot swap the widgets.
 */
package com.telvobex.uvctransmission.databinding;

import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * @noinspection ALL
 */
public final class LiveDetailItemBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * The container of the code row; the title and value are found from the root, not from inside
   * this container.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout liveCodeRowLayout;

  @androidx.annotation.NonNull
  public final android.widget.TextView liveCodeTitle;

  /**
   * An EditText, so callers can read user input from it, unlike serviceTypeValue.
   */
  @androidx.annotation.NonNull
  public final android.widget.EditText liveCodeValue;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout liveUrlRowLayout;

  @androidx.annotation.NonNull
  public final android.widget.TextView liveUrlTitle;

  @androidx.annotation.NonNull
  public final android.widget.EditText liveUrlValue;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout serviceTypeRowLayout;

  @androidx.annotation.NonNull
  public final android.widget.TextView serviceTypeTitle;

  /**
   * A TextView rather than an EditText, so this row displays a value and takes no typed input.
   */
  @androidx.annotation.NonNull
  public final android.widget.TextView serviceTypeValue;

  /**
   * Private; reached only from bind after all nine lookups have returned non-null views.
   */
  private LiveDetailItemBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout liveCodeRowLayout,
      @androidx.annotation.NonNull android.widget.TextView liveCodeTitle,
      @androidx.annotation.NonNull android.widget.EditText liveCodeValue,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout liveUrlRowLayout,
      @androidx.annotation.NonNull android.widget.TextView liveUrlTitle,
      @androidx.annotation.NonNull android.widget.EditText liveUrlValue,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout serviceTypeRowLayout,
      @androidx.annotation.NonNull android.widget.TextView serviceTypeTitle,
      @androidx.annotation.NonNull android.widget.TextView serviceTypeValue) {
    this.rootView = rootView;
    this.liveCodeRowLayout = liveCodeRowLayout;
    this.liveCodeTitle = liveCodeTitle;
    this.liveCodeValue = liveCodeValue;
    this.liveUrlRowLayout = liveUrlRowLayout;
    this.liveUrlTitle = liveUrlTitle;
    this.liveUrlValue = liveUrlValue;
    this.serviceTypeRowLayout = serviceTypeRowLayout;
    this.serviceTypeTitle = serviceTypeTitle;
    this.serviceTypeValue = serviceTypeValue;
  }

  @androidx.annotation.NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LiveDetailItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LiveDetailItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // attach is always false in the inflater call; attaching is the separate addView step, which
    // requires a non-null parent when attachToParent is true.
    android.view.View root = inflater.inflate(R.layout.live_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LiveDetailItemBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.live_code_row_layout;
      // Every lookup searches from rootView, so a view is found by its id wherever it sits below
      // the root, not only inside its row layout.
      androidx.constraintlayout.widget.ConstraintLayout liveCodeRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveCodeRowLayout == null) {
        break missingId;
      }

      id = R.id.live_code_title;
      android.widget.TextView liveCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveCodeTitle == null) {
        break missingId;
      }

      id = R.id.live_code_value;
      // The EditText type is enforced by the cast on assignment; a view with this id of another
      // type throws ClassCastException instead of being reported missing.
      android.widget.EditText liveCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (liveCodeValue == null) {
        break missingId;
      }

      id = R.id.live_url_row_layout;
      androidx.constraintlayout.widget.ConstraintLayout liveUrlRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveUrlRowLayout == null) {
        break missingId;
      }

      id = R.id.live_url_title;
      android.widget.TextView liveUrlTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveUrlTitle == null) {
        break missingId;
      }

      id = R.id.live_url_value;
      android.widget.EditText liveUrlValue = ViewBindings.findChildViewById(rootView, id);
      if (liveUrlValue == null) {
        break missingId;
      }

      id = R.id.service_type_row_layout;
      // The third row starts here; the code and URL rows have already been verified by this point.
      androidx.constraintlayout.widget.ConstraintLayout serviceTypeRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceTypeRowLayout == null) {
        break missingId;
      }

      id = R.id.service_type_title;
      android.widget.TextView serviceTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceTypeTitle == null) {
        break missingId;
      }

      id = R.id.service_type_value;
      android.widget.TextView serviceTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (serviceTypeValue == null) {
        break missingId;
      }

      // The constructor's argument order matches the field order, so a new child needs its lookup,
      // parameter and assignment added in the same position.
      return new LiveDetailItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, liveCodeRowLayout,
          liveCodeTitle, liveCodeValue, liveUrlRowLayout, liveUrlTitle, liveUrlValue, serviceTypeRowLayout,
          serviceTypeTitle, serviceTypeValue);
    }
    // The order of the checks fixes which id is reported. Example: if live_url_title and
    // service_type_value are both absent, the URL check runs first, so id stays at
    // R.id.live_url_title and only that id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
