/*
 * Supplies only the activity_product_attribute layout id and binds no widgets.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class ProductAttributeDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_product_attribute;
    }
}
