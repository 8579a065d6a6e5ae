/*
 * Binds the select_dialog_item_material2 layout, whose whole tree is one TextView, so the root and
 * text1 are the same object and bind does no child lookup.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class SelectDialogItemMaterial2Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private SelectDialogItemMaterial2Binding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDialogItemMaterial2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDialogItemMaterial2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_dialog_item_material2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDialogItemMaterial2Binding bind(@NonNull View rootView) {
    // An explicit check gives a NullPointerException with the message "rootView"; there are no
    // child ids, so no missing-id message can occur.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other view class throws ClassCastException here; the cast is repeated for the root
    // field, so both fields hold the one instance.
    TextView text1 = (TextView) rootView;
    return new SelectDialogItemMaterial2Binding((TextView) rootView, text1);
  }
}
