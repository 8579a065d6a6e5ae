/*
 * Supplies only the tariff list layout resource; no views are bound here.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class TariffListDelegate extends AppDelegate {
  @Override
  public int getRootLayoutId() {
    return R.layout.activity_tariff_list;
  }

}
