/*
 * Binds ChannelSearchActivity's annotated views and its search-button click, and clears them
 * again. The one-argument constructor uses the window's decor view as the lookup root. The
 * two-argument form finds each id under the given source, and the Utils lookups throw if a view is
 * missing or has the wrong type. Clicks on the button go through a DebouncingOnClickListener to
 * target.onClick. The button is kept in btnSearchView so that unbind can detach the listener.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class ChannelSearchActivity_ViewBinding implements Unbinder {
  private ChannelSearchActivity target;

  private View btnSearchView;

  @UiThread
  public ChannelSearchActivity_ViewBinding(ChannelSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelSearchActivity_ViewBinding(final ChannelSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // One lookup serves both the field and the click method, so the description names both for the
    // error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mbtnSearch' and method 'onClick'");
    target.mbtnSearch = Utils.castView(view, R.id.btn_search, "field 'mbtnSearch'", ImageButton.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.mSpinner1 = Utils.findRequiredViewAsType(source, R.id.option1_spinner, "field 'mSpinner1'", AppCompatSpinner.class);
    target.mSpinner2 = Utils.findRequiredViewAsType(source, R.id.option2_spinner, "field 'mSpinner2'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelSearchActivity target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar2 = null;
    target.mEtSearch = null;
    target.mbtnSearch = null;
    target.mSpinner1 = null;
    target.mSpinner2 = null;

    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
