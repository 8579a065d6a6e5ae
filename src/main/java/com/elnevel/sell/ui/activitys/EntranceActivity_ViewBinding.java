/*
 * Looks up the entrance screen's guide pager and skip button by ID under a root view and assigns
 * them to the activity's fields. unbind clears both fields and rejects a second call.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class EntranceActivity_ViewBinding implements Unbinder {
    private EntranceActivity target;

    @UiThread
    public EntranceActivity_ViewBinding(EntranceActivity target) {
        // The root defaults to the window's decor view, so setContentView must run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EntranceActivity_ViewBinding(EntranceActivity target, View source) {
        this.target = target;

        target.mGuidePages = Utils.findRequiredViewAsType(source, R.id.guide_pages, "field 'mGuidePages'", ViewPager.class);
        target.mSkipBtn = Utils.findRequiredViewAsType(source, R.id.skip_btn, "field 'mSkipBtn'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EntranceActivity target = this.target;
        // The target is cleared below, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGuidePages = null;
        target.mSkipBtn = null;
    }
}
