/*
 * Holds typed references to the dialog_menu layout: four Buttons (back home, payment, print code,
 * subscription) and a TextView, all under a FrameLayout root. inflate creates the view tree and
 * passes it to bind. bind finds each view, fails fast on the first absent one, and builds the
 * binding only when all five exist. Callers then read the final fields and show getRoot().
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

/**
 * Instances exist only through bind, so each field has been checked non-null once and never
 * changes.
 */
public final class DialogMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnBackHome;

  @NonNull
  public final Button btnPayment;

  @NonNull
  public final Button btnPrintCode;

  @NonNull
  public final Button btnSubscription;

  @NonNull
  public final TextView tvSuccess;

  private DialogMenuBinding(@NonNull FrameLayout rootView, @NonNull Button btnBackHome,
      @NonNull Button btnPayment, @NonNull Button btnPrintCode, @NonNull Button btnSubscription,
      @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.btnBackHome = btnBackHome;
    this.btnPayment = btnPayment;
    this.btnPrintCode = btnPrintCode;
    this.btnSubscription = btnSubscription;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; when attachToParent is true the root is added to parent
    // by addView right after inflating. parent must then be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the view that failed. Lookups follow field order, so btnBackHome is reported ahead of any
    // later missing view.
    missingId: {
      id = R.id.btnBackHome;
      Button btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.btnPayment;
      Button btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.btnPrintCode;
      Button btnPrintCode = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintCode == null) {
        break missingId;
      }

      id = R.id.btnSubscription;
      Button btnSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscription == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // All five views were found. The cast assumes the layout's root element is a FrameLayout and
      // throws ClassCastException otherwise.
      return new DialogMenuBinding((FrameLayout) rootView, btnBackHome, btnPayment, btnPrintCode,
          btnSubscription, tvSuccess);
    }
    // Reports the missing view by its resource name rather than its numeric id; no binding is
    // returned in this case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
