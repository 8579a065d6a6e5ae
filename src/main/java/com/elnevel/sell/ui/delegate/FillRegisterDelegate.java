/*
 * Supplies R.layout.activity_fill_regist as the root layout id, with no widget setup beyond the
 * base.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

/**
 * 填写注册信息
 */
public class FillRegisterDelegate extends AppDelegate{
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_fill_regist;
    }
}
