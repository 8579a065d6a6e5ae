/*
 * Supplies R.layout.activity_all_net_pay as the root layout id, with no widget setup of its own.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class AllNetPayDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_all_net_pay;
    }
}
