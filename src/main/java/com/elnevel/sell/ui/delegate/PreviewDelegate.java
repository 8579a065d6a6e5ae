/*
 * Provides the activity_preview layout id; no widgets are bound here.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class PreviewDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_preview;
    }
}
