/*
 * Binds the fragment_fosui_settings_markers layout to twelve typed views under a
 * NonScrollableScrollView root: five RecyclerViews, four BottomIndicatorTextViews, two TextViews
 * and a NumberLabelSeekBar. inflate builds the tree and passes its root to bind. bind searches
 * each id in a fixed order, keeps the current id in a local, and leaves the labelled block on the
 * first miss so that one exception names that view. The private constructor runs only after all
 * twelve are found, so every field of an instance is a found, non-null view.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.fosui.view.BottomIndicatorTextView;
import com.telvobex.uvctransmission.baseproject.fosui.view.NonScrollableScrollView;
import com.telvobex.uvctransmission.baseproject.sidebarstyleui.view.NumberLabelSeekBar;

public final class FragmentFosuiSettingsMarkersBinding implements ViewBinding {
  /**
   * The root is a NonScrollableScrollView, not a LinearLayout; getRoot returns that exact type so
   * callers need no cast.
   */
  @NonNull
  private final NonScrollableScrollView rootView;

  @NonNull
  public final RecyclerView centerMarkerRv;

  @NonNull
  public final RecyclerView markerColorRv;

  @NonNull
  public final RecyclerView markerWidthRv;

  @NonNull
  public final RecyclerView ratioMakerRv;

  @NonNull
  public final BottomIndicatorTextView ratioMarkerCustomTv;

  @NonNull
  public final BottomIndicatorTextView ratioMarkerOffBtn;

  @NonNull
  public final TextView ratioMarkerTv;

  @NonNull
  public final BottomIndicatorTextView safeMarkerCustomTv;

  @NonNull
  public final BottomIndicatorTextView safeMarkerOffBtn;

  @NonNull
  public final RecyclerView safeMarkerRv;

  @NonNull
  public final TextView safeMarkerTv;

  @NonNull
  public final NumberLabelSeekBar sbOpacity;

  /**
   * Private, so instances come only from bind, whose checks guarantee the twelve non-null
   * arguments.
   */
  private FragmentFosuiSettingsMarkersBinding(@NonNull NonScrollableScrollView rootView,
      @NonNull RecyclerView centerMarkerRv, @NonNull RecyclerView markerColorRv,
      @NonNull RecyclerView markerWidthRv, @NonNull RecyclerView ratioMakerRv,
      @NonNull BottomIndicatorTextView ratioMarkerCustomTv,
      @NonNull BottomIndicatorTextView ratioMarkerOffBtn, @NonNull TextView ratioMarkerTv,
      @NonNull BottomIndicatorTextView safeMarkerCustomTv,
      @NonNull BottomIndicatorTextView safeMarkerOffBtn, @NonNull RecyclerView safeMarkerRv,
      @NonNull TextView safeMarkerTv, @NonNull NumberLabelSeekBar sbOpacity) {
    this.rootView = rootView;
    this.centerMarkerRv = centerMarkerRv;
    this.markerColorRv = markerColorRv;
    this.markerWidthRv = markerWidthRv;
    this.ratioMakerRv = ratioMakerRv;
    this.ratioMarkerCustomTv = ratioMarkerCustomTv;
    this.ratioMarkerOffBtn = ratioMarkerOffBtn;
    this.ratioMarkerTv = ratioMarkerTv;
    this.safeMarkerCustomTv = safeMarkerCustomTv;
    this.safeMarkerOffBtn = safeMarkerOffBtn;
    this.safeMarkerRv = safeMarkerRv;
    this.safeMarkerTv = safeMarkerTv;
    this.sbOpacity = sbOpacity;
  }

  @Override
  @NonNull
  public NonScrollableScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFosuiSettingsMarkersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFosuiSettingsMarkersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to derive layout parameters; attachToRoot stays false so
    // the returned view is the layout's own root, which the cast in bind relies on.
    View root = inflater.inflate(R.layout.fragment_fosui_settings_markers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFosuiSettingsMarkersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.centerMarkerRv;
      // findChildViewById walks the root's children and their subtrees but not the root itself,
      // and yields null when no view carries the id.
      RecyclerView centerMarkerRv = ViewBindings.findChildViewById(rootView, id);
      if (centerMarkerRv == null) {
        break missingId;
      }

      id = R.id.markerColorRv;
      RecyclerView markerColorRv = ViewBindings.findChildViewById(rootView, id);
      if (markerColorRv == null) {
        break missingId;
      }

      id = R.id.markerWidthRv;
      RecyclerView markerWidthRv = ViewBindings.findChildViewById(rootView, id);
      if (markerWidthRv == null) {
        break missingId;
      }

      id = R.id.ratioMakerRv;
      RecyclerView ratioMakerRv = ViewBindings.findChildViewById(rootView, id);
      if (ratioMakerRv == null) {
        break missingId;
      }

      id = R.id.ratioMarkerCustomTv;
      BottomIndicatorTextView ratioMarkerCustomTv = ViewBindings.findChildViewById(rootView, id);
      if (ratioMarkerCustomTv == null) {
        break missingId;
      }

      id = R.id.ratioMarkerOffBtn;
      BottomIndicatorTextView ratioMarkerOffBtn = ViewBindings.findChildViewById(rootView, id);
      if (ratioMarkerOffBtn == null) {
        break missingId;
      }

      // Lookups stop at the first miss: if ratioMarkerTv is absent, the six views before it are
      // found, id is left as R.id.ratioMarkerTv, and the five lookups after it never run.
      id = R.id.ratioMarkerTv;
      TextView ratioMarkerTv = ViewBindings.findChildViewById(rootView, id);
      if (ratioMarkerTv == null) {
        break missingId;
      }

      id = R.id.safeMarkerCustomTv;
      BottomIndicatorTextView safeMarkerCustomTv = ViewBindings.findChildViewById(rootView, id);
      if (safeMarkerCustomTv == null) {
        break missingId;
      }

      id = R.id.safeMarkerOffBtn;
      BottomIndicatorTextView safeMarkerOffBtn = ViewBindings.findChildViewById(rootView, id);
      if (safeMarkerOffBtn == null) {
        break missingId;
      }

      id = R.id.safeMarkerRv;
      RecyclerView safeMarkerRv = ViewBindings.findChildViewById(rootView, id);
      if (safeMarkerRv == null) {
        break missingId;
      }

      id = R.id.safeMarkerTv;
      TextView safeMarkerTv = ViewBindings.findChildViewById(rootView, id);
      if (safeMarkerTv == null) {
        break missingId;
      }

      id = R.id.sbOpacity;
      NumberLabelSeekBar sbOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sbOpacity == null) {
        break missingId;
      }

      // The cast to NonScrollableScrollView throws ClassCastException if the inflated root has
      // another type, before any field is stored.
      return new FragmentFosuiSettingsMarkersBinding((NonScrollableScrollView) rootView,
          centerMarkerRv, markerColorRv, markerWidthRv, ratioMakerRv, ratioMarkerCustomTv,
          ratioMarkerOffBtn, ratioMarkerTv, safeMarkerCustomTv, safeMarkerOffBtn, safeMarkerRv,
          safeMarkerTv, sbOpacity);
    }
    // Reached only through a break, so id holds the id of the first missing view; getResourceName
    // expands it to the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
