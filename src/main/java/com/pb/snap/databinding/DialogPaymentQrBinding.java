/*
 * Binds the dialog_payment_qr layout: two buttons, a QR ImageView, a loading ProgressBar and three
 * TextViews, for the amount, an error and a success message, under a LinearLayout root. The
 * inflate methods produce the tree, and bind resolves the seven children into final fields in a
 * fixed order. A caller can switch between the loading, QR, error and success views through these
 * fields without further lookups. A single missing child makes bind throw, naming that child's ID.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class DialogPaymentQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackHome;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final ProgressBar loadingQr;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvSuccess;

  private DialogPaymentQrBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackHome,
      @NonNull Button btnClose, @NonNull ImageView imgQrCode, @NonNull ProgressBar loadingQr,
      @NonNull TextView tvAmount, @NonNull TextView tvError, @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.btnBackHome = btnBackHome;
    this.btnClose = btnClose;
    this.imgQrCode = imgQrCode;
    this.loadingQr = loadingQr;
    this.tvAmount = tvAmount;
    this.tvError = tvError;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached dialog body with no parent layout parameters. Passing getRoot() to a
    // dialog is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only. Attachment happens below, and only if requested,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_payment_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in the order btnBackHome, btnClose, imgQrCode, loadingQr, tvAmount, tvError,
   * tvSuccess. If both imgQrCode and tvError are absent, only imgQrCode is reported.
   */
  @NonNull
  public static DialogPaymentQrBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.btnBackHome;
      Button btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imgQrCode;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      id = R.id.loadingQr;
      // The lookup casts to the variable's type, so a view of another class under loadingQr throws
      // ClassCastException at this line.
      ProgressBar loadingQr = ViewBindings.findChildViewById(rootView, id);
      if (loadingQr == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root cast still fails if the top element
      // is not a LinearLayout.
      return new DialogPaymentQrBinding((LinearLayout) rootView, btnBackHome, btnClose, imgQrCode,
          loadingQr, tvAmount, tvError, tvSuccess);
    }
    // getResourceName gives a package:id/name string for the ID that stopped the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
