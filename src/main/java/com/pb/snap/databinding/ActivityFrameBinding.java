/*
 * Holds typed references to the views of the activity_frame layout: a ConstraintLayout root, back
 * and confirm text buttons, a countdown text, background and printer-status images, a progress bar
 * and an OverlayImageView. Callers either call inflate, which inflates the layout and passes its
 * root to bind, or call bind on a root they already have. bind looks up every child by id and
 * throws if any is absent, so a built instance always holds all seven non-null views.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;
import com.pb.snap.view.OverlayImageView;

public final class ActivityFrameBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout and handed back by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final OverlayImageView overlayImageView;

  @NonNull
  public final ImageView printerStatusIcon;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ActivityFrameBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnConfirm, @NonNull TextView countdownText,
      @NonNull ImageView imageViewBackground, @NonNull ProgressBar loadingProgress,
      @NonNull OverlayImageView overlayImageView, @NonNull ImageView printerStatusIcon) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.countdownText = countdownText;
    this.imageViewBackground = imageViewBackground;
    this.loadingProgress = loadingProgress;
    this.overlayImageView = overlayImageView;
    this.printerStatusIcon = printerStatusIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params for the root. Inflation is always
    // detached, and the view is added by hand when attachToParent is set. bind runs on the root in
    // both cases.
    View root = inflater.inflate(R.layout.activity_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFrameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching. When a view is missing, the break leaves id
    // holding the first absent view, checked in order from btnBack to printerStatusIcon.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.imageViewBackground;
      ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.overlayImageView;
      OverlayImageView overlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (overlayImageView == null) {
        break missingId;
      }

      id = R.id.printerStatusIcon;
      ImageView printerStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (printerStatusIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error below.
      return new ActivityFrameBinding((ConstraintLayout) rootView, btnBack, btnConfirm,
          countdownText, imageViewBackground, loadingProgress, overlayImageView, printerStatusIcon);
    }
    // Reached only by a break. It turns the failing id into its full package:id/name resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
