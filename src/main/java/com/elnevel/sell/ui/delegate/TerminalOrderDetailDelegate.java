/*
 * Supplies only the terminal order detail layout resource; no views are bound here.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class TerminalOrderDetailDelegate extends AppDelegate {
  @Override
  public int getRootLayoutId() {
    return R.layout.activity_terminal_order_detail;
  }
}
