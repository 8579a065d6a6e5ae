/*
 * Connects TariffListActivity to its RecyclerView and next button, taking them from a given root
 * view. Debounced clicks on the button are routed to onViewClicked. The button view is kept here
 * so unbind can remove its listener. unbind nulls the fields and throws IllegalStateException if
 * it is called a second time.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class TariffListActivity_ViewBinding implements Unbinder {
  private TariffListActivity target;

  private View nextBtnView;

  @UiThread
  public TariffListActivity_ViewBinding(TariffListActivity target) {
    // The one-argument form searches the whole window. The activity itself binds through the
    // two-argument form, using the delegate's root view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TariffListActivity_ViewBinding(final TariffListActivity target, View source) {
    this.target = target;

    target.mTariffRecycler = Utils.findRequiredViewAsType(source, R.id.tariff_recycler, "field 'mTariffRecycler'", RecyclerView.class);
    // This throws if the root view holds no next_btn. The message names both the field and the
    // click method bound to it.
    View view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onViewClicked'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", AppCompatButton.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TariffListActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTariffRecycler = null;
    target.mNextBtn = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
