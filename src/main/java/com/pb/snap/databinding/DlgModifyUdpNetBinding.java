/*
 * Binds the dlg_modify_udp_net layout. After inflation, bind looks up the two buttons, the check
 * box, three text fields and the two LinearLayout rows getewayLl and subMaskLl, then stores them
 * in final fields. The inflate overloads only inflate and delegate to bind, so every construction
 * path runs the same checks, and getRoot returns the root view bind received.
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

public final class DlgModifyUdpNetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final CheckBox dhcpCb;

  @NonNull
  public final EditText gatewayEt;

  /**
   * A container rather than an input field, unlike gatewayEt; it is found by its own id and must
   * be present like the others.
   */
  @NonNull
  public final LinearLayout getewayLl;

  @NonNull
  public final EditText ipEt;

  @NonNull
  public final EditText maskEt;

  @NonNull
  public final LinearLayout subMaskLl;

  private DlgModifyUdpNetBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull Button confirmBtn, @NonNull CheckBox dhcpCb, @NonNull EditText gatewayEt,
      @NonNull LinearLayout getewayLl, @NonNull EditText ipEt, @NonNull EditText maskEt,
      @NonNull LinearLayout subMaskLl) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.dhcpCb = dhcpCb;
    this.gatewayEt = gatewayEt;
    this.getewayLl = getewayLl;
    this.ipEt = ipEt;
    this.maskEt = maskEt;
    this.subMaskLl = subMaskLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgModifyUdpNetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgModifyUdpNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built detached; only when attachToParent is true is it added to parent, which
    // must then be non-null.
    View root = inflater.inflate(R.layout.dlg_modify_udp_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgModifyUdpNetBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps to the throw below with id still set to the view being sought. Eight
    // views are checked, and the first absent one stops the search, so later ones are not
    // reported.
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

      id = R.id.gatewayEt;
      EditText gatewayEt = ViewBindings.findChildViewById(rootView, id);
      if (gatewayEt == null) {
        break missingId;
      }

      id = R.id.getewayLl;
      LinearLayout getewayLl = ViewBindings.findChildViewById(rootView, id);
      if (getewayLl == null) {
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

      id = R.id.subMaskLl;
      LinearLayout subMaskLl = ViewBindings.findChildViewById(rootView, id);
      if (subMaskLl == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // every child was found.
      return new DlgModifyUdpNetBinding((LinearLayout) rootView, cancelBtn, confirmBtn, dhcpCb,
          gatewayEt, getewayLl, ipEt, maskEt, subMaskLl);
    }
    // Builds a message from the resource name of the missing id, for example the one for subMaskLl
    // when only that row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
