/*
 * View binding for the camera layout. inflate inflates R.layout.activity_camera and passes the
 * root to bind, which looks up the countdown text, frame overlay and camera preview by id and
 * wraps them together with the root. If a view is missing, bind throws a NullPointerException
 * naming the first id it did not find, so a built binding always holds all three views.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;
import com.pb.snap.view.CameraFrameOverlayView;

/**
 * Binding for R.layout.activity_camera, whose root is a FrameLayout. previewView,
 * frameOverlayView and countdownText are non-null once bind returns.
 */
public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final CameraFrameOverlayView frameOverlayView;

  @NonNull
  public final PreviewView previewView;

  private ActivityCameraBinding(@NonNull FrameLayout rootView, @NonNull TextView countdownText,
      @NonNull CameraFrameOverlayView frameOverlayView, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.countdownText = countdownText;
    this.frameOverlayView = frameOverlayView;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view. The view is added only when the caller asks for it.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this labelled block at the first missing view, leaving id set to
    // that view's id for the error message.
    missingId: {
      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.frameOverlayView;
      CameraFrameOverlayView frameOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (frameOverlayView == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a root of another type throws
      // ClassCastException.
      return new ActivityCameraBinding((FrameLayout) rootView, countdownText, frameOverlayView,
          previewView);
    }
    // getResourceName gives the full name of the missing id, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
