/*
 * Supplies only the shop inspection layout resource and binds no views of its own.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class ShopInspectionDelegate extends AppDelegate {
  @Override
  public int getRootLayoutId() {
    return R.layout.activity_shop_inspection;
  }
}
