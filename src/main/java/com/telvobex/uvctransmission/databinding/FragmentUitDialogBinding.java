/*
 * Wraps the fragment_uit_dialog layout, giving a ViewPager2, a TabLayout and a RelativeLayout
 * under a ConstraintLayout root as public final fields. inflate builds the tree and delegates to
 * bind. bind checks each of the three ids in turn and reaches the private constructor only when
 * none is missing.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telvobex.uvctransmission.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentUitDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 featureContent;

  @NonNull
  public final TabLayout featureTags;

  @NonNull
  public final RelativeLayout verticalDialog;

  private FragmentUitDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 featureContent, @NonNull TabLayout featureTags,
      @NonNull RelativeLayout verticalDialog) {
    this.rootView = rootView;
    this.featureContent = featureContent;
    this.featureTags = featureTags;
    this.verticalDialog = verticalDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so the view it returns is the layout's own root,
    // which bind expects.
    View root = inflater.inflate(R.layout.fragment_uit_dialog, parent, false);
    if (attachToParent) {
      // parent must not be null on this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUitDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    missingId: {
      id = R.id.featureContent;
      ViewPager2 featureContent = ViewBindings.findChildViewById(rootView, id);
      if (featureContent == null) {
        break missingId;
      }

      id = R.id.featureTags;
      // This lookup is reached only when featureContent was found; a missing featureTags stops the
      // chain and skips verticalDialog.
      TabLayout featureTags = ViewBindings.findChildViewById(rootView, id);
      if (featureTags == null) {
        break missingId;
      }

      id = R.id.verticalDialog;
      RelativeLayout verticalDialog = ViewBindings.findChildViewById(rootView, id);
      if (verticalDialog == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so the layout must have that root type.
      return new FragmentUitDialogBinding((ConstraintLayout) rootView, featureContent, featureTags,
          verticalDialog);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
