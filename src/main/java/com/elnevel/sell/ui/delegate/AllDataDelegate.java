/*
 * Supplies R.layout.fragment_home as the root layout id and adds no widget setup; DataDelegate and
 * both home delegates use the same layout.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class AllDataDelegate extends AppDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_home;
    }


}
