/*
 * Supplies R.layout.activity_auth as the root layout id, with no widget setup beyond the
 * AppDelegate base.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class AuthDelegate extends AppDelegate{
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_auth;
    }
}
