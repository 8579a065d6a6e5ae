/*
 * Binds the multiple package result row, R.layout.item_multiple_pkg_result. It holds a delete
 * button and three text views for phone, package and pre-fee. inflate constructs the tree and
 * defers to bind. bind checks the button first, then the three text views, and throws on the first
 * one it cannot find. getRoot exposes the ConstraintLayout root for adding to a list or container.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemMultiplePkgResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton deleteBtn;

  @NonNull
  public final TextView itemPhone;

  @NonNull
  public final TextView itemPkg;

  @NonNull
  public final TextView itemPreFee;

  private ItemMultiplePkgResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton deleteBtn, @NonNull TextView itemPhone,
      @NonNull TextView itemPkg, @NonNull TextView itemPreFee) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.itemPhone = itemPhone;
    this.itemPkg = itemPkg;
    this.itemPreFee = itemPreFee;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiplePkgResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiplePkgResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without receiving the child. The conditional addView below is
    // the only place the root gets attached.
    View root = inflater.inflate(R.layout.item_multiple_pkg_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiplePkgResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The button lookup comes first, so if it is absent, the error names delete_btn even when text
    // views are missing too. The findChildViewById result is typed as AppCompatImageButton.
    missingId: {
      id = R.id.delete_btn;
      AppCompatImageButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.item_phone;
      TextView itemPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemPhone == null) {
        break missingId;
      }

      id = R.id.item_pkg;
      TextView itemPkg = ViewBindings.findChildViewById(rootView, id);
      if (itemPkg == null) {
        break missingId;
      }

      id = R.id.item_pre_fee;
      TextView itemPreFee = ViewBindings.findChildViewById(rootView, id);
      if (itemPreFee == null) {
        break missingId;
      }

      // All four children were found. The root cast requires a ConstraintLayout at the top of the
      // layout, otherwise ClassCastException.
      return new ItemMultiplePkgResultBinding((ConstraintLayout) rootView, deleteBtn, itemPhone,
          itemPkg, itemPreFee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
