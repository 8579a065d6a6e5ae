/*
 * Supplies just the visit fragment layout resource and binds no views.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class VisitDelegate extends AppDelegate {

  @Override
  public int getRootLayoutId() {
    return R.layout.fragment_visit;
  }

}
