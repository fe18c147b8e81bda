/*
 * Binds the livelist_layout layout: a TabLayout of options, a RecyclerView of details, and cancel
 * and confirm Buttons, together with a footer ConstraintLayout. inflate builds the tree from
 * livelist_layout and passes it to bind. bind resolves the five ids in a fixed order: footer,
 * cancel, details, options, confirm. It stops at the first absent one with a NullPointerException
 * that names it; otherwise it returns a holder whose fields never change.
 */
package com.telvobex.uvctransmission.databinding;

import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * @noinspection ALL
 */
public final class LivelistLayoutBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * The footer container; the buttons are looked up from the root, so bind does not require them
   * to sit inside it.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout footConstraintLayout;

  @androidx.annotation.NonNull
  public final android.widget.Button liveCancel;

  /**
   * Despite the name, this is a RecyclerView, and callers drive it with a RecyclerView adapter.
   */
  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView liveConfigDetailsViewPager;

  /**
   * A Material TabLayout; the lookup fails with ClassCastException if the view with this id is
   * another widget type.
   */
  @androidx.annotation.NonNull
  public final com.google.android.material.tabs.TabLayout liveConfigOptionsList;

  @androidx.annotation.NonNull
  public final android.widget.Button liveConfirm;

  /**
   * Private; bind is the only caller and passes five views it has already checked for null.
   */
  private LivelistLayoutBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout footConstraintLayout,
      @androidx.annotation.NonNull android.widget.Button liveCancel,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView liveConfigDetailsViewPager,
      @androidx.annotation.NonNull com.google.android.material.tabs.TabLayout liveConfigOptionsList,
      @androidx.annotation.NonNull android.widget.Button liveConfirm) {
    this.rootView = rootView;
    this.footConstraintLayout = footConstraintLayout;
    this.liveCancel = liveCancel;
    this.liveConfigDetailsViewPager = liveConfigDetailsViewPager;
    this.liveConfigOptionsList = liveConfigOptionsList;
    this.liveConfirm = liveConfirm;
  }

  @androidx.annotation.NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LivelistLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false), returning an unattached layout.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LivelistLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call; the addView below performs attachment and needs
    // a non-null parent when the flag is true.
    android.view.View root = inflater.inflate(R.layout.livelist_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LivelistLayoutBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.foot_ConstraintLayout;
      androidx.constraintlayout.widget.ConstraintLayout footConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (footConstraintLayout == null) {
        break missingId;
      }

      id = R.id.live_cancel;
      android.widget.Button liveCancel = ViewBindings.findChildViewById(rootView, id);
      if (liveCancel == null) {
        break missingId;
      }

      id = R.id.live_config_details_viewPager;
      // The cast to RecyclerView happens on assignment, so a wrongly typed view here throws rather
      // than reaching the missing-id report.
      androidx.recyclerview.widget.RecyclerView liveConfigDetailsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (liveConfigDetailsViewPager == null) {
        break missingId;
      }

      id = R.id.live_config_options_list;
      com.google.android.material.tabs.TabLayout liveConfigOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (liveConfigOptionsList == null) {
        break missingId;
      }

      // The resource id is live_Confirm, capitalised unlike live_cancel; the id name must match
      // the layout exactly.
      id = R.id.live_Confirm;
      android.widget.Button liveConfirm = ViewBindings.findChildViewById(rootView, id);
      if (liveConfirm == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new LivelistLayoutBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          footConstraintLayout, liveCancel, liveConfigDetailsViewPager, liveConfigOptionsList, liveConfirm);
    }
    // Example: if live_cancel and live_Confirm are both absent, the cancel lookup fails first, so
    // id holds R.id.live_cancel and only that id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
