/*
 * Binds AllNetPayActivity's title, reserve text, package text, pay button, recycler and
 * progress-bar fields to views by id, and routes pay-button clicks to the activity's onClick. The
 * button's raw view is also kept in payBtnView, so that unbind can detach its listener after
 * clearing every field.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class AllNetPayActivity_ViewBinding implements Unbinder {
    private AllNetPayActivity target;

    private View payBtnView;

    @UiThread
    public AllNetPayActivity_ViewBinding(AllNetPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllNetPayActivity_ViewBinding(final AllNetPayActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mReserveTxt = Utils.findRequiredViewAsType(source, R.id.reserve_txt, "field 'mReserveTxt'", TextView.class);
        target.mSelectPkg = Utils.findRequiredViewAsType(source, R.id.select_pkg, "field 'mSelectPkg'", TextView.class);
        // The lookup is split into findRequiredView and castView instead of one typed lookup, so
        // the untyped View stays available for the listener and for payBtnView.
        View view = Utils.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'onClick'");
        target.mPayBtn = Utils.castView(view, R.id.pay_btn, "field 'mPayBtn'", AppCompatButton.class);
        payBtnView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a fast double tap on pay reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPayRecycler = Utils.findRequiredViewAsType(source, R.id.pay_recycler, "field 'mPayRecycler'", RecyclerView.class);
        target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'mLoadingBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllNetPayActivity target = this.target;
        // Unbinding twice throws, since target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mReserveTxt = null;
        target.mSelectPkg = null;
        target.mPayBtn = null;
        target.mPayRecycler = null;
        target.mLoadingBar = null;

        // Clearing the listener drops the button's hold on the anonymous class, and with it the
        // reference to the activity.
        payBtnView.setOnClickListener(null);
        payBtnView = null;
    }
}
