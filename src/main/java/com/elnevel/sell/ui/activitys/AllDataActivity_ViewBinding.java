/*
 * Connects AllDataActivity's four annotated view fields to views looked up by id, and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view. The
 * two-argument one searches whatever root view it is given.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;

public class AllDataActivity_ViewBinding implements Unbinder {
    private AllDataActivity target;

    @UiThread
    public AllDataActivity_ViewBinding(AllDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllDataActivity_ViewBinding(AllDataActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is absent or the view has another
        // type, so the layout must contain all four views.
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", AppBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout2 = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout2'", SwipeRefreshLayout2.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllDataActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout2 = null;
        target.mNoData = null;
    }
}
