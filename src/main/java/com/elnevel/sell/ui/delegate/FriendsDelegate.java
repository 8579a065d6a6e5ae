/*
 * Supplies R.layout.activity_friends as the root layout id, with no widget setup beyond the
 * AppDelegate base.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

/**
 * 友商页面
 */
public class FriendsDelegate extends AppDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_friends;
    }
}
