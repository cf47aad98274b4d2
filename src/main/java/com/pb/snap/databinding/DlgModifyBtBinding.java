/*
 * Binds the dlg_modify_bt layout: cancel and confirm buttons and two EditTexts for a name and a
 * pin, under a LinearLayout root. Both inflate overloads end in bind. bind looks up the four
 * children in a fixed order and wraps them in an immutable holder. If any of them is absent, bind
 * throws a NullPointerException with that view's resource name instead of returning a partial
 * binding.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class DlgModifyBtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final EditText pinEt;

  private DlgModifyBtBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull Button confirmBtn, @NonNull EditText nameEt, @NonNull EditText pinEt) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.nameEt = nameEt;
    this.pinEt = pinEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgModifyBtBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root. Without a parent, no layout parameters are generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgModifyBtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated layout root is returned, not the parent. Attaching
    // by hand then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dlg_modify_bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is cancelBtn, confirmBtn, nameEt, pinEt, and only the first absent view is
   * reported. A present view of the wrong class throws ClassCastException instead.
   */
  @NonNull
  public static DlgModifyBtBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.nameEt;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.pinEt;
      // If the other three exist and this one does not, the block exits with id equal to
      // R.id.pinEt.
      EditText pinEt = ViewBindings.findChildViewById(rootView, id);
      if (pinEt == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a LinearLayout fails here even though all four
      // children were found.
      return new DlgModifyBtBinding((LinearLayout) rootView, cancelBtn, confirmBtn, nameEt, pinEt);
    }
    // Converts the ID left in id into its package:id/name form for the exception message, so the
    // failure names pinEt in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
