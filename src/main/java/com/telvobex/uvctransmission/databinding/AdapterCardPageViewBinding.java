/*
 * Binds the adapter_card_page_view layout, whose root is a CardView holding one required ImageView
 * under img_card. inflate creates the tree and passes the root to bind, which casts the root,
 * looks up the image and either throws naming the missing id or returns the holder.
 */
package com.telvobex.uvctransmission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvobex.uvctransmission.R;

public final class AdapterCardPageViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgCard;

  private AdapterCardPageViewBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView imgCard) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgCard = imgCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCardPageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCardPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_card_page_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCardPageViewBinding bind(@NonNull View rootView) {
    // The root itself serves as cardView, so rootView and cardView are the same object; a root
    // that is not a CardView fails here with ClassCastException before the image lookup.
    CardView cardView = (CardView) rootView;

    int id = R.id.img_card;
    ImageView imgCard = ViewBindings.findChildViewById(rootView, id);
    // With a single required child no labeled block is needed; the missing-view error is raised in
    // place.
    if (imgCard == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AdapterCardPageViewBinding((CardView) rootView, cardView, imgCard);
  }
}
