/*
 * ButterKnife binder that sets MyChannelActivity's toolbar field from a view tree and clears it
 * again on unbind.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class MyChannelActivity_ViewBinding implements Unbinder {
  private MyChannelActivity target;

  @UiThread
  public MyChannelActivity_ViewBinding(MyChannelActivity target) {
    // With no explicit source, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChannelActivity_ViewBinding(MyChannelActivity target, View source) {
    this.target = target;

    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChannelActivity target = this.target;
    // A second unbind is rejected, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar2 = null;
  }
}
