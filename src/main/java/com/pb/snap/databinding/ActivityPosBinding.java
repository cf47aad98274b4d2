/*
 * Turns the activity_pos layout into a holder of its root CoordinatorLayout and thirteen Button
 * references, so callers get every button without separate lookups. Both inflate overloads funnel
 * into bind. bind casts the root, looks up each button by id in a fixed order, and throws on the
 * first one it cannot find. All fields are final and are set once by the private constructor.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class ActivityPosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Filled by casting the root itself, not by an id lookup, so it is always the same object that
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout activityPos;

  /**
   * Each Button field is set from the id of the same name and is non-null on any instance, because
   * bind throws before construction if a lookup fails.
   */
  @NonNull
  public final Button btText;

  @NonNull
  public final Button btbarcode;

  @NonNull
  public final Button btpic;

  @NonNull
  public final Button imageCompressBtn;

  @NonNull
  public final Button openDrawer;

  @NonNull
  public final Button printerStatusBtn;

  @NonNull
  public final Button qrcode;

  @NonNull
  public final Button querySerialNumberBtn;

  @NonNull
  public final Button setBleBtn;

  @NonNull
  public final Button setIpViaUdpBtn;

  @NonNull
  public final Button setNetBtn;

  @NonNull
  public final Button tableBtn;

  @NonNull
  public final Button wifiConfigBtn;

  /**
   * The arguments are all Buttons and are passed by position, so their order must match the call
   * at the end of bind; a swap would compile and silently cross the fields.
   */
  private ActivityPosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityPos, @NonNull Button btText, @NonNull Button btbarcode,
      @NonNull Button btpic, @NonNull Button imageCompressBtn, @NonNull Button openDrawer,
      @NonNull Button printerStatusBtn, @NonNull Button qrcode,
      @NonNull Button querySerialNumberBtn, @NonNull Button setBleBtn,
      @NonNull Button setIpViaUdpBtn, @NonNull Button setNetBtn, @NonNull Button tableBtn,
      @NonNull Button wifiConfigBtn) {
    this.rootView = rootView;
    this.activityPos = activityPos;
    this.btText = btText;
    this.btbarcode = btbarcode;
    this.btpic = btpic;
    this.imageCompressBtn = imageCompressBtn;
    this.openDrawer = openDrawer;
    this.printerStatusBtn = printerStatusBtn;
    this.qrcode = qrcode;
    this.querySerialNumberBtn = querySerialNumberBtn;
    this.setBleBtn = setBleBtn;
    this.setIpViaUdpBtn = setIpViaUdpBtn;
    this.setNetBtn = setNetBtn;
    this.tableBtn = tableBtn;
    this.wifiConfigBtn = wifiConfigBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it without a
   * check.
   */
  @NonNull
  public static ActivityPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so the inflater returns the layout root. The parent still supplies
    // layout params, and the next lines do any attaching.
    View root = inflater.inflate(R.layout.activity_pos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree with this shape. A root that is not a CoordinatorLayout fails at the
   * cast, and a missing button id fails with the message at the end.
   */
  @NonNull
  public static ActivityPosBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      CoordinatorLayout activityPos = (CoordinatorLayout) rootView;

      // Lookups run in declaration order, so if btpic and tableBtn are both missing, the exception
      // names btpic.
      id = R.id.btText;
      // A view of another class under this id causes ClassCastException here, since the generic
      // lookup result is cast to Button on assignment.
      Button btText = ViewBindings.findChildViewById(rootView, id);
      if (btText == null) {
        break missingId;
      }

      id = R.id.btbarcode;
      Button btbarcode = ViewBindings.findChildViewById(rootView, id);
      if (btbarcode == null) {
        break missingId;
      }

      id = R.id.btpic;
      Button btpic = ViewBindings.findChildViewById(rootView, id);
      if (btpic == null) {
        break missingId;
      }

      id = R.id.imageCompressBtn;
      Button imageCompressBtn = ViewBindings.findChildViewById(rootView, id);
      if (imageCompressBtn == null) {
        break missingId;
      }

      id = R.id.openDrawer;
      Button openDrawer = ViewBindings.findChildViewById(rootView, id);
      if (openDrawer == null) {
        break missingId;
      }

      id = R.id.printerStatusBtn;
      Button printerStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (printerStatusBtn == null) {
        break missingId;
      }

      id = R.id.qrcode;
      Button qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.querySerialNumberBtn;
      Button querySerialNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (querySerialNumberBtn == null) {
        break missingId;
      }

      id = R.id.setBleBtn;
      Button setBleBtn = ViewBindings.findChildViewById(rootView, id);
      if (setBleBtn == null) {
        break missingId;
      }

      id = R.id.setIpViaUdpBtn;
      Button setIpViaUdpBtn = ViewBindings.findChildViewById(rootView, id);
      if (setIpViaUdpBtn == null) {
        break missingId;
      }

      id = R.id.setNetBtn;
      Button setNetBtn = ViewBindings.findChildViewById(rootView, id);
      if (setNetBtn == null) {
        break missingId;
      }

      id = R.id.tableBtn;
      Button tableBtn = ViewBindings.findChildViewById(rootView, id);
      if (tableBtn == null) {
        break missingId;
      }

      id = R.id.wifiConfigBtn;
      Button wifiConfigBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiConfigBtn == null) {
        break missingId;
      }

      return new ActivityPosBinding((CoordinatorLayout) rootView, activityPos, btText, btbarcode,
          btpic, imageCompressBtn, openDrawer, printerStatusBtn, qrcode, querySerialNumberBtn,
          setBleBtn, setIpViaUdpBtn, setNetBtn, tableBtn, wifiConfigBtn);
    }
    // Control arrives only through a break, with id holding the failed lookup. getResourceName
    // gives a package:type/entry name, ending in id/btText for example, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
