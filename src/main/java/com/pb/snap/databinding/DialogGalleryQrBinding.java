/*
 * Holds typed references to the three views of the dialog_gallery_qr layout: a close Button, an
 * ImageView and a title TextView, under a FrameLayout root. inflate builds the view tree and
 * passes it to bind. bind requires every view to be present before it calls the private
 * constructor, so the public fields are never null.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

/**
 * Fields are final and set once by the constructor, so a binding stays tied to the one view tree
 * it was built from.
 */
public final class DialogGalleryQrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnGalleryQrClose;

  /**
   * La imagen del QR (ImageView)
   */
  @NonNull
  public final ImageView imgGalleryQr;

  @NonNull
  public final TextView tvGalleryQrTitle;

  private DialogGalleryQrBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnGalleryQrClose, @NonNull ImageView imgGalleryQr,
      @NonNull TextView tvGalleryQrTitle) {
    this.rootView = rootView;
    this.btnGalleryQrClose = btnGalleryQrClose;
    this.imgGalleryQr = imgGalleryQr;
    this.tvGalleryQrTitle = tvGalleryQrTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGalleryQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGalleryQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. parent only supplies layout params here,
    // and addView below does the attaching, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_gallery_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGalleryQrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id first, so breaking out leaves id on the first missing
    // view; with btnGalleryQrClose absent, the later two lookups never run.
    missingId: {
      id = R.id.btnGalleryQrClose;
      Button btnGalleryQrClose = ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryQrClose == null) {
        break missingId;
      }

      id = R.id.imgGalleryQr;
      ImageView imgGalleryQr = ViewBindings.findChildViewById(rootView, id);
      if (imgGalleryQr == null) {
        break missingId;
      }

      id = R.id.tvGalleryQrTitle;
      TextView tvGalleryQrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryQrTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, matching getRoot's return type.
      return new DialogGalleryQrBinding((FrameLayout) rootView, btnGalleryQrClose, imgGalleryQr,
          tvGalleryQrTitle);
    }
    // Converts the failing id into its resource name for the exception message; reached only after
    // a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
