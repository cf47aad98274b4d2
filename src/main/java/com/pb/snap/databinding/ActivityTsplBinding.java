/*
 * Binds the activity_tspl layout: a CoordinatorLayout root and six buttons, for bitmap
 * compression, content, printer status, barcode, picture and text. The inflate overloads create
 * the tree and always finish in bind. bind casts the root, then finds each button in order and
 * returns a holder whose fields never change. A missing button ends the binding with a
 * NullPointerException that names its ID.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class ActivityTsplBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout activityTspl;

  @NonNull
  public final Button bmpCompressionBtn;

  @NonNull
  public final Button content;

  @NonNull
  public final Button printerStatusBtn;

  @NonNull
  public final Button tsplbarcode;

  @NonNull
  public final Button tsplpic;

  @NonNull
  public final Button tspltext;

  private ActivityTsplBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityTspl, @NonNull Button bmpCompressionBtn,
      @NonNull Button content, @NonNull Button printerStatusBtn, @NonNull Button tsplbarcode,
      @NonNull Button tsplpic, @NonNull Button tspltext) {
    this.rootView = rootView;
    this.activityTspl = activityTspl;
    this.bmpCompressionBtn = bmpCompressionBtn;
    this.content = content;
    this.printerStatusBtn = printerStatusBtn;
    this.tsplbarcode = tsplbarcode;
    this.tsplpic = tsplpic;
    this.tspltext = tspltext;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTsplBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and false, giving a detached root whose
    // layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTsplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout parameters, so the returned view is the layout root that
    // bind expects. Attaching with attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_tspl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTsplBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in id.
    int id;
    missingId: {
      // The root is cast before any ID is assigned. This is sound because a failed cast throws at
      // once instead of breaking, and every break comes after id is set. The cast is needed
      // because the child search never matches the root itself.
      CoordinatorLayout activityTspl = (CoordinatorLayout) rootView;

      id = R.id.bmpCompressionBtn;
      // If a view with this ID is not a Button, the assignment throws ClassCastException rather
      // than reporting it missing.
      Button bmpCompressionBtn = ViewBindings.findChildViewById(rootView, id);
      if (bmpCompressionBtn == null) {
        break missingId;
      }

      id = R.id.content;
      Button content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.printerStatusBtn;
      Button printerStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (printerStatusBtn == null) {
        break missingId;
      }

      id = R.id.tsplbarcode;
      Button tsplbarcode = ViewBindings.findChildViewById(rootView, id);
      if (tsplbarcode == null) {
        break missingId;
      }

      id = R.id.tsplpic;
      Button tsplpic = ViewBindings.findChildViewById(rootView, id);
      if (tsplpic == null) {
        break missingId;
      }

      id = R.id.tspltext;
      Button tspltext = ViewBindings.findChildViewById(rootView, id);
      if (tspltext == null) {
        break missingId;
      }

      return new ActivityTsplBinding((CoordinatorLayout) rootView, activityTspl, bmpCompressionBtn,
          content, printerStatusBtn, tsplbarcode, tsplpic, tspltext);
    }
    // id always holds the ID whose lookup failed. If tsplbarcode is absent, the message ends in
    // id/tsplbarcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
