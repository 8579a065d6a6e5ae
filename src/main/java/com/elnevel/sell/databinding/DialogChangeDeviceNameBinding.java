/*
 * Binds the dialog_change_device_name layout: a LinearLayout root with two buttons and a text
 * field between them in lookup order. inflate creates the tree and gives its root to bind. bind
 * finds each child by id and throws a NullPointerException naming the first missing one. Otherwise
 * it returns a holder whose three view fields and root are all non-null.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class DialogChangeDeviceNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatButton sureBtn;

  private DialogChangeDeviceNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull AppCompatEditText etName,
      @NonNull AppCompatButton sureBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.etName = etName;
    this.sureBtn = sureBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams; with attachToParent true it must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.dialog_change_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeDeviceNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // cancel_btn is tried first, then et_name, then sure_btn; when several are missing, only the
    // earliest is reported.
    missingId: {
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.et_name;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.sure_btn;
      AppCompatButton sureBtn = ViewBindings.findChildViewById(rootView, id);
      if (sureBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogChangeDeviceNameBinding((LinearLayout) rootView, cancelBtn, etName, sureBtn);
    }
    // For example, if cancel_btn is found but et_name is not, the message names et_name and
    // sure_btn is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
