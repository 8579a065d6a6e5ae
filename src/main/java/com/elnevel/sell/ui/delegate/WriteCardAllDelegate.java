/*
 * Supplies only the write card all layout resource; no views are bound here.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class WriteCardAllDelegate extends AppDelegate {
  @Override
  public int getRootLayoutId() {
    return R.layout.activity_write_card_all;
  }
}
