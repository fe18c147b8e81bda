/*
 * Binds the fragment_navigation_photos layout to typed view fields. inflate creates the view tree
 * and passes its root to bind. bind finds five required children by id and wraps them with the
 * RelativeLayout root, or throws a NullPointerException naming the first id it could not find. A
 * returned binding therefore always holds five non-null child views, all final.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class FragmentNavigationPhotosBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout and is separate from the child field relativeLayout, which is
   * found by id beneath it because the lookup searches only rootView's descendants.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView photosTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvNullPhotos;

  private FragmentNavigationPhotosBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView delete, @NonNull TextView photosTitle, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView tvNullPhotos) {
    this.rootView = rootView;
    this.delete = delete;
    this.photosTitle = photosTitle;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.tvNullPhotos = tvNullPhotos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root. attachToParent true
    // then adds that root with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_navigation_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationPhotosBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing ends the block and is reported.
    int id;
    missingId: {
      // Views are checked in field order, so with delete and tv_null_photos both absent only
      // delete appears in the message.
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.photos_title;
      TextView photosTitle = ViewBindings.findChildViewById(rootView, id);
      if (photosTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_null_photos;
      TextView tvNullPhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvNullPhotos == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout passes every lookup and fails here with
      // ClassCastException.
      return new FragmentNavigationPhotosBinding((RelativeLayout) rootView, delete, photosTitle,
          recyclerView, relativeLayout, tvNullPhotos);
    }
    // For example, a missing tv_null_photos gives "Missing required view with ID:
    // com.telvobex.uvctransmission:id/tv_null_photos".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
