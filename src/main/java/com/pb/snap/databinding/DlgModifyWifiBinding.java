/*
 * Gives typed access to the fields of the dlg_modify_wifi layout: buttons, an AppCompatSpinner
 * named encrypt and five EditText fields, among them ssidEt and passwordEt. Callers get an
 * instance from an inflate overload, which inflates the layout and passes its root to bind, or
 * call bind themselves on an inflated tree. bind refuses to build the object unless every view is
 * found.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class DlgModifyWifiBinding implements ViewBinding {
  /**
   * The exact view given to bind, returned as-is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final AppCompatSpinner encrypt;

  @NonNull
  public final EditText gatewayEt;

  @NonNull
  public final EditText ipEt;

  @NonNull
  public final EditText maskEt;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final EditText ssidEt;

  private DlgModifyWifiBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull Button confirmBtn, @NonNull AppCompatSpinner encrypt, @NonNull EditText gatewayEt,
      @NonNull EditText ipEt, @NonNull EditText maskEt, @NonNull EditText passwordEt,
      @NonNull EditText ssidEt) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.encrypt = encrypt;
    this.gatewayEt = gatewayEt;
    this.ipEt = ipEt;
    this.maskEt = maskEt;
    this.passwordEt = passwordEt;
    this.ssidEt = ssidEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgModifyWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so a caller that needs the root in a container must add it there
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgModifyWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; parent, if given, only shapes the root's
    // layout parameters, and the explicit addView does the attaching.
    View root = inflater.inflate(R.layout.dlg_modify_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgModifyWifiBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, cancelBtn first and ssidEt last. For a layout lacking both
    // passwordEt and ssidEt, id stops at R.id.passwordEt and only that one is reported.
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

      id = R.id.encrypt;
      AppCompatSpinner encrypt = ViewBindings.findChildViewById(rootView, id);
      if (encrypt == null) {
        break missingId;
      }

      id = R.id.gatewayEt;
      EditText gatewayEt = ViewBindings.findChildViewById(rootView, id);
      if (gatewayEt == null) {
        break missingId;
      }

      id = R.id.ipEt;
      EditText ipEt = ViewBindings.findChildViewById(rootView, id);
      if (ipEt == null) {
        break missingId;
      }

      id = R.id.maskEt;
      EditText maskEt = ViewBindings.findChildViewById(rootView, id);
      if (maskEt == null) {
        break missingId;
      }

      id = R.id.passwordEt;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.ssidEt;
      EditText ssidEt = ViewBindings.findChildViewById(rootView, id);
      if (ssidEt == null) {
        break missingId;
      }

      // All eight lookups succeeded; rootView must be a LinearLayout for this cast.
      return new DlgModifyWifiBinding((LinearLayout) rootView, cancelBtn, confirmBtn, encrypt,
          gatewayEt, ipEt, maskEt, passwordEt, ssidEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException carrying the resource name, not as a null
    // result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
