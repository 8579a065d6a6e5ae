/*
 * Supplies R.layout.activity_friend_analysis as the root layout id, with no widget setup beyond
 * the base.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

/**
 * 友商分析
 */
public class FriendAnalysisDelegate extends AppDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_friend_analysis;
    }
}
