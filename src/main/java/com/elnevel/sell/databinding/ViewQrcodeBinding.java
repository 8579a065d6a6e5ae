/*
 * Binds view_qrcode, a ConstraintLayout root with two ImageViews, qr_code and top_img, and an
 * AppCompatButton, save_btn. bind finds the three children in that order and throws on the first
 * one absent; inflate builds the tree and passes it to bind.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ViewQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final AppCompatButton saveBtn;

  @NonNull
  public final ImageView topImg;

  private ViewQrcodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView qrCode,
      @NonNull AppCompatButton saveBtn, @NonNull ImageView topImg) {
    this.rootView = rootView;
    this.qrCode = qrCode;
    this.saveBtn = saveBtn;
    this.topImg = topImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes the root's layout params, and addView
    // attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.view_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // Example: if qr_code is found but save_btn is not, id is left at save_btn, top_img is never
    // looked up, and the exception names save_btn.
    missingId: {
      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.save_btn;
      AppCompatButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.top_img;
      ImageView topImg = ViewBindings.findChildViewById(rootView, id);
      if (topImg == null) {
        break missingId;
      }

      // qrCode and topImg share the ImageView type, so the constructor tells them apart only by
      // position; keep this order matched to the parameters.
      return new ViewQrcodeBinding((ConstraintLayout) rootView, qrCode, saveBtn, topImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
