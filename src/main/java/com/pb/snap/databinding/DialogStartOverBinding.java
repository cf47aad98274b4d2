/*
 * Holds typed references to the two ImageViews of the dialog_start_over layout, under a
 * FrameLayout root. inflate creates the view tree and passes it to bind, which looks up both views
 * and builds the binding only if both exist. Otherwise it throws, naming the missing id.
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

/**
 * Instances come only from bind, so both ImageView fields are non-null and fixed for the binding's
 * lifetime.
 */
public final class DialogStartOverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnStartOverConfirm;

  @NonNull
  public final ImageView btnStayHere;

  private DialogStartOverBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnStartOverConfirm, @NonNull ImageView btnStayHere) {
    this.rootView = rootView;
    this.btnStartOverConfirm = btnStartOverConfirm;
    this.btnStayHere = btnStayHere;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartOverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartOverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. With attachToParent true, addView attaches the root instead,
    // which fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_start_over, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartOverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Both lookups set id first; if btnStartOverConfirm is missing, the block exits at once and
    // btnStayHere is never looked up.
    missingId: {
      id = R.id.btnStartOverConfirm;
      ImageView btnStartOverConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnStartOverConfirm == null) {
        break missingId;
      }

      id = R.id.btnStayHere;
      ImageView btnStayHere = ViewBindings.findChildViewById(rootView, id);
      if (btnStayHere == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new DialogStartOverBinding((FrameLayout) rootView, btnStartOverConfirm, btnStayHere);
    }
    // Resource name of the first missing id, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
