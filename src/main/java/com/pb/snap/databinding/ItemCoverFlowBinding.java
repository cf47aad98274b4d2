/*
 * Binds the item_cover_flow layout, a FrameLayout root holding a FrameRegionOverlayView and an
 * ImageView. The inflate methods create the tree and pass it to bind, which throws an exception
 * unless both children exist, so a built instance always holds both references.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;
import com.pb.snap.view.FrameRegionOverlayView;

public final class ItemCoverFlowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameRegionOverlayView frameRegionOverlay;

  @NonNull
  public final ImageView imageViewFrame;

  private ItemCoverFlowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameRegionOverlayView frameRegionOverlay, @NonNull ImageView imageViewFrame) {
    this.rootView = rootView;
    this.frameRegionOverlay = frameRegionOverlay;
    this.imageViewFrame = imageViewFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoverFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoverFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView runs only for attachToParent true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_cover_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoverFlowBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups here, the overlay first and the image second, so with both missing the
    // message names frameRegionOverlay.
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

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ItemCoverFlowBinding((FrameLayout) rootView, frameRegionOverlay, imageViewFrame);
    }
    // Resource name of the id that failed, used to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
