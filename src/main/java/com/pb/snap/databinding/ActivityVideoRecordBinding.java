/*
 * Holds typed references to the views of the activity_video_record layout: the root
 * ConstraintLayout, a CameraX PreviewView under a CameraFrameOverlayView, a countdown overlay with
 * its text, a recording indicator with a dot and elapsed-time text, and a progress bar. Callers
 * get an instance through inflate, which builds the view tree and hands it to bind. bind looks up
 * every view, and only once all are found does it call the private constructor. Afterwards the
 * object is a fixed set of pointers into that one view tree.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;
import com.pb.snap.view.CameraFrameOverlayView;

/**
 * The constructor is private, so every instance passes through bind, which has already checked
 * each view for null; callers can use the public final fields without null checks, and they keep
 * pointing at the same views for the binding's lifetime.
 */
public final class ActivityVideoRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout countdownOverlay;

  @NonNull
  public final CameraFrameOverlayView frameOverlayView;

  /**
   * PreviewView de CameraX
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View recDot;

  @NonNull
  public final LinearLayout recordingIndicator;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvRecordingTime;

  private ActivityVideoRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout countdownOverlay, @NonNull CameraFrameOverlayView frameOverlayView,
      @NonNull PreviewView previewView, @NonNull ProgressBar progressBar, @NonNull View recDot,
      @NonNull LinearLayout recordingIndicator, @NonNull TextView tvCountdown,
      @NonNull TextView tvRecordingTime) {
    this.rootView = rootView;
    this.countdownOverlay = countdownOverlay;
    this.frameOverlayView = frameOverlayView;
    this.previewView = previewView;
    this.progressBar = progressBar;
    this.recDot = recDot;
    this.recordingIndicator = recordingIndicator;
    this.tvCountdown = tvCountdown;
    this.tvRecordingTime = tvRecordingTime;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the tree detached, so the caller attaches getRoot()
    // itself, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent is still passed so the root's layout
    // params are built for it, and attaching is done explicitly just below. attachToParent true
    // with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_video_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it holding the first view not found.
    // Lookups run in field order, so if both tvCountdown and tvRecordingTime are absent, the error
    // names tvCountdown.
    missingId: {
      id = R.id.countdownOverlay;
      FrameLayout countdownOverlay = ViewBindings.findChildViewById(rootView, id);
      if (countdownOverlay == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recDot;
      View recDot = ViewBindings.findChildViewById(rootView, id);
      if (recDot == null) {
        break missingId;
      }

      id = R.id.recordingIndicator;
      LinearLayout recordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicator == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvRecordingTime;
      TextView tvRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTime == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. A layout root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivityVideoRecordBinding((ConstraintLayout) rootView, countdownOverlay,
          frameOverlayView, previewView, progressBar, recDot, recordingIndicator, tvCountdown,
          tvRecordingTime);
    }
    // getResourceName turns the numeric id back into its resource name, so the exception names the
    // missing view instead of an integer. bind never returns a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
