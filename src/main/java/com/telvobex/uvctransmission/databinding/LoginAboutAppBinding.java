/*
 * Binds the login_about_app layout, exposing four TextViews and one ImageView from a
 * ConstraintLayout root as final fields. Both inflate overloads end in bind. bind resolves banben,
 * imageView18, textView2, textView4 and textView5 in that order, then casts the root and builds
 * the holder. The first absent id throws a NullPointerException that names it, so a missing view
 * is reported before any type problem with the root.
 */
package com.telvobex.uvctransmission.databinding;

import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * @noinspection ALL
 */
public final class LoginAboutAppBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * A TextView; the fields keep the layout's id names, so their roles come from the layout, not
   * from this class.
   */
  @androidx.annotation.NonNull
  public final android.widget.TextView banben;

  @androidx.annotation.NonNull
  public final android.widget.ImageView imageView18;

  @androidx.annotation.NonNull
  public final android.widget.TextView textView2;

  @androidx.annotation.NonNull
  public final android.widget.TextView textView4;

  @androidx.annotation.NonNull
  public final android.widget.TextView textView5;

  /**
   * Private; reached only from bind after all five lookups have returned views.
   */
  private LoginAboutAppBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView banben,
      @androidx.annotation.NonNull android.widget.ImageView imageView18,
      @androidx.annotation.NonNull android.widget.TextView textView2,
      @androidx.annotation.NonNull android.widget.TextView textView4,
      @androidx.annotation.NonNull android.widget.TextView textView5) {
    this.rootView = rootView;
    this.banben = banben;
    this.imageView18 = imageView18;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @androidx.annotation.NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LoginAboutAppBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout parameters, and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LoginAboutAppBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; attaching is the separate addView
    // step and needs a non-null parent when attachToParent is true.
    android.view.View root = inflater.inflate(R.layout.login_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LoginAboutAppBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.banben;
      android.widget.TextView banben = ViewBindings.findChildViewById(rootView, id);
      if (banben == null) {
        break missingId;
      }

      id = R.id.imageView18;
      // Casting on assignment means a view with this id that is not an ImageView throws
      // ClassCastException, not the missing-view exception.
      android.widget.ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.textView2;
      android.widget.TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      android.widget.TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      android.widget.TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // Arguments follow the field order, so a new child needs its lookup, parameter and
      // assignment kept in matching positions.
      return new LoginAboutAppBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, banben, imageView18,
          textView2, textView4, textView5);
    }
    // Example: with textView2 present but textView4 and textView5 absent, id stops at
    // R.id.textView4, and only that id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
