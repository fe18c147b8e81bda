/*
 * Binds the login_up_develop_firmware layout, whose one tracked child is a RecyclerView with the
 * id user_list under a ConstraintLayout root. inflate builds the tree and delegates to bind. bind
 * finds the list, casts the root and returns an immutable holder, or throws a NullPointerException
 * naming the absent id.
 */
package com.telvobex.uvctransmission.databinding;

import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * @noinspection ALL
 */
public final class LoginUpDevelopFirmwareBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * A RecyclerView, so callers must give it an adapter, and usually a layout manager, before it
   * shows items.
   */
  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView userList;

  private LoginUpDevelopFirmwareBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView userList) {
    this.rootView = rootView;
    this.userList = userList;
  }

  @androidx.annotation.NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LoginUpDevelopFirmwareBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Same as passing a null parent with attach false: the result is not attached to any view.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LoginUpDevelopFirmwareBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters to the inflater; attachment happens in addView,
    // which fails on a null parent when the flag is true.
    android.view.View root = inflater.inflate(R.layout.login_up_develop_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LoginUpDevelopFirmwareBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.user_list;
      androidx.recyclerview.widget.RecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a ConstraintLayout, after the list lookup
      // has succeeded.
      return new LoginUpDevelopFirmwareBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, userList);
    }
    // With one lookup, reaching this line always means user_list was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
