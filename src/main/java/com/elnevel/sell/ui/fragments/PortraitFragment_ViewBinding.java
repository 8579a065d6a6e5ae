package com.elnevel.sell.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class PortraitFragment_ViewBinding implements Unbinder {
  private PortraitFragment target;

  private View view2131624735;

  private View view2131625055;

  private View view2131625534;

  private View view2131624734;

  private View view2131625533;

  @UiThread
  public PortraitFragment_ViewBinding(final PortraitFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_photo_image, "field 'mIDPhotoImage' and method 'onClick'");
    target.mIDPhotoImage = Utils.castView(view, R.id.id_photo_image, "field 'mIDPhotoImage'", AppCompatImageView.class);
    view2131624735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", AppCompatButton.class);
    view2131625055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStorePhotoTitle = Utils.findRequiredViewAsType(source, R.id.store_photo_title, "field 'mStorePhotoTitle'", AppCompatTextView.class);
    target.mStorePhotoLayout = Utils.findRequiredViewAsType(source, R.id.store_photo_layout, "field 'mStorePhotoLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.store_photo_image, "field 'mStorePhotoImage' and method 'onClick'");
    target.mStorePhotoImage = Utils.castView(view, R.id.store_photo_image, "field 'mStorePhotoImage'", AppCompatImageView.class);
    view2131625534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_photo_btn, "method 'onClick'");
    view2131624734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_photo_btn, "method 'onClick'");
    view2131625533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PortraitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mIDPhotoImage = null;
    target.mToolbar = null;
    target.mNextBtn = null;
    target.mStorePhotoTitle = null;
    target.mStorePhotoLayout = null;
    target.mStorePhotoImage = null;

    view2131624735.setOnClickListener(null);
    view2131624735 = null;
    view2131625055.setOnClickListener(null);
    view2131625055 = null;
    view2131625534.setOnClickListener(null);
    view2131625534 = null;
    view2131624734.setOnClickListener(null);
    view2131624734 = null;
    view2131625533.setOnClickListener(null);
    view2131625533 = null;
  }
}
