package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class SharePosterActivity_ViewBinding implements Unbinder {
  private SharePosterActivity target;

  private View view2131625447;

  private View view2131625446;

  private View view2131625444;

  private View view2131625445;

  private View view2131625443;

  @UiThread
  public SharePosterActivity_ViewBinding(SharePosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePosterActivity_ViewBinding(final SharePosterActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar'", Toolbar.class);
    target.mPosterImage = Utils.findRequiredViewAsType(source, R.id.poster_image, "field 'mPosterImage'", AppCompatImageView.class);
    target.mPosterTitle = Utils.findRequiredViewAsType(source, R.id.poster_title, "field 'mPosterTitle'", AppCompatTextView.class);
    target.mQrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQrCode'", AppCompatImageView.class);
    target.mPosterLayout = Utils.findRequiredViewAsType(source, R.id.poster_layout, "field 'mPosterLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share_wx, "method 'onViewClicked'");
    view2131625447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline, "method 'onViewClicked'");
    view2131625446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
    view2131625444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_save, "method 'onViewClicked'");
    view2131625445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_more, "method 'onViewClicked'");
    view2131625443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPosterImage = null;
    target.mPosterTitle = null;
    target.mQrCode = null;
    target.mPosterLayout = null;

    view2131625447.setOnClickListener(null);
    view2131625447 = null;
    view2131625446.setOnClickListener(null);
    view2131625446 = null;
    view2131625444.setOnClickListener(null);
    view2131625444 = null;
    view2131625445.setOnClickListener(null);
    view2131625445 = null;
    view2131625443.setOnClickListener(null);
    view2131625443 = null;
  }
}
