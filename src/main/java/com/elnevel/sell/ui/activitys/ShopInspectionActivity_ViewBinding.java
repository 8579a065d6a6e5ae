package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.elnevel.sell.R;

public class ShopInspectionActivity_ViewBinding implements Unbinder {
  private ShopInspectionActivity target;

  private View view2131625665;

  private View view2131625698;

  private View view2131625644;

  private View view2131624298;

  private View view2131624706;

  private View view2131624260;

  private View view2131624254;

  private View view2131624955;

  private View view2131624870;

  private View view2131625691;

  private View view2131624883;

  private View view2131624872;

  @UiThread
  public ShopInspectionActivity_ViewBinding(ShopInspectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopInspectionActivity_ViewBinding(final ShopInspectionActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.id_mapView, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.tv_inspection_record, "field 'mTvInspectionRecord' and method 'onViewClick'");
    target.mTvInspectionRecord = Utils.castView(view, R.id.tv_inspection_record, "field 'mTvInspectionRecord'", AppCompatTextView.class);
    view2131625665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_record, "field 'mTvSignRecord' and method 'onViewClick'");
    target.mTvSignRecord = Utils.castView(view, R.id.tv_sign_record, "field 'mTvSignRecord'", AppCompatTextView.class);
    view2131625698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'mTvCollection' and method 'onViewClick'");
    target.mTvCollection = Utils.castView(view, R.id.tv_collection, "field 'mTvCollection'", AppCompatTextView.class);
    view2131625644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.capture_btn, "field 'mCaptureBtn' and method 'onViewClick'");
    target.mCaptureBtn = Utils.castView(view, R.id.capture_btn, "field 'mCaptureBtn'", LinearLayout.class);
    view2131624298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_open_drawer, "method 'onViewClick'");
    view2131624706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClick'");
    view2131624260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "method 'onViewClick'");
    view2131624254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_showChannel, "method 'onViewClick'");
    view2131624955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_channel_percent, "method 'onViewClick'");
    view2131624870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClick'");
    view2131625691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_channel, "method 'onViewClick'");
    view2131624883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_competitor, "method 'onViewClick'");
    view2131624872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInspectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mMapView = null;
    target.mTvInspectionRecord = null;
    target.mTvSignRecord = null;
    target.mTvCollection = null;
    target.mCaptureBtn = null;

    view2131625665.setOnClickListener(null);
    view2131625665 = null;
    view2131625698.setOnClickListener(null);
    view2131625698 = null;
    view2131625644.setOnClickListener(null);
    view2131625644 = null;
    view2131624298.setOnClickListener(null);
    view2131624298 = null;
    view2131624706.setOnClickListener(null);
    view2131624706 = null;
    view2131624260.setOnClickListener(null);
    view2131624260 = null;
    view2131624254.setOnClickListener(null);
    view2131624254 = null;
    view2131624955.setOnClickListener(null);
    view2131624955 = null;
    view2131624870.setOnClickListener(null);
    view2131624870 = null;
    view2131625691.setOnClickListener(null);
    view2131625691 = null;
    view2131624883.setOnClickListener(null);
    view2131624883 = null;
    view2131624872.setOnClickListener(null);
    view2131624872 = null;
  }
}
