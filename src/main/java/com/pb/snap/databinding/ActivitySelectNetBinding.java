/*
 * Gives typed access to the ListView and refresh TextView of the activity_select_net layout.
 * Inflation always goes through bind. bind looks up the list first and then the text view, and
 * stops at the first one that is absent. The finished holder keeps the root and both children as
 * final fields. The root is assumed to be a LinearLayout.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class ActivitySelectNetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView refreshTv;

  private ActivitySelectNetBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull TextView refreshTv) {
    this.rootView = rootView;
    this.listView = listView;
    this.refreshTv = refreshTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectNetBinding inflate(@NonNull LayoutInflater inflater) {
    // This form leaves the view unattached and without a parent to supply layout parameters. The
    // caller then places getRoot() itself, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not the parent.
    // Attaching is then done by hand, and that step needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectNetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.listView;
      // A child found under this ID but not a ListView causes a ClassCastException at this
      // assignment.
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.refreshTv;
      TextView refreshTv = ViewBindings.findChildViewById(rootView, id);
      if (refreshTv == null) {
        break missingId;
      }

      // This cast is unchecked. A layout whose top element is not a LinearLayout throws
      // ClassCastException even after every child was found.
      return new ActivitySelectNetBinding((LinearLayout) rootView, listView, refreshTv);
    }
    // getResourceName turns the last ID tried into a readable package:id/name string, which names
    // the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
