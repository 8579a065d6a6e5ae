/*
 * Supplies R.layout.activity_capture as the root layout id, with no widget setup beyond the
 * AppDelegate base.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class CaptureDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_capture;
    }
}
