/*
 * Supplies R.layout.activity_changing_card as the root layout id, with no widget setup of its own.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class ChangeCardDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_changing_card;
    }

}
