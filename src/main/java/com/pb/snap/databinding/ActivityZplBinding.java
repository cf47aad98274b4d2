/*
 * Exposes the five buttons of the activity_zpl layout, for a second barcode, a barcode, a custom
 * font, a sample and text, together with its LinearLayout root. Inflation and binding are split,
 * so bind can also wrap a root created elsewhere. bind checks the buttons in declaration order and
 * builds the immutable holder only when all five exist.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class ActivityZplBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button barcode2Btn;

  @NonNull
  public final Button barcodeBtn;

  @NonNull
  public final Button customFontBtn;

  @NonNull
  public final Button sampleBtn;

  @NonNull
  public final Button textBtn;

  private ActivityZplBinding(@NonNull LinearLayout rootView, @NonNull Button barcode2Btn,
      @NonNull Button barcodeBtn, @NonNull Button customFontBtn, @NonNull Button sampleBtn,
      @NonNull Button textBtn) {
    this.rootView = rootView;
    this.barcode2Btn = barcode2Btn;
    this.barcodeBtn = barcodeBtn;
    this.customFontBtn = customFontBtn;
    this.sampleBtn = sampleBtn;
    this.textBtn = textBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZplBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached anywhere, and its root has no layout parameters from a container.
    // The caller must add getRoot() to a window or parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root and not the parent. Passing
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_zpl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZplBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.barcode2Btn;
      // Lookup is typed by the variable, so a matching ID on a non-Button view fails with
      // ClassCastException.
      Button barcode2Btn = ViewBindings.findChildViewById(rootView, id);
      if (barcode2Btn == null) {
        break missingId;
      }

      id = R.id.barcodeBtn;
      Button barcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (barcodeBtn == null) {
        break missingId;
      }

      id = R.id.customFontBtn;
      Button customFontBtn = ViewBindings.findChildViewById(rootView, id);
      if (customFontBtn == null) {
        break missingId;
      }

      id = R.id.sampleBtn;
      Button sampleBtn = ViewBindings.findChildViewById(rootView, id);
      if (sampleBtn == null) {
        break missingId;
      }

      id = R.id.textBtn;
      Button textBtn = ViewBindings.findChildViewById(rootView, id);
      if (textBtn == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's top element to be a LinearLayout.
      return new ActivityZplBinding((LinearLayout) rootView, barcode2Btn, barcodeBtn,
          customFontBtn, sampleBtn, textBtn);
    }
    // The name comes from the ID left in id. If only sampleBtn is absent, the message names
    // sampleBtn, because lookup stops there and never reaches textBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
