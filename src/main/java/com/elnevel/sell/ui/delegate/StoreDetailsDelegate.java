/*
 * Supplies only the store details layout resource; no views are bound here.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class StoreDetailsDelegate extends AppDelegate {

  @Override
  public int getRootLayoutId() {
    return R.layout.activity_store_details;
  }
}
