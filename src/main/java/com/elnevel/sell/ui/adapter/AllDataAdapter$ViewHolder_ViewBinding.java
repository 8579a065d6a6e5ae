/*
 * Fills the four text fields of an AllDataAdapter row holder from its item view with Butter
 * Knife's lookup helpers, and nulls them again in unbind. The holder's constructor reaches this
 * through ButterKnife.bind, so the fields are ready once the holder is built.
 */
package com.elnevel.sell.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class AllDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllDataAdapter.ViewHolder target;

  @UiThread
  public AllDataAdapter$ViewHolder_ViewBinding(AllDataAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails immediately if the row layout lacks the id or the view found is not an
    // AppCompatTextView.
    target.mBusinessName = Utils.findRequiredViewAsType(source, R.id.business_name, "field 'mBusinessName'", AppCompatTextView.class);
    target.mTodayTraffic = Utils.findRequiredViewAsType(source, R.id.today_traffic, "field 'mTodayTraffic'", AppCompatTextView.class);
    target.mMonthTraffic = Utils.findRequiredViewAsType(source, R.id.month_traffic, "field 'mMonthTraffic'", AppCompatTextView.class);
    target.mDataJifen = Utils.findRequiredViewAsType(source, R.id.data_jifen, "field 'mDataJifen'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllDataAdapter.ViewHolder target = this.target;
    // unbind works once; repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBusinessName = null;
    target.mTodayTraffic = null;
    target.mMonthTraffic = null;
    target.mDataJifen = null;
  }
}
