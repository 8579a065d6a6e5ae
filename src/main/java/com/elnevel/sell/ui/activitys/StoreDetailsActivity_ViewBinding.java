/*
 * Connects a StoreDetailsActivity to its views. The constructor looks up each required view by id,
 * casts it to the field's type and stores it in the activity's fields. Clicks on the location,
 * save and edit buttons are routed to the activity's single onClick method. Those three clickable
 * views are also kept in this object so that unbind can detach their listeners later. unbind
 * clears the fields and listeners exactly once, and a second call throws IllegalStateException.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.elnevel.sell.R;

public class StoreDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value here marks the binding as already cleared.
   */
  private StoreDetailsActivity target;

  /**
   * This is kept as a plain View only so that unbind can remove its click listener after the
   * activity's typed field has been nulled.
   */
  private View getLocationView;

  private View saveView;

  private View editView;

  @UiThread
  public StoreDetailsActivity_ViewBinding(StoreDetailsActivity target) {
    // Uses the window's decor view as the search root, so ids are resolved across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreDetailsActivity_ViewBinding(final StoreDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source tree or has another type.
    // The quoted string names the field in that error message.
    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.id_mapView, "field 'mMapView'", MapView.class);
    target.mCbCollection = Utils.findRequiredViewAsType(source, R.id.cb_collection, "field 'mCbCollection'", CheckBox.class);
    target.mEtChannelName = Utils.findRequiredViewAsType(source, R.id.et_channelName, "field 'mEtChannelName'", EditText.class);
    target.mEtChannelType = Utils.findRequiredViewAsType(source, R.id.et_channelType, "field 'mEtChannelType'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
    target.mEtContactPhone = Utils.findRequiredViewAsType(source, R.id.et_contactPhone, "field 'mEtContactPhone'", EditText.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mRgpStatus = Utils.findRequiredViewAsType(source, R.id.rgp_status, "field 'mRgpStatus'", RadioGroup.class);
    // The lookup and the cast are done in two steps because this view needs both a typed field on
    // the activity and a click listener.
    View view = Utils.findRequiredView(source, R.id.btn_getLocation, "field 'mGetLocation' and method 'onClick'");
    target.mGetLocation = Utils.castView(view, R.id.btn_getLocation, "field 'mGetLocation'", ImageButton.class);
    getLocationView = view;
    // The debouncing listener filters out near-simultaneous repeat clicks. All three buttons call
    // the same target.onClick, so the activity must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLatitude = Utils.findRequiredViewAsType(source, R.id.tv_latitude, "field 'mTvLatitude'", TextView.class);
    target.mTvLongitude = Utils.findRequiredViewAsType(source, R.id.tv_longitude, "field 'mTvLongitude'", TextView.class);
    target.mShowMap = Utils.findRequiredViewAsType(source, R.id.ll_showMap, "field 'mShowMap'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mShowEmployee = Utils.findRequiredViewAsType(source, R.id.ll_showEmployee, "field 'mShowEmployee'", LinearLayout.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'mBtnEdit' and method 'onClick'");
    target.mBtnEdit = Utils.castView(view, R.id.edit_btn, "field 'mBtnEdit'", ImageButton.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    target.ll_employee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'll_employee'", LinearLayout.class);
    target.mRbtn1 = Utils.findRequiredViewAsType(source, R.id.rbtn1, "field 'mRbtn1'", RadioButton.class);
    target.mRbtn2 = Utils.findRequiredViewAsType(source, R.id.rbtn2, "field 'mRbtn2'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDetailsActivity target = this.target;
    // Reading target into a local and nulling the field first makes any second unbind fail here
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views from this layout.
    target.mToolbar2 = null;
    target.mMapView = null;
    target.mCbCollection = null;
    target.mEtChannelName = null;
    target.mEtChannelType = null;
    target.mEtAddress = null;
    target.mEtContact = null;
    target.mEtContactPhone = null;
    target.mTvStatus = null;
    target.mRgpStatus = null;
    target.mGetLocation = null;
    target.mTvLatitude = null;
    target.mTvLongitude = null;
    target.mShowMap = null;
    target.mBtnSave = null;
    target.mShowEmployee = null;
    target.mTvHint = null;
    target.mBtnEdit = null;
    target.tvEmployee = null;
    target.ll_employee = null;
    target.mRbtn1 = null;
    target.mRbtn2 = null;

    // Each listener holds the activity through its anonymous class. Removing the listener before
    // dropping the view reference cuts that link.
    getLocationView.setOnClickListener(null);
    getLocationView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
