/*
 * Binds a BaseAuthFragment's views to its fields and forwards search-button clicks to its onClick,
 * then clears all of it in unbind. The constructor must run before the fields are used. unbind can
 * run only once, because the second call finds target already null and throws.
 */
package com.elnevel.sell.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class BaseAuthFragment_ViewBinding implements Unbinder {
  private BaseAuthFragment target;

  /**
   * Kept only so unbind can remove the click listener from the search button.
   */
  private View view2131755238;

  @UiThread
  public BaseAuthFragment_ViewBinding(final BaseAuthFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar'", Toolbar.class);
    target.mOpenBluetooth = Utils.findRequiredViewAsType(source, R.id.open_bluetooth, "field 'mOpenBluetooth'", SwitchCompat.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The search button is looked up once and used both as a field and as the click source, so its
    // failure message names both uses.
    View view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClick'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", AppCompatButton.class);
    view2131755238 = view;
    // The listener forwards each click that DebouncingOnClickListener lets through to the
    // fragment's no-argument onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mNullTxt = Utils.findRequiredViewAsType(source, R.id.null_txt, "field 'mNullTxt'", TextView.class);
    target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'mLoadingBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAuthFragment target = this.target;
    // A second unbind fails here instead of writing to fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mOpenBluetooth = null;
    target.mRecyclerView = null;
    target.mSearchBtn = null;
    target.mNullTxt = null;
    target.mLoadingBar = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    view2131755238.setOnClickListener(null);
    view2131755238 = null;
  }
}
