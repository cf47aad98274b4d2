/*
 * Holds typed references to the buttons, check box and text fields of the dlg_modify_net layout so
 * callers can reach them without repeated id lookups. Both inflate overloads inflate the layout
 * and pass its root to bind, which finds each required child by id and builds the instance. bind
 * also works on a tree inflated elsewhere. All fields are final, so the references stay fixed for
 * the life of the object.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class DlgModifyNetBinding implements ViewBinding {
  /**
   * Stored as a LinearLayout because bind casts the root to that type; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final CheckBox dhcpCb;

  @NonNull
  public final Button gatewayBtn;

  @NonNull
  public final EditText gatewayEt;

  @NonNull
  public final EditText ipEt;

  @NonNull
  public final Button ipSetBtn;

  @NonNull
  public final EditText maskEt;

  @NonNull
  public final Button maskSetBtn;

  private DlgModifyNetBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull Button confirmBtn, @NonNull CheckBox dhcpCb, @NonNull Button gatewayBtn,
      @NonNull EditText gatewayEt, @NonNull EditText ipEt, @NonNull Button ipSetBtn,
      @NonNull EditText maskEt, @NonNull Button maskSetBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.dhcpCb = dhcpCb;
    this.gatewayBtn = gatewayBtn;
    this.gatewayEt = gatewayEt;
    this.ipEt = ipEt;
    this.ipSetBtn = ipSetBtn;
    this.maskEt = maskEt;
    this.maskSetBtn = maskSetBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgModifyNetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgModifyNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only supplies layout parameters; attaching is done
    // by hand below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dlg_modify_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgModifyNetBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves id holding the first view not
    // found in the order written. For example, if dhcpCb is absent, both buttons are found, id
    // holds R.id.dhcpCb and the exception names that resource.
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

      id = R.id.dhcpCb;
      CheckBox dhcpCb = ViewBindings.findChildViewById(rootView, id);
      if (dhcpCb == null) {
        break missingId;
      }

      id = R.id.gatewayBtn;
      Button gatewayBtn = ViewBindings.findChildViewById(rootView, id);
      if (gatewayBtn == null) {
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

      id = R.id.ipSetBtn;
      Button ipSetBtn = ViewBindings.findChildViewById(rootView, id);
      if (ipSetBtn == null) {
        break missingId;
      }

      id = R.id.maskEt;
      EditText maskEt = ViewBindings.findChildViewById(rootView, id);
      if (maskEt == null) {
        break missingId;
      }

      id = R.id.maskSetBtn;
      Button maskSetBtn = ViewBindings.findChildViewById(rootView, id);
      if (maskSetBtn == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new DlgModifyNetBinding((LinearLayout) rootView, cancelBtn, confirmBtn, dhcpCb,
          gatewayBtn, gatewayEt, ipEt, ipSetBtn, maskEt, maskSetBtn);
    }
    // getResourceName turns the int id back into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
