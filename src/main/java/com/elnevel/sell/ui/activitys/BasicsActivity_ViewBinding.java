/*
 * Binds BasicsActivity's tab strip, pager and toolbar fields to views by id, and nulls them again
 * on unbind. The single-argument constructor searches the window's decor view.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.CustomViewPager;
import com.elnevel.sell.ui.widget.TabsHolder;

public class BasicsActivity_ViewBinding implements Unbinder {
    private BasicsActivity target;

    @UiThread
    public BasicsActivity_ViewBinding(BasicsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BasicsActivity_ViewBinding(BasicsActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws, naming the field.
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabsHolder.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", CustomViewPager.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasicsActivity target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabs = null;
        target.mPager = null;
        target.mToolbar = null;
    }
}
