/*
 * Supplies only the stagnation point fragment layout; no views are bound here.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class StagnationDelegate extends AppDelegate {


  @Override
  public int getRootLayoutId() {
    return R.layout.fragment_stagnationpoint;
  }

}
