/*
 * Butter Knife view binding for RecentIndexActivity: the constructors find the toolbar2 view in
 * the window's decor view (or a given root) and assign it to the activity's mToolBar2 field, and
 * unbind clears that field.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class RecentIndexActivity_ViewBinding implements Unbinder {
    private RecentIndexActivity target;

    @UiThread
    public RecentIndexActivity_ViewBinding(RecentIndexActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecentIndexActivity_ViewBinding(RecentIndexActivity target, View source) {
        this.target = target;

        target.mToolBar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolBar2'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentIndexActivity target = this.target;
        // A second unbind call fails here, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar2 = null;
    }
}
