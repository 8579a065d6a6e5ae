package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.X5WebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar'", Toolbar.class);
    target.mX5WebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mX5WebView'", X5WebView.class);
    target.mWebProgress = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mWebProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mX5WebView = null;
    target.mWebProgress = null;
  }
}
