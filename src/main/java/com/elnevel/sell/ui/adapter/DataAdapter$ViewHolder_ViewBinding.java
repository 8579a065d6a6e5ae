/*
 * Binds the five text views of a DataAdapter row holder by id and later releases them. The
 * constructor runs on the UI thread with the inflated row as source. unbind clears every field and
 * may be called only once.
 */
package com.elnevel.sell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class DataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DataAdapter.ViewHolder target;

  @UiThread
  public DataAdapter$ViewHolder_ViewBinding(DataAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent or the view is
    // not an AppCompatTextView. A row layout missing any of these ids therefore breaks holder
    // creation.
    target.mHandlePhone = Utils.findRequiredViewAsType(source, R.id.handle_phone, "field 'mHandlePhone'", AppCompatTextView.class);
    target.mBusinessName = Utils.findRequiredViewAsType(source, R.id.business_name, "field 'mBusinessName'", AppCompatTextView.class);
    target.mCreatedDate = Utils.findRequiredViewAsType(source, R.id.created_date, "field 'mCreatedDate'", AppCompatTextView.class);
    target.mDataTip = Utils.findRequiredViewAsType(source, R.id.data_tip, "field 'mDataTip'", AppCompatTextView.class);
    target.mDataJifen = Utils.findRequiredViewAsType(source, R.id.data_jifen, "field 'mDataJifen'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHandlePhone = null;
    target.mBusinessName = null;
    target.mCreatedDate = null;
    target.mDataTip = null;
    target.mDataJifen = null;
  }
}
