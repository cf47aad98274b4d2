/*
 * Holds typed references to the ten views of the dialog_subscription_qr layout, under a
 * LinearLayout root. They are two Buttons, a ConstraintLayout and a FrameLayout used as
 * containers, two ImageViews, the loading ProgressBar and three TextViews including the error
 * text. inflate builds the view tree and passes it to bind. bind checks every view in a fixed
 * order, and only when all are present does it hand them to the private constructor. Callers then
 * hold non-null, final references for switching the loading, image and error views.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

/**
 * The constructor is private, so every instance is produced by bind with all fields verified
 * non-null; none of the fields can be reassigned.
 */
public final class DialogSubscriptionQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackHome;

  @NonNull
  public final Button btnBackMenu;

  /**
   * frameContainer and qrFrame are containers inside the tree; bind finds them by id anywhere
   * below the root, not only as its direct children.
   */
  @NonNull
  public final ConstraintLayout frameContainer;

  @NonNull
  public final ImageView imgFrameBg;

  @NonNull
  public final ImageView imgQrCode;

  /**
   * ProgressBar: Indicador de carga
   */
  @NonNull
  public final ProgressBar loadingQr;

  @NonNull
  public final FrameLayout qrFrame;

  /**
   * Error text
   */
  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvQrLabel;

  @NonNull
  public final TextView tvSuccess;

  private DialogSubscriptionQrBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBackHome, @NonNull Button btnBackMenu,
      @NonNull ConstraintLayout frameContainer, @NonNull ImageView imgFrameBg,
      @NonNull ImageView imgQrCode, @NonNull ProgressBar loadingQr, @NonNull FrameLayout qrFrame,
      @NonNull TextView tvError, @NonNull TextView tvQrLabel, @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.btnBackHome = btnBackHome;
    this.btnBackMenu = btnBackMenu;
    this.frameContainer = frameContainer;
    this.imgFrameBg = imgFrameBg;
    this.imgQrCode = imgQrCode;
    this.loadingQr = loadingQr;
    this.qrFrame = qrFrame;
    this.tvError = tvError;
    this.tvQrLabel = tvQrLabel;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so attachment is decided only by attachToParent. With
    // attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_subscription_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionQrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup stores its id before searching, so a break leaves id on the first missing view.
    // With tvError and tvSuccess both absent, the message names tvError, because the checks run in
    // the same order as the fields.
    missingId: {
      id = R.id.btnBackHome;
      Button btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.btnBackMenu;
      Button btnBackMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnBackMenu == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      ConstraintLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.imgFrameBg;
      ImageView imgFrameBg = ViewBindings.findChildViewById(rootView, id);
      if (imgFrameBg == null) {
        break missingId;
      }

      id = R.id.imgQrCode;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      id = R.id.loadingQr;
      ProgressBar loadingQr = ViewBindings.findChildViewById(rootView, id);
      if (loadingQr == null) {
        break missingId;
      }

      id = R.id.qrFrame;
      FrameLayout qrFrame = ViewBindings.findChildViewById(rootView, id);
      if (qrFrame == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvQrLabel;
      TextView tvQrLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQrLabel == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded. The cast requires the layout root to be a
      // LinearLayout and throws ClassCastException for any other type.
      return new DialogSubscriptionQrBinding((LinearLayout) rootView, btnBackHome, btnBackMenu,
          frameContainer, imgFrameBg, imgQrCode, loadingQr, qrFrame, tvError, tvQrLabel, tvSuccess);
    }
    // Looks up the resource name of the failing id so the exception identifies the view by name;
    // no partly filled binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
