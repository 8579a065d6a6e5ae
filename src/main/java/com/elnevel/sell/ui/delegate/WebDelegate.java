/*
 * Supplies the web screen layout and loads a URL into a given X5WebView, logging how long the call
 * to loadUrl took.
 */
package com.elnevel.sell.ui.delegate;

import android.support.annotation.NonNull;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.X5WebView;
import com.elnevel.sell.util.DzgUtils;
import com.lorritia.common.view.AppDelegate;

import timber.log.Timber;

public class WebDelegate extends AppDelegate {
  @Override
  public int getRootLayoutId() {
    return R.layout.activity_web;
  }

  public void loadWebUrl(@NonNull X5WebView x5WebView, @NonNull String url) {
    // A null or empty URL is skipped without a message, so the view keeps whatever it already
    // showed. The logged time covers only the loadUrl call itself.
    if (DzgUtils.isNotNullOrEmpty(url)) {
      long time = System.currentTimeMillis();
      x5WebView.loadUrl(url);
      Timber.d("Time-cost cost time: " + (System.currentTimeMillis() - time));
    }
  }
}
