/*
 * Binds the default_device_selector_dialog layout: a LinearLayout root holding two LinearLayout
 * sections and four text views. inflate creates the tree and hands its root to bind. bind resolves
 * the six children by id in a fixed order and stops at the first one missing, throwing a
 * NullPointerException with that id's resource name. The holder is built only after all six
 * lookups succeed, so none of its public fields is null.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class DefaultDeviceSelectorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBtMethod;

  @NonNull
  public final LinearLayout llUsbMethod;

  @NonNull
  public final AppCompatTextView tvBluetooth;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvReset;

  @NonNull
  public final AppCompatTextView tvUsb;

  private DefaultDeviceSelectorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBtMethod, @NonNull LinearLayout llUsbMethod,
      @NonNull AppCompatTextView tvBluetooth, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvReset, @NonNull AppCompatTextView tvUsb) {
    this.rootView = rootView;
    this.llBtMethod = llBtMethod;
    this.llUsbMethod = llUsbMethod;
    this.tvBluetooth = tvBluetooth;
    this.tvCancel = tvCancel;
    this.tvReset = tvReset;
    this.tvUsb = tvUsb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultDeviceSelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root detached; the caller is responsible for placing getRoot() in a window or
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultDeviceSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only derives LayoutParams from parent; the manual
    // addView below keeps the inflated root as the value passed to bind.
    View root = inflater.inflate(R.layout.default_device_selector_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultDeviceSelectorDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups stop at the first failure. If several of these six views are absent, only the
    // earliest in this order is reported, and the later ones are not searched.
    missingId: {
      id = R.id.ll_bt_method;
      LinearLayout llBtMethod = ViewBindings.findChildViewById(rootView, id);
      if (llBtMethod == null) {
        break missingId;
      }

      id = R.id.ll_usb_method;
      LinearLayout llUsbMethod = ViewBindings.findChildViewById(rootView, id);
      if (llUsbMethod == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth;
      AppCompatTextView tvBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetooth == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      AppCompatTextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_usb;
      AppCompatTextView tvUsb = ViewBindings.findChildViewById(rootView, id);
      if (tvUsb == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; otherwise ClassCastException
      // is thrown after all lookups have passed.
      return new DefaultDeviceSelectorDialogBinding((LinearLayout) rootView, llBtMethod,
          llUsbMethod, tvBluetooth, tvCancel, tvReset, tvUsb);
    }
    // For example, if ll_bt_method and ll_usb_method are found but tv_bluetooth is not, id equals
    // R.id.tv_bluetooth, and tv_cancel, tv_reset and tv_usb are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
