/*
 * Binds the item_select_bluetooth layout: a ConstraintLayout root with the TextViews connectedTv,
 * macTv and nameTv. inflate inflates the layout and delegates to bind, which checks for all three
 * children before creating the holder, whose fields then never change.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class ItemSelectBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView connectedTv;

  @NonNull
  public final TextView macTv;

  @NonNull
  public final TextView nameTv;

  private ItemSelectBluetoothBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView connectedTv, @NonNull TextView macTv, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.connectedTv = connectedTv;
    this.macTv = macTv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching under this method's control; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_select_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectBluetoothBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order connectedTv, macTv, nameTv; the first null result breaks out with id
    // still pointing at that view.
    missingId: {
      id = R.id.connectedTv;
      TextView connectedTv = ViewBindings.findChildViewById(rootView, id);
      if (connectedTv == null) {
        break missingId;
      }

      id = R.id.macTv;
      TextView macTv = ViewBindings.findChildViewById(rootView, id);
      if (macTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException at this cast.
      return new ItemSelectBluetoothBinding((ConstraintLayout) rootView, connectedTv, macTv,
          nameTv);
    }
    // Looks up the name of the missing id so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
