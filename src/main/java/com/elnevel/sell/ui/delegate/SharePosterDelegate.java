/*
 * Supplies only the share poster layout resource and binds no views.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class SharePosterDelegate extends AppDelegate {
  @Override
  public int getRootLayoutId() {
    return R.layout.activity_share_poster;
  }
}
