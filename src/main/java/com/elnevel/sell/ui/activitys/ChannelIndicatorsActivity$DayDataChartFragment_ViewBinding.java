/*
 * Wires the day chart fragment's chart view and its average and rank text views to views found by
 * ID in its layout, and nulls those fields again on unbind. The fragment binds in bindEvenListener
 * and unbinds in onDestroyView.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;
import com.lorritia.common.chart.view.BarChartView;

public class ChannelIndicatorsActivity$DayDataChartFragment_ViewBinding implements Unbinder {
    private ChannelIndicatorsActivity.DayDataChartFragment target;

    @UiThread
    public ChannelIndicatorsActivity$DayDataChartFragment_ViewBinding(ChannelIndicatorsActivity.DayDataChartFragment target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing from source or the view has another class, and
        // the quoted field name goes into that error.
        target.mChartLine = Utils.findRequiredViewAsType(source, R.id.data_chart_line, "field 'mChartLine'", BarChartView.class);
        target.mTvAve = Utils.findRequiredViewAsType(source, R.id.tv_ave, "field 'mTvAve'", TextView.class);
        target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelIndicatorsActivity.DayDataChartFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind fail at the null check.
        this.target = null;

        target.mChartLine = null;
        target.mTvAve = null;
        target.mTvRank = null;
    }
}
