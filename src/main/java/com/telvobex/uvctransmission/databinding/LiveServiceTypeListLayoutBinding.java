/*
 * Binds the live_service_type_list_layout layout, whose single tracked child is a ListView under a
 * ConstraintLayout root. Callers inflate it or pass an existing view to bind. bind resolves the
 * list by id and wraps it, or throws a NullPointerException naming the id.
 */
package com.telvobex.uvctransmission.databinding;

import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

/**
 * @noinspection ALL
 */
public final class LiveServiceTypeListLayoutBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * A ListView rather than a RecyclerView, so callers populate it with a ListAdapter.
   */
  @androidx.annotation.NonNull
  public final android.widget.ListView liveServiceConfigList;

  private LiveServiceTypeListLayoutBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.widget.ListView liveServiceConfigList) {
    this.rootView = rootView;
    this.liveServiceConfigList = liveServiceConfigList;
  }

  @androidx.annotation.NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LiveServiceTypeListLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout parameters, and the root is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LiveServiceTypeListLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; attaching happens in the separate addView step,
    // and only when attachToParent is true.
    android.view.View root = inflater.inflate(R.layout.live_service_type_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LiveServiceTypeListLayoutBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The resource id keeps its mixed case, live_Service_Config_list, while the field is
      // liveServiceConfigList.
      id = R.id.live_Service_Config_list;
      android.widget.ListView liveServiceConfigList = ViewBindings.findChildViewById(rootView, id);
      if (liveServiceConfigList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even though the list was
      // found.
      return new LiveServiceTypeListLayoutBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          liveServiceConfigList);
    }
    // The only way here is the single failed lookup above, so the message always names
    // live_Service_Config_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
