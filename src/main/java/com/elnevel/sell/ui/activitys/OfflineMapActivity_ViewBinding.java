/*
 * Binds OfflineMapActivity's toolbar, its two tab radio buttons, their group and the pager to
 * views found by id under a root view; unbind clears them again. All five lookups are required,
 * and none sets a listener, so unbind only has to null the fields.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class OfflineMapActivity_ViewBinding implements Unbinder {
  private OfflineMapActivity target;

  @UiThread
  public OfflineMapActivity_ViewBinding(OfflineMapActivity target) {
    // Searches from the window's decor view, so every bound id must be inside the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineMapActivity_ViewBinding(OfflineMapActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAllCityRadio = Utils.findRequiredViewAsType(source, R.id.all_city_radio, "field 'mAllCityRadio'", RadioButton.class);
    target.mDownloadedRadio = Utils.findRequiredViewAsType(source, R.id.downloaded_radio, "field 'mDownloadedRadio'", RadioButton.class);
    target.mTableGroup = Utils.findRequiredViewAsType(source, R.id.table_group, "field 'mTableGroup'", RadioGroup.class);
    target.mContentPage = Utils.findRequiredViewAsType(source, R.id.content_page, "field 'mContentPage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineMapActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAllCityRadio = null;
    target.mDownloadedRadio = null;
    target.mTableGroup = null;
    target.mContentPage = null;
  }
}
