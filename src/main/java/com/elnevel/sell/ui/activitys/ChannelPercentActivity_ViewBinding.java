/*
 * Binds the channel-share screen's toolbar, its city and district spinners, and its pie chart to a
 * ChannelPercentActivity, and nulls them again on unbind. There are no click bindings, so unbind
 * only clears fields. A second unbind throws because the target is already cleared.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;
import com.github.mikephil.charting.charts.PieChart;

public class ChannelPercentActivity_ViewBinding implements Unbinder {
  private ChannelPercentActivity target;

  @UiThread
  public ChannelPercentActivity_ViewBinding(ChannelPercentActivity target) {
    // The decor view is the search root, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelPercentActivity_ViewBinding(ChannelPercentActivity target, View source) {
    this.target = target;

    // The quoted field names appear in the error raised when an id is missing or has another view
    // type.
    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
    target.mSpnCity = Utils.findRequiredViewAsType(source, R.id.spn_city, "field 'mSpnCity'", Spinner.class);
    target.mSpnDistrict = Utils.findRequiredViewAsType(source, R.id.spn_district, "field 'mSpnDistrict'", Spinner.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.id_chart, "field 'mChart'", PieChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelPercentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar2 = null;
    target.mSpnCity = null;
    target.mSpnDistrict = null;
    target.mChart = null;
  }
}
