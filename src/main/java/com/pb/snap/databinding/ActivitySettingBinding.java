/*
 * Binds the fifteen views of the activity_setting layout to final fields, plus the
 * CoordinatorLayout root. These include the address field, three spinners, the connect, disconnect
 * and several format buttons, a port row and a search icon. inflate creates the tree and bind
 * fills the holder. Every child is required: one absent ID stops the binding with a
 * NullPointerException naming it. The root is exposed twice, as getRoot() and as container, and
 * both point to the same object.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText addressEt;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final AppCompatSpinner baudRateNs;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final Button buttonDisconnect;

  @NonNull
  public final Button buttonTspl;

  @NonNull
  public final Button buttonpos;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final Button cpclBtn;

  @NonNull
  public final Button escMulBtn;

  @NonNull
  public final LinearLayout llPort;

  @NonNull
  public final AppCompatSpinner portSp;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final AppCompatSpinner serialPortNs;

  @NonNull
  public final Button zplBtn;

  private ActivitySettingBinding(@NonNull CoordinatorLayout rootView, @NonNull EditText addressEt,
      @NonNull TextView addressTv, @NonNull AppCompatSpinner baudRateNs,
      @NonNull Button buttonConnect, @NonNull Button buttonDisconnect, @NonNull Button buttonTspl,
      @NonNull Button buttonpos, @NonNull CoordinatorLayout container, @NonNull Button cpclBtn,
      @NonNull Button escMulBtn, @NonNull LinearLayout llPort, @NonNull AppCompatSpinner portSp,
      @NonNull ImageView searchIv, @NonNull AppCompatSpinner serialPortNs,
      @NonNull Button zplBtn) {
    this.rootView = rootView;
    this.addressEt = addressEt;
    this.addressTv = addressTv;
    this.baudRateNs = baudRateNs;
    this.buttonConnect = buttonConnect;
    this.buttonDisconnect = buttonDisconnect;
    this.buttonTspl = buttonTspl;
    this.buttonpos = buttonpos;
    this.container = container;
    this.cpclBtn = cpclBtn;
    this.escMulBtn = escMulBtn;
    this.llPort = llPort;
    this.portSp = portSp;
    this.searchIv = searchIv;
    this.serialPortNs = serialPortNs;
    this.zplBtn = zplBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, and no parent supplies its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself, because attachToRoot is false. The later addView call needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves views in field order, so the exception always reports the earliest missing ID in that
   * order, even if several are absent. Each lookup is typed by its variable. A view whose class
   * differs from the field's, such as a plain Spinner where an AppCompatSpinner is expected,
   * throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.addressEt;
      EditText addressEt = ViewBindings.findChildViewById(rootView, id);
      if (addressEt == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.baudRateNs;
      AppCompatSpinner baudRateNs = ViewBindings.findChildViewById(rootView, id);
      if (baudRateNs == null) {
        break missingId;
      }

      id = R.id.buttonConnect;
      Button buttonConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.buttonDisconnect;
      Button buttonDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisconnect == null) {
        break missingId;
      }

      id = R.id.buttonTspl;
      Button buttonTspl = ViewBindings.findChildViewById(rootView, id);
      if (buttonTspl == null) {
        break missingId;
      }

      id = R.id.buttonpos;
      Button buttonpos = ViewBindings.findChildViewById(rootView, id);
      if (buttonpos == null) {
        break missingId;
      }

      // Taken by casting the root instead of by lookup, since the search covers only the root's
      // descendants. This step cannot break out of the block, so id keeps the value from
      // buttonpos.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.cpclBtn;
      Button cpclBtn = ViewBindings.findChildViewById(rootView, id);
      if (cpclBtn == null) {
        break missingId;
      }

      id = R.id.escMulBtn;
      Button escMulBtn = ViewBindings.findChildViewById(rootView, id);
      if (escMulBtn == null) {
        break missingId;
      }

      // The resource ID is ll_Port while the field is llPort. Renaming either side breaks this
      // lookup at compile time.
      id = R.id.ll_Port;
      LinearLayout llPort = ViewBindings.findChildViewById(rootView, id);
      if (llPort == null) {
        break missingId;
      }

      id = R.id.portSp;
      AppCompatSpinner portSp = ViewBindings.findChildViewById(rootView, id);
      if (portSp == null) {
        break missingId;
      }

      id = R.id.searchIv;
      ImageView searchIv = ViewBindings.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.serialPortNs;
      AppCompatSpinner serialPortNs = ViewBindings.findChildViewById(rootView, id);
      if (serialPortNs == null) {
        break missingId;
      }

      id = R.id.zplBtn;
      Button zplBtn = ViewBindings.findChildViewById(rootView, id);
      if (zplBtn == null) {
        break missingId;
      }

      // This second cast repeats the one used for container, so a non-Coordinator root would
      // already have failed at that earlier cast.
      return new ActivitySettingBinding((CoordinatorLayout) rootView, addressEt, addressTv,
          baudRateNs, buttonConnect, buttonDisconnect, buttonTspl, buttonpos, container, cpclBtn,
          escMulBtn, llPort, portSp, searchIv, serialPortNs, zplBtn);
    }
    // For example, if every view up to cpclBtn exists but escMulBtn does not, id is R.id.escMulBtn
    // and the message names escMulBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
