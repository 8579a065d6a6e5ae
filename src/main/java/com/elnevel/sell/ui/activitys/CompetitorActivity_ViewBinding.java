package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class CompetitorActivity_ViewBinding implements Unbinder {
  private CompetitorActivity target;

  private View view2131624260;

  private View view2131624141;

  @UiThread
  public CompetitorActivity_ViewBinding(CompetitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompetitorActivity_ViewBinding(final CompetitorActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mBtnSearch'", ImageButton.class);
    view2131624260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
    target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", ImageButton.class);
    view2131624141 = view;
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
    CompetitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar2 = null;
    target.mEtSearch = null;
    target.mBtnSearch = null;
    target.mAddBtn = null;

    view2131624260.setOnClickListener(null);
    view2131624260 = null;
    view2131624141.setOnClickListener(null);
    view2131624141 = null;
  }
}
