/*
 * Wraps the item_apk layout, whose root is a CardView, exposing a download button and four
 * TextViews for a name, version, date and description. inflate builds the view tree and delegates
 * to bind, which resolves each child by id before constructing the holder with its final
 * references.
 */
package com.pb.snap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pb.snap.R;

public final class ItemApkBinding implements ViewBinding {
  /**
   * Typed as CardView, so bind only succeeds on a tree whose root is a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textVersion;

  private ItemApkBinding(@NonNull CardView rootView, @NonNull Button btnDownload,
      @NonNull TextView textDate, @NonNull TextView textDesc, @NonNull TextView textName,
      @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.textDate = textDate;
    this.textDesc = textDesc;
    this.textName = textName;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent lends layout parameters to the card without attaching it; attachToParent true adds it
    // afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_apk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApkBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each of the five lookups. A missing btnDownload is reported even if the
    // text views are also absent, since it is checked first.
    missingId: {
      id = R.id.btnDownload;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // Reached only after all five views were found.
      return new ItemApkBinding((CardView) rootView, btnDownload, textDate, textDesc, textName,
          textVersion);
    }
    // Converts the failing int id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
