package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class InspectionRecordActivity_ViewBinding implements Unbinder {
  private InspectionRecordActivity target;

  private View view2131624260;

  private View view2131625652;

  @UiThread
  public InspectionRecordActivity_ViewBinding(InspectionRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionRecordActivity_ViewBinding(final InspectionRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mBtnSearch'", ImageButton.class);
    view2131624260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtLogName = Utils.findRequiredViewAsType(source, R.id.et_logName, "field 'mEtLogName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    view2131625652 = view;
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
    InspectionRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar2 = null;
    target.mBtnSearch = null;
    target.mEtLogName = null;
    target.mTvDate = null;

    view2131624260.setOnClickListener(null);
    view2131624260 = null;
    view2131625652.setOnClickListener(null);
    view2131625652 = null;
  }
}
