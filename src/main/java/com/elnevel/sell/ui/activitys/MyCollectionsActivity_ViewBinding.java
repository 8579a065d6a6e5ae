package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class MyCollectionsActivity_ViewBinding implements Unbinder {
  private MyCollectionsActivity target;

  @UiThread
  public MyCollectionsActivity_ViewBinding(MyCollectionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionsActivity_ViewBinding(MyCollectionsActivity target, View source) {
    this.target = target;

    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar2 = null;
  }
}
