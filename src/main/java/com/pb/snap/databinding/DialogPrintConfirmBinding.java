/*
 * Holds typed references to the dialog_print_confirm layout: four ImageViews used as cancel,
 * confirm, minus and plus controls, and two TextViews for a count and a maximum, under a
 * LinearLayout root. inflate builds the view tree and passes it to bind. bind resolves each view
 * by id and calls the private constructor only when none is missing. Callers read the fields and
 * attach getRoot().
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

/**
 * All view fields are final and were checked non-null in bind, so callers may use them directly;
 * the class does not hold the count values, only the views that display them.
 */
public final class DialogPrintConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final ImageView btnMinus;

  @NonNull
  public final ImageView btnPlus;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvMaxCopies;

  private DialogPrintConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCancel,
      @NonNull ImageView btnConfirm, @NonNull ImageView btnMinus, @NonNull ImageView btnPlus,
      @NonNull TextView tvCount, @NonNull TextView tvMaxCopies) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.tvCount = tvCount;
    this.tvMaxCopies = tvMaxCopies;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always passing false lets the root take its layout params from parent
    // without being attached by the inflater; attaching happens below only when asked, and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_print_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id carries the id of the lookup in progress, so after a break it names the first missing
    // view. If btnMinus were missing, btnPlus, tvCount and tvMaxCopies would not be looked up.
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      ImageView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      ImageView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      ImageView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvMaxCopies;
      TextView tvMaxCopies = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxCopies == null) {
        break missingId;
      }

      // Reached only with all six views found. The cast requires a LinearLayout root, which is
      // also what getRoot returns.
      return new DialogPrintConfirmBinding((LinearLayout) rootView, btnCancel, btnConfirm, btnMinus,
          btnPlus, tvCount, tvMaxCopies);
    }
    // Turns the failing id into its resource name for the NullPointerException message, so the
    // error points at a layout id and not an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
