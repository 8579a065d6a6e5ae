/*
 * Butter Knife binding for SalesAdapter.ViewHolder. The constructor looks up three views by id in
 * the item view and stores them in the holder's fields. unbind then clears those fields.
 */
package com.elnevel.sell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class SalesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalesAdapter.ViewHolder target;

  @UiThread
  public SalesAdapter$ViewHolder_ViewBinding(SalesAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class; the quoted field name appears in that message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'mTitle'", AppCompatTextView.class);
    target.mShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'mShowAll'", AppCompatTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gv_goods, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets a repeat call fail fast instead of nulling the fields again.
    this.target = null;

    target.mTitle = null;
    target.mShowAll = null;
    target.mRecyclerView = null;
  }
}
