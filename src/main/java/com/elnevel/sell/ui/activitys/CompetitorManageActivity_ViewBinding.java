/*
 * Wires a competitor-management screen's views and click handlers into its activity, and releases
 * them again. The constructor looks up each view by id under a root view, casts it to the declared
 * type and stores it in the matching activity field. Four buttons also get a debouncing listener
 * that forwards to the activity's single onClick method. unbind must come after construction and
 * only once: it nulls every field and detaches the four listeners.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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

public class CompetitorManageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared, so a second unbind throws.
   */
  private CompetitorManageActivity target;

  /**
   * The four clickable views are kept here so unbind can still detach their listeners after it has
   * nulled the activity's own button fields.
   */
  private View btnSaveView;
  private View btnDeleteView;
  private View editBtnView;
  private View btnGetLocationView;

  @UiThread
  public CompetitorManageActivity_ViewBinding(CompetitorManageActivity target) {
    // Searches from the window's decor view, so every id below must exist in the activity's
    // current view tree; the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompetitorManageActivity_ViewBinding(final CompetitorManageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the given class; the quoted text
    // names the field in that error message.
    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mSpnName = Utils.findRequiredViewAsType(source, R.id.spn_companyName, "field 'mSpnName'", Spinner.class);
    target.mSpnType = Utils.findRequiredViewAsType(source, R.id.spn_channelType, "field 'mSpnType'", Spinner.class);
    target.mSpnArea = Utils.findRequiredViewAsType(source, R.id.spn_area, "field 'mSpnArea'", Spinner.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'mEtType'", EditText.class);
    target.mEtArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'mEtArea'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mEtSitNum = Utils.findRequiredViewAsType(source, R.id.et_sitNum, "field 'mEtSitNum'", EditText.class);
    target.mEtWorkerNum = Utils.findRequiredViewAsType(source, R.id.et_workerNum, "field 'mEtWorkerNum'", EditText.class);
    View view;
    // Clickable views are found first and cast in a separate step, so one reference fills the
    // field, the saved view and the listener target; the message names both the field and the
    // method it feeds.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    btnSaveView = view;
    // The debouncing listener drops a click that comes before the previous one has finished
    // dispatching, so a double tap calls onClick once. All four buttons share target.onClick,
    // which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'mBtnEdit' and method 'onClick'");
    target.mBtnEdit = Utils.castView(view, R.id.edit_btn, "field 'mBtnEdit'", ImageButton.class);
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mShowBtn = Utils.findRequiredViewAsType(source, R.id.ll_showButton, "field 'mShowBtn'", LinearLayout.class);
    target.mEtChannelName = Utils.findRequiredViewAsType(source, R.id.et_channelName, "field 'mEtChannelName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mLLchannelId = Utils.findRequiredViewAsType(source, R.id.ll_channelId, "field 'mLLchannelId'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_getLocation, "field 'mBtnGetLocation' and method 'onClick'");
    target.mBtnGetLocation = Utils.castView(view, R.id.btn_getLocation, "field 'mBtnGetLocation'", ImageButton.class);
    btnGetLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvLatitude = Utils.findRequiredViewAsType(source, R.id.tv_latitude, "field 'mTvLatitude'", TextView.class);
    target.mTvLongitude = Utils.findRequiredViewAsType(source, R.id.tv_longitude, "field 'mTvLongitude'", TextView.class);
    // The map view is only bound here; anything that drives it beyond holding the reference is
    // left to the activity.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.id_mapView, "field 'mMapView'", MapView.class);
    target.mShowMap = Utils.findRequiredViewAsType(source, R.id.ll_showMap, "field 'mShowMap'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before any clearing, so a repeated call fails at
    // the check instead of running twice.
    CompetitorManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so they can be collected
    // with the destroyed layout.
    target.mToolbar2 = null;
    target.mEtCode = null;
    target.mSpnName = null;
    target.mSpnType = null;
    target.mSpnArea = null;
    target.mEtName = null;
    target.mEtType = null;
    target.mEtArea = null;
    target.mEtAddress = null;
    target.mEtSitNum = null;
    target.mEtWorkerNum = null;
    target.mBtnSave = null;
    target.mBtnDelete = null;
    target.mBtnEdit = null;
    target.mShowBtn = null;
    target.mEtChannelName = null;
    target.mEtPhone = null;
    target.mLLchannelId = null;
    target.mBtnGetLocation = null;
    target.mTvHint = null;
    target.mTvLatitude = null;
    target.mTvLongitude = null;
    target.mMapView = null;
    target.mShowMap = null;

    // The listeners are removed because each anonymous listener captures the activity; leaving
    // them attached would keep it reachable through the views.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    btnGetLocationView.setOnClickListener(null);
    btnGetLocationView = null;
  }
}
