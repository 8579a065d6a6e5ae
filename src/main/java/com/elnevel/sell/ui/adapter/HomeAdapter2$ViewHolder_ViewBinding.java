/*
 * Binds the name text view and icon image view of a HomeAdapter2 row holder by id on the UI
 * thread, and releases them once in unbind.
 */
package com.elnevel.sell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class HomeAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter2.ViewHolder target;

  @UiThread
  public HomeAdapter2$ViewHolder_ViewBinding(HomeAdapter2.ViewHolder target, View source) {
    this.target = target;

    // Either lookup throws, naming the quoted field, when the id is missing or the view has
    // another type.
    target.mMenuName = Utils.findRequiredViewAsType(source, R.id.menu_name, "field 'mMenuName'", AppCompatTextView.class);
    target.mMenuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'mMenuIcon'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter2.ViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuName = null;
    target.mMenuIcon = null;
  }
}
