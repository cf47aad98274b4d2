/*
 * Holds typed references to the fourteen child views of the activity_frame_list layout under a
 * ConstraintLayout root. The children include a header, left, right and back text buttons, a
 * countdown, a RecyclerView, a page indicator, an empty-state text, a bottom indicator and a
 * swipe-hint group of container, hand image and text. inflate builds the layout and defers to
 * bind, and bind resolves each view by id or throws naming the first one missing. Nothing here
 * sets adapters, text or listeners; the views are only located and stored.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class ActivityFrameListBinding implements ViewBinding {
  /**
   * The same object bind was given, narrowed to ConstraintLayout; getRoot returns it for use as
   * the content view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomIndicator;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final RecyclerView coverFlowRecycler;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextView pageIndicatorText;

  @NonNull
  public final ImageView printerStatusIcon;

  @NonNull
  public final LinearLayout swipeHintContainer;

  @NonNull
  public final ImageView swipeHintHand;

  @NonNull
  public final TextView swipeHintText;

  @NonNull
  public final TextView textViewEmpty;

  private ActivityFrameListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomIndicator, @NonNull TextView btnBack, @NonNull TextView btnLeft,
      @NonNull TextView btnRight, @NonNull TextView countdownText,
      @NonNull RecyclerView coverFlowRecycler, @NonNull ImageView imageViewBackground,
      @NonNull LinearLayout layoutHeader, @NonNull TextView pageIndicatorText,
      @NonNull ImageView printerStatusIcon, @NonNull LinearLayout swipeHintContainer,
      @NonNull ImageView swipeHintHand, @NonNull TextView swipeHintText,
      @NonNull TextView textViewEmpty) {
    this.rootView = rootView;
    this.bottomIndicator = bottomIndicator;
    this.btnBack = btnBack;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.countdownText = countdownText;
    this.coverFlowRecycler = coverFlowRecycler;
    this.imageViewBackground = imageViewBackground;
    this.layoutHeader = layoutHeader;
    this.pageIndicatorText = pageIndicatorText;
    this.printerStatusIcon = printerStatusIcon;
    this.swipeHintContainer = swipeHintContainer;
    this.swipeHintHand = swipeHintHand;
    this.swipeHintText = swipeHintText;
    this.textViewEmpty = textViewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFrameListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with a null parent; the resulting root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFrameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only shapes layout params, and
    // the explicit addView performs the attachment. With false, the caller must add the root to a
    // parent itself.
    View root = inflater.inflate(R.layout.activity_frame_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFrameListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical id order, starting with bottomIndicator. If, for example,
    // bottomIndicator exists but btnBack does not, id holds the btnBack id when the block is
    // exited.
    missingId: {
      id = R.id.bottomIndicator;
      LinearLayout bottomIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bottomIndicator == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      // Only located here; nothing in this class gives it a layout manager or adapter.
      id = R.id.coverFlowRecycler;
      RecyclerView coverFlowRecycler = ViewBindings.findChildViewById(rootView, id);
      if (coverFlowRecycler == null) {
        break missingId;
      }

      id = R.id.imageViewBackground;
      ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.pageIndicatorText;
      TextView pageIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorText == null) {
        break missingId;
      }

      id = R.id.printerStatusIcon;
      ImageView printerStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (printerStatusIcon == null) {
        break missingId;
      }

      // The three swipe-hint views are looked up independently, so each must carry its own id in
      // the layout even if it sits inside swipeHintContainer.
      id = R.id.swipeHintContainer;
      LinearLayout swipeHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeHintContainer == null) {
        break missingId;
      }

      id = R.id.swipeHintHand;
      ImageView swipeHintHand = ViewBindings.findChildViewById(rootView, id);
      if (swipeHintHand == null) {
        break missingId;
      }

      id = R.id.swipeHintText;
      TextView swipeHintText = ViewBindings.findChildViewById(rootView, id);
      if (swipeHintText == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new ActivityFrameListBinding((ConstraintLayout) rootView, bottomIndicator, btnBack,
          btnLeft, btnRight, countdownText, coverFlowRecycler, imageViewBackground, layoutHeader,
          pageIndicatorText, printerStatusIcon, swipeHintContainer, swipeHintHand, swipeHintText,
          textViewEmpty);
    }
    // After any break, the id left in id is turned into its resource name so the
    // NullPointerException message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
