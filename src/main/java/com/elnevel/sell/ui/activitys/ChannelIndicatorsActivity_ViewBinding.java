package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.FlowRadioGroup;

public class ChannelIndicatorsActivity_ViewBinding implements Unbinder {
  private ChannelIndicatorsActivity target;

  private View view2131624262;

  private View view2131624253;

  @UiThread
  public ChannelIndicatorsActivity_ViewBinding(ChannelIndicatorsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelIndicatorsActivity_ViewBinding(final ChannelIndicatorsActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_shopDetails, "field 'mBtnShopDetails' and method 'onClick'");
    target.mBtnShopDetails = Utils.castView(view, R.id.btn_shopDetails, "field 'mBtnShopDetails'", AppCompatButton.class);
    view2131624262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_inspection, "field 'mBtnInspection' and method 'onClick'");
    target.mBtnInspection = Utils.castView(view, R.id.btn_inspection, "field 'mBtnInspection'", AppCompatButton.class);
    view2131624253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIndicatorsGroup = Utils.findRequiredViewAsType(source, R.id.indicators_group, "field 'mIndicatorsGroup'", FlowRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelIndicatorsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBtnShopDetails = null;
    target.mBtnInspection = null;
    target.mIndicatorsGroup = null;

    view2131624262.setOnClickListener(null);
    view2131624262 = null;
    view2131624253.setOnClickListener(null);
    view2131624253 = null;
  }
}
