/*
 * Holds direct references to the RecyclerView and refresh TextView of the activity_select_blutooth
 * layout, so a screen can reach them without repeated lookups. Both inflate overloads build the
 * view tree and pass its root to bind. bind resolves each child once, in a fixed order, and
 * returns an immutable holder. A caller that already has an inflated root can call bind directly.
 * The root must be a LinearLayout, because bind casts it without checking.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class ActivitySelectBlutoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView refreshTv;

  private ActivitySelectBlutoothBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView refreshTv) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshTv = refreshTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectBlutoothBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container to resolve its layout parameters against, and it
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectBlutoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and bind
    // needs that root. The parent only supplies layout parameters. When attachToParent is true,
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_select_blutooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectBlutoothBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      // The generic lookup takes its type from the variable. A view with this ID but of another
      // class fails with ClassCastException here, not with the NullPointerException below.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshTv;
      TextView refreshTv = ViewBindings.findChildViewById(rootView, id);
      if (refreshTv == null) {
        break missingId;
      }

      return new ActivitySelectBlutoothBinding((LinearLayout) rootView, recyclerView, refreshTv);
    }
    // For example, if the list is found but refreshTv is not, id still holds R.id.refreshTv. The
    // message then ends with a name of the form package:id/refreshTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
