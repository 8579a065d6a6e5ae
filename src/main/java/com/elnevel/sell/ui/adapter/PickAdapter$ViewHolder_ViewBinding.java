/*
 * Connects a PickAdapter.ViewHolder to its inflated row: the constructor finds the item_phone view
 * and stores it in the holder's field, and unbind later clears that field and the held target.
 */
package com.elnevel.sell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class PickAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PickAdapter.ViewHolder target;

  @UiThread
  public PickAdapter$ViewHolder_ViewBinding(PickAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no item_phone view or that view is not an AppCompatTextView.
    target.mItemPhone = Utils.findRequiredViewAsType(source, R.id.item_phone, "field 'mItemPhone'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemPhone = null;
  }
}
