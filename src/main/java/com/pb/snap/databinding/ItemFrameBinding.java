/*
 * Holds the views of the item_frame layout: a CardView root with a FrameRegionOverlayView, an
 * ImageView and a plain View called viewSelected. inflate creates the tree and hands it to bind,
 * which looks up the three children by id and throws if any is missing, so a constructed instance
 * always has all of them.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;
import com.pb.snap.view.FrameRegionOverlayView;

public final class ItemFrameBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameRegionOverlayView frameRegionOverlay;

  @NonNull
  public final ImageView imageViewFrame;

  /**
   * Declared as a plain View, so any view type with this id satisfies bind.
   */
  @NonNull
  public final View viewSelected;

  private ItemFrameBinding(@NonNull CardView rootView,
      @NonNull FrameRegionOverlayView frameRegionOverlay, @NonNull ImageView imageViewFrame,
      @NonNull View viewSelected) {
    this.rootView = rootView;
    this.frameRegionOverlay = frameRegionOverlay;
    this.imageViewFrame = imageViewFrame;
    this.viewSelected = viewSelected;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is built without attaching; only a true attachToParent adds it to parent, which
    // must then not be null.
    View root = inflater.inflate(R.layout.item_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrameBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being sought. If viewSelected alone is absent, the overlay and image
    // lookups pass and id is R.id.viewSelected at the break.
    missingId: {
      id = R.id.frameRegionOverlay;
      FrameRegionOverlayView frameRegionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (frameRegionOverlay == null) {
        break missingId;
      }

      id = R.id.imageViewFrame;
      ImageView imageViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFrame == null) {
        break missingId;
      }

      id = R.id.viewSelected;
      View viewSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewSelected == null) {
        break missingId;
      }

      // Casts the root to CardView; a different root type throws ClassCastException here.
      return new ItemFrameBinding((CardView) rootView, frameRegionOverlay, imageViewFrame,
          viewSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
