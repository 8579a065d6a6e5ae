/*
 * Supplies R.layout.chart_fragment as the root layout id, with no widget setup beyond the
 * AppDelegate base.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class DataChartDelegate extends AppDelegate{
    @Override
    public int getRootLayoutId() {
        return R.layout.chart_fragment;
    }

}
