/*
 * Inflates or wraps the activity_multi_connection layout and gathers its views into one object of
 * final fields, so callers reach each view without doing their own lookups. Both inflate overloads
 * end in bind. bind casts the root to CoordinatorLayout, then resolves the other views by id in a
 * fixed order and stops at the first one that is absent. The views come in five parallel sets
 * indexed 0 to 4, each holding an EditText, four TextViews, three AppCompatSpinners and a
 * LinearLayout. Nothing can be reassigned after construction, so a binding stays tied to the one
 * view tree it was built from.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

/**
 * Instances come only from bind, since the constructor is private; implementing ViewBinding lets
 * code that only knows the interface still reach the root through getRoot.
 */
public final class ActivityMultiConnectionBinding implements ViewBinding {
  /**
   * Holds the exact view that was passed to bind; it is private and exposed only through getRoot,
   * and it is the same object as activityPos.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not found by an id lookup: bind casts the root view itself into this field, so activityPos and
   * getRoot() are the same object on every instance.
   */
  @NonNull
  public final CoordinatorLayout activityPos;

  /**
   * First of addressEt0 to addressEt4; each is filled from the R.id of the same name and is never
   * null once the constructor has run, because bind throws instead of passing null.
   */
  @NonNull
  public final EditText addressEt0;

  @NonNull
  public final EditText addressEt1;

  @NonNull
  public final EditText addressEt2;

  @NonNull
  public final EditText addressEt3;

  @NonNull
  public final EditText addressEt4;

  /**
   * The trailing digit is the only thing that groups fields across sets, so index 2 here pairs
   * with addressEt2 and portSp2 by name alone; this class keeps no array or index that links them.
   */
  @NonNull
  public final TextView addressTv0;

  @NonNull
  public final TextView addressTv1;

  @NonNull
  public final TextView addressTv2;

  @NonNull
  public final TextView addressTv3;

  @NonNull
  public final TextView addressTv4;

  /**
   * These fields are typed AppCompatSpinner, so the layout must place that class or a subclass
   * under each id, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner baudRateNs0;

  @NonNull
  public final AppCompatSpinner baudRateNs1;

  @NonNull
  public final AppCompatSpinner baudRateNs2;

  @NonNull
  public final AppCompatSpinner baudRateNs3;

  @NonNull
  public final AppCompatSpinner baudRateNs4;

  @NonNull
  public final TextView connectTv0;

  @NonNull
  public final TextView connectTv1;

  @NonNull
  public final TextView connectTv2;

  @NonNull
  public final TextView connectTv3;

  @NonNull
  public final TextView connectTv4;

  @NonNull
  public final TextView disconnectTv0;

  @NonNull
  public final TextView disconnectTv1;

  @NonNull
  public final TextView disconnectTv2;

  @NonNull
  public final TextView disconnectTv3;

  @NonNull
  public final TextView disconnectTv4;

  /**
   * llPort0 to llPort4 are resolved after the disconnect views and before portSp0, and that
   * position in bind decides which id is reported when several are absent.
   */
  @NonNull
  public final LinearLayout llPort0;

  @NonNull
  public final LinearLayout llPort1;

  @NonNull
  public final LinearLayout llPort2;

  @NonNull
  public final LinearLayout llPort3;

  @NonNull
  public final LinearLayout llPort4;

  @NonNull
  public final AppCompatSpinner portSp0;

  @NonNull
  public final AppCompatSpinner portSp1;

  @NonNull
  public final AppCompatSpinner portSp2;

  @NonNull
  public final AppCompatSpinner portSp3;

  @NonNull
  public final AppCompatSpinner portSp4;

  /**
   * Like every set, printTestTv0 to printTestTv4 must all be present; one missing index makes bind
   * throw even if the other four exist.
   */
  @NonNull
  public final TextView printTestTv0;

  @NonNull
  public final TextView printTestTv1;

  @NonNull
  public final TextView printTestTv2;

  @NonNull
  public final TextView printTestTv3;

  @NonNull
  public final TextView printTestTv4;

  @NonNull
  public final AppCompatSpinner serialPortNs0;

  @NonNull
  public final AppCompatSpinner serialPortNs1;

  @NonNull
  public final AppCompatSpinner serialPortNs2;

  @NonNull
  public final AppCompatSpinner serialPortNs3;

  @NonNull
  public final AppCompatSpinner serialPortNs4;

  /**
   * Only stores references and does no checks, so the non-null guarantee rests on bind having
   * rejected every null first. The 46 views after rootView are passed by position and many share a
   * type, so this parameter order must match the call at the end of bind; a swap would still
   * compile.
   */
  private ActivityMultiConnectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityPos, @NonNull EditText addressEt0,
      @NonNull EditText addressEt1, @NonNull EditText addressEt2, @NonNull EditText addressEt3,
      @NonNull EditText addressEt4, @NonNull TextView addressTv0, @NonNull TextView addressTv1,
      @NonNull TextView addressTv2, @NonNull TextView addressTv3, @NonNull TextView addressTv4,
      @NonNull AppCompatSpinner baudRateNs0, @NonNull AppCompatSpinner baudRateNs1,
      @NonNull AppCompatSpinner baudRateNs2, @NonNull AppCompatSpinner baudRateNs3,
      @NonNull AppCompatSpinner baudRateNs4, @NonNull TextView connectTv0,
      @NonNull TextView connectTv1, @NonNull TextView connectTv2, @NonNull TextView connectTv3,
      @NonNull TextView connectTv4, @NonNull TextView disconnectTv0,
      @NonNull TextView disconnectTv1, @NonNull TextView disconnectTv2,
      @NonNull TextView disconnectTv3, @NonNull TextView disconnectTv4,
      @NonNull LinearLayout llPort0, @NonNull LinearLayout llPort1, @NonNull LinearLayout llPort2,
      @NonNull LinearLayout llPort3, @NonNull LinearLayout llPort4,
      @NonNull AppCompatSpinner portSp0, @NonNull AppCompatSpinner portSp1,
      @NonNull AppCompatSpinner portSp2, @NonNull AppCompatSpinner portSp3,
      @NonNull AppCompatSpinner portSp4, @NonNull TextView printTestTv0,
      @NonNull TextView printTestTv1, @NonNull TextView printTestTv2,
      @NonNull TextView printTestTv3, @NonNull TextView printTestTv4,
      @NonNull AppCompatSpinner serialPortNs0, @NonNull AppCompatSpinner serialPortNs1,
      @NonNull AppCompatSpinner serialPortNs2, @NonNull AppCompatSpinner serialPortNs3,
      @NonNull AppCompatSpinner serialPortNs4) {
    this.rootView = rootView;
    this.activityPos = activityPos;
    this.addressEt0 = addressEt0;
    this.addressEt1 = addressEt1;
    this.addressEt2 = addressEt2;
    this.addressEt3 = addressEt3;
    this.addressEt4 = addressEt4;
    this.addressTv0 = addressTv0;
    this.addressTv1 = addressTv1;
    this.addressTv2 = addressTv2;
    this.addressTv3 = addressTv3;
    this.addressTv4 = addressTv4;
    this.baudRateNs0 = baudRateNs0;
    this.baudRateNs1 = baudRateNs1;
    this.baudRateNs2 = baudRateNs2;
    this.baudRateNs3 = baudRateNs3;
    this.baudRateNs4 = baudRateNs4;
    this.connectTv0 = connectTv0;
    this.connectTv1 = connectTv1;
    this.connectTv2 = connectTv2;
    this.connectTv3 = connectTv3;
    this.connectTv4 = connectTv4;
    this.disconnectTv0 = disconnectTv0;
    this.disconnectTv1 = disconnectTv1;
    this.disconnectTv2 = disconnectTv2;
    this.disconnectTv3 = disconnectTv3;
    this.disconnectTv4 = disconnectTv4;
    this.llPort0 = llPort0;
    this.llPort1 = llPort1;
    this.llPort2 = llPort2;
    this.llPort3 = llPort3;
    this.llPort4 = llPort4;
    this.portSp0 = portSp0;
    this.portSp1 = portSp1;
    this.portSp2 = portSp2;
    this.portSp3 = portSp3;
    this.portSp4 = portSp4;
    this.printTestTv0 = printTestTv0;
    this.printTestTv1 = printTestTv1;
    this.printTestTv2 = printTestTv2;
    this.printTestTv3 = printTestTv3;
    this.printTestTv4 = printTestTv4;
    this.serialPortNs0 = serialPortNs0;
    this.serialPortNs1 = serialPortNs1;
    this.serialPortNs2 = serialPortNs2;
    this.serialPortNs3 = serialPortNs3;
    this.serialPortNs4 = serialPortNs4;
  }

  /**
   * Returns the exact view passed to bind, not a copy or wrapper; on the inflate paths that is the
   * freshly inflated layout root.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout_ attributes get no parent to
   * build layout params from.
   */
  @NonNull
  public static ActivityMultiConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static ActivityMultiConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, even when the caller asks to attach. The parent is still given
    // so the root gets layout params built from it, and the returned View is the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_multi_connection, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout root, which bind must
    // receive as the CoordinatorLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attaching, bind runs after addView, so a missing id throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree with this shape, not only one made by inflate. The root must be a
   * CoordinatorLayout and all 45 ids must resolve, otherwise it throws.
   */
  @NonNull
  public static ActivityMultiConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is set just before each lookup, so after a break it still holds the id that failed. The
    // label and the String declared after the block live in different namespaces, so sharing the
    // name is legal.
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than with the missing-view message.
      CoordinatorLayout activityPos = (CoordinatorLayout) rootView;

      // Checks run in declaration order. If both addressEt3 and portSp1 are absent, the break
      // happens at addressEt3 and only that id is reported.
      id = R.id.addressEt0;
      // findChildViewById returns its result through a generic type, so it is cast to the declared
      // class on assignment. A view of another class under this id throws ClassCastException here
      // instead of yielding null.
      EditText addressEt0 = ViewBindings.findChildViewById(rootView, id);
      if (addressEt0 == null) {
        break missingId;
      }

      id = R.id.addressEt1;
      EditText addressEt1 = ViewBindings.findChildViewById(rootView, id);
      if (addressEt1 == null) {
        break missingId;
      }

      id = R.id.addressEt2;
      EditText addressEt2 = ViewBindings.findChildViewById(rootView, id);
      if (addressEt2 == null) {
        break missingId;
      }

      id = R.id.addressEt3;
      EditText addressEt3 = ViewBindings.findChildViewById(rootView, id);
      if (addressEt3 == null) {
        break missingId;
      }

      id = R.id.addressEt4;
      EditText addressEt4 = ViewBindings.findChildViewById(rootView, id);
      if (addressEt4 == null) {
        break missingId;
      }

      id = R.id.addressTv0;
      TextView addressTv0 = ViewBindings.findChildViewById(rootView, id);
      if (addressTv0 == null) {
        break missingId;
      }

      id = R.id.addressTv1;
      TextView addressTv1 = ViewBindings.findChildViewById(rootView, id);
      if (addressTv1 == null) {
        break missingId;
      }

      id = R.id.addressTv2;
      TextView addressTv2 = ViewBindings.findChildViewById(rootView, id);
      if (addressTv2 == null) {
        break missingId;
      }

      id = R.id.addressTv3;
      TextView addressTv3 = ViewBindings.findChildViewById(rootView, id);
      if (addressTv3 == null) {
        break missingId;
      }

      id = R.id.addressTv4;
      TextView addressTv4 = ViewBindings.findChildViewById(rootView, id);
      if (addressTv4 == null) {
        break missingId;
      }

      id = R.id.baudRateNs0;
      AppCompatSpinner baudRateNs0 = ViewBindings.findChildViewById(rootView, id);
      if (baudRateNs0 == null) {
        break missingId;
      }

      id = R.id.baudRateNs1;
      AppCompatSpinner baudRateNs1 = ViewBindings.findChildViewById(rootView, id);
      if (baudRateNs1 == null) {
        break missingId;
      }

      id = R.id.baudRateNs2;
      AppCompatSpinner baudRateNs2 = ViewBindings.findChildViewById(rootView, id);
      if (baudRateNs2 == null) {
        break missingId;
      }

      id = R.id.baudRateNs3;
      AppCompatSpinner baudRateNs3 = ViewBindings.findChildViewById(rootView, id);
      if (baudRateNs3 == null) {
        break missingId;
      }

      id = R.id.baudRateNs4;
      AppCompatSpinner baudRateNs4 = ViewBindings.findChildViewById(rootView, id);
      if (baudRateNs4 == null) {
        break missingId;
      }

      id = R.id.connectTv0;
      TextView connectTv0 = ViewBindings.findChildViewById(rootView, id);
      if (connectTv0 == null) {
        break missingId;
      }

      id = R.id.connectTv1;
      TextView connectTv1 = ViewBindings.findChildViewById(rootView, id);
      if (connectTv1 == null) {
        break missingId;
      }

      id = R.id.connectTv2;
      TextView connectTv2 = ViewBindings.findChildViewById(rootView, id);
      if (connectTv2 == null) {
        break missingId;
      }

      id = R.id.connectTv3;
      TextView connectTv3 = ViewBindings.findChildViewById(rootView, id);
      if (connectTv3 == null) {
        break missingId;
      }

      id = R.id.connectTv4;
      TextView connectTv4 = ViewBindings.findChildViewById(rootView, id);
      if (connectTv4 == null) {
        break missingId;
      }

      id = R.id.disconnectTv0;
      TextView disconnectTv0 = ViewBindings.findChildViewById(rootView, id);
      if (disconnectTv0 == null) {
        break missingId;
      }

      id = R.id.disconnectTv1;
      TextView disconnectTv1 = ViewBindings.findChildViewById(rootView, id);
      if (disconnectTv1 == null) {
        break missingId;
      }

      id = R.id.disconnectTv2;
      TextView disconnectTv2 = ViewBindings.findChildViewById(rootView, id);
      if (disconnectTv2 == null) {
        break missingId;
      }

      id = R.id.disconnectTv3;
      TextView disconnectTv3 = ViewBindings.findChildViewById(rootView, id);
      if (disconnectTv3 == null) {
        break missingId;
      }

      id = R.id.disconnectTv4;
      TextView disconnectTv4 = ViewBindings.findChildViewById(rootView, id);
      if (disconnectTv4 == null) {
        break missingId;
      }

      id = R.id.llPort0;
      LinearLayout llPort0 = ViewBindings.findChildViewById(rootView, id);
      if (llPort0 == null) {
        break missingId;
      }

      id = R.id.llPort1;
      LinearLayout llPort1 = ViewBindings.findChildViewById(rootView, id);
      if (llPort1 == null) {
        break missingId;
      }

      id = R.id.llPort2;
      LinearLayout llPort2 = ViewBindings.findChildViewById(rootView, id);
      if (llPort2 == null) {
        break missingId;
      }

      id = R.id.llPort3;
      LinearLayout llPort3 = ViewBindings.findChildViewById(rootView, id);
      if (llPort3 == null) {
        break missingId;
      }

      id = R.id.llPort4;
      LinearLayout llPort4 = ViewBindings.findChildViewById(rootView, id);
      if (llPort4 == null) {
        break missingId;
      }

      id = R.id.portSp0;
      AppCompatSpinner portSp0 = ViewBindings.findChildViewById(rootView, id);
      if (portSp0 == null) {
        break missingId;
      }

      id = R.id.portSp1;
      AppCompatSpinner portSp1 = ViewBindings.findChildViewById(rootView, id);
      if (portSp1 == null) {
        break missingId;
      }

      id = R.id.portSp2;
      AppCompatSpinner portSp2 = ViewBindings.findChildViewById(rootView, id);
      if (portSp2 == null) {
        break missingId;
      }

      id = R.id.portSp3;
      AppCompatSpinner portSp3 = ViewBindings.findChildViewById(rootView, id);
      if (portSp3 == null) {
        break missingId;
      }

      id = R.id.portSp4;
      AppCompatSpinner portSp4 = ViewBindings.findChildViewById(rootView, id);
      if (portSp4 == null) {
        break missingId;
      }

      id = R.id.printTestTv0;
      TextView printTestTv0 = ViewBindings.findChildViewById(rootView, id);
      if (printTestTv0 == null) {
        break missingId;
      }

      id = R.id.printTestTv1;
      TextView printTestTv1 = ViewBindings.findChildViewById(rootView, id);
      if (printTestTv1 == null) {
        break missingId;
      }

      id = R.id.printTestTv2;
      TextView printTestTv2 = ViewBindings.findChildViewById(rootView, id);
      if (printTestTv2 == null) {
        break missingId;
      }

      id = R.id.printTestTv3;
      TextView printTestTv3 = ViewBindings.findChildViewById(rootView, id);
      if (printTestTv3 == null) {
        break missingId;
      }

      id = R.id.printTestTv4;
      TextView printTestTv4 = ViewBindings.findChildViewById(rootView, id);
      if (printTestTv4 == null) {
        break missingId;
      }

      id = R.id.serialPortNs0;
      AppCompatSpinner serialPortNs0 = ViewBindings.findChildViewById(rootView, id);
      if (serialPortNs0 == null) {
        break missingId;
      }

      id = R.id.serialPortNs1;
      AppCompatSpinner serialPortNs1 = ViewBindings.findChildViewById(rootView, id);
      if (serialPortNs1 == null) {
        break missingId;
      }

      id = R.id.serialPortNs2;
      AppCompatSpinner serialPortNs2 = ViewBindings.findChildViewById(rootView, id);
      if (serialPortNs2 == null) {
        break missingId;
      }

      id = R.id.serialPortNs3;
      AppCompatSpinner serialPortNs3 = ViewBindings.findChildViewById(rootView, id);
      if (serialPortNs3 == null) {
        break missingId;
      }

      // Last of the 45 lookups; reaching the return below means every one succeeded.
      id = R.id.serialPortNs4;
      AppCompatSpinner serialPortNs4 = ViewBindings.findChildViewById(rootView, id);
      if (serialPortNs4 == null) {
        break missingId;
      }

      // rootView is cast again and passed twice, once as the private root and once as activityPos,
      // which is why both fields refer to the same view.
      return new ActivityMultiConnectionBinding((CoordinatorLayout) rootView, activityPos,
          addressEt0, addressEt1, addressEt2, addressEt3, addressEt4, addressTv0, addressTv1,
          addressTv2, addressTv3, addressTv4, baudRateNs0, baudRateNs1, baudRateNs2, baudRateNs3,
          baudRateNs4, connectTv0, connectTv1, connectTv2, connectTv3, connectTv4, disconnectTv0,
          disconnectTv1, disconnectTv2, disconnectTv3, disconnectTv4, llPort0, llPort1, llPort2,
          llPort3, llPort4, portSp0, portSp1, portSp2, portSp3, portSp4, printTestTv0, printTestTv1,
          printTestTv2, printTestTv3, printTestTv4, serialPortNs0, serialPortNs1, serialPortNs2,
          serialPortNs3, serialPortNs4);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/entry
    // form, ending in id/addressEt0 for example, so the message names the view rather than
    // printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view becomes a NullPointerException with a message instead of a null result, which
    // keeps the @NonNull return of bind true. A caller that wants to tolerate a missing view must
    // catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
