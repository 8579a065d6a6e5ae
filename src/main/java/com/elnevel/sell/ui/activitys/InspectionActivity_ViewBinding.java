/*
 * Binds InspectionActivity's layout views into its fields, sends clicks from four of them to its
 * onClick, and undoes both on unbind. The constructor looks up each view by resource id under the
 * given source view, casts it to the field's type and stores it on the activity. For the location,
 * edit, delete and save views it also keeps the view in a field of its own and attaches a
 * debouncing click listener. unbind may be called once after construction: it nulls each bound
 * field on the activity, detaches those four listeners and drops its own references.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.elnevel.sell.R;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class InspectionActivity_ViewBinding implements Unbinder {
  private InspectionActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the edit, delete and save
   * views below are kept for the same reason.
   */
  private View getLocationView;

  private View editButtonView;

  private View deleteButtonView;

  private View saveButtonView;

  @UiThread
  public InspectionActivity_ViewBinding(InspectionActivity target) {
    // Uses the window's decor view as the search root, so each id below is looked up across the
    // whole activity window; the content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionActivity_ViewBinding(final InspectionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not under source or the view has another type, so a
    // layout missing one of these ids fails here instead of leaving a null field.
    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.id_mapView, "field 'mMapView'", MapView.class);
    // For views that also get a click handler, the untyped view is fetched first so the same
    // instance can be cast into the field, stored for unbind and given a listener; the description
    // names both field and method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_getLocation, "field 'mGetLocation' and method 'onClick'");
    target.mGetLocation = Utils.castView(view, R.id.btn_getLocation, "field 'mGetLocation'", ImageButton.class);
    getLocationView = view;
    // The debouncing listener drops further clicks until the main thread has run its posted
    // re-enable step, and forwards the clicked view so the activity's single onClick can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLatitude = Utils.findRequiredViewAsType(source, R.id.tv_latitude, "field 'mTvLatitude'", TextView.class);
    target.mTvLongitude = Utils.findRequiredViewAsType(source, R.id.tv_longitude, "field 'mTvLongitude'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'mBtnEdit' and method 'onClick'");
    target.mBtnEdit = Utils.castView(view, R.id.edit_btn, "field 'mBtnEdit'", ImageButton.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtLogName = Utils.findRequiredViewAsType(source, R.id.et_logName, "field 'mEtLogName'", EditText.class);
    target.mEtChannelName = Utils.findRequiredViewAsType(source, R.id.et_channelName, "field 'mEtChannelName'", EditText.class);
    target.mEtSignPerson = Utils.findRequiredViewAsType(source, R.id.et_signPerson, "field 'mEtSignPerson'", EditText.class);
    target.mEtFeedback1 = Utils.findRequiredViewAsType(source, R.id.et_feedback1, "field 'mEtFeedback1'", EditText.class);
    target.mEtFeedback2 = Utils.findRequiredViewAsType(source, R.id.et_feedback2, "field 'mEtFeedback2'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.id_checkBox, "field 'mCheckBox'", CheckBox.class);
    target.mLabel1 = Utils.findRequiredViewAsType(source, R.id.label_name1, "field 'mLabel1'", TextView.class);
    target.mLabel2 = Utils.findRequiredViewAsType(source, R.id.label_name2, "field 'mLabel2'", TextView.class);
    target.llShowFeedBack1 = Utils.findRequiredViewAsType(source, R.id.ll_showFeedback1, "field 'llShowFeedBack1'", LinearLayout.class);
    target.llShowFeedBack2 = Utils.findRequiredViewAsType(source, R.id.ll_showFeedback2, "field 'llShowFeedBack2'", LinearLayout.class);
    target.llShowCheckBox = Utils.findRequiredViewAsType(source, R.id.ll_showCheckBox, "field 'llShowCheckBox'", LinearLayout.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mShowMap = Utils.findRequiredViewAsType(source, R.id.ll_showMap, "field 'mShowMap'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.id_spinner, "field 'mSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionActivity target = this.target;
    // A second unbind throws instead of passing quietly, since the four stored views below would
    // already be null and detaching their listeners would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the steps below, so any later call hits the check above.
    this.target = null;

    // Nulling the activity's fields means any use of a view after unbind shows up as a null rather
    // than touching a view of the old layout.
    target.mToolbar2 = null;
    target.mMapView = null;
    target.mGetLocation = null;
    target.mTvLatitude = null;
    target.mTvLongitude = null;
    target.mBtnEdit = null;
    target.mEtLogName = null;
    target.mEtChannelName = null;
    target.mEtSignPerson = null;
    target.mEtFeedback1 = null;
    target.mEtFeedback2 = null;
    target.mCheckBox = null;
    target.mLabel1 = null;
    target.mLabel2 = null;
    target.llShowFeedBack1 = null;
    target.llShowFeedBack2 = null;
    target.llShowCheckBox = null;
    target.mTvHint = null;
    target.mShowMap = null;
    target.mBtnDelete = null;
    target.mBtnSave = null;
    target.mSpinner = null;

    // Only these four views carry listeners, so only they are detached; this stops clicks from
    // reaching an activity whose bindings are gone.
    getLocationView.setOnClickListener(null);
    getLocationView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
