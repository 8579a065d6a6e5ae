/*
 * Supplies just the sign-in layout resource and binds no views.
 */
package com.elnevel.sell.ui.delegate;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class SignInDelegate extends AppDelegate {
  @Override
  public int getRootLayoutId() {
    return R.layout.activity_sign_in;
  }
}
