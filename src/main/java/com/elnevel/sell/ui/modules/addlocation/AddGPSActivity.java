/*
 * Lets a user capture a store's GPS position on a map and submit it with an address. Once the map
 * loads, a single location fix from RxLocation fills in the latitude, longitude and address field
 * and centers the camera on that point. Dragging the map far enough replaces the stored
 * coordinates with the camera target and starts a reverse-geocode, whose result rewrites the
 * address. mLatitude and mLongitude are shared by every callback and are read on save, which posts
 * them with the text and user id and then routes to one of two screens. Pressing back twice within
 * two seconds closes the task.
 */
package com.elnevel.sell.ui.modules.addlocation;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elnevel.sell.CloseActivity;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityAddgpsBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.login.NoClerkPerActivity;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.location.RxLocation;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.shared.helper.DateHelper;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class AddGPSActivity extends BaseFrameActivity implements
        AMap.OnMyLocationChangeListener,
        AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Window in milliseconds within which a second back press closes the task instead of showing
     * the exit hint.
     */
    private static final int TIME_INTERVAL = 2000;

    /**
     * User id sent with the submission; it is 0 when the intent lacks the id extra.
     */
    private long mUserId;
    /**
     * Chooses where goHome goes after a submission: the home screen when true, NoClerkPerActivity
     * otherwise.
     */
    private boolean hasModules;

    private ActivityAddgpsBinding mBinding;
    /**
     * Last known point, written by the location fix, the camera callback and the my-location
     * listener; both values start at 0, which the save check treats as no position yet.
     */
    private double mLatitude;
    private double mLongitude;

    private AMap aMap;
    private GeocodeSearch mGeocodeSearch;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate may finish before the layout is inflated
        if (mBinding != null) {
            mBinding.mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mBinding.mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras there is no user id to submit, so the screen closes before inflating the
        // layout, and mBinding stays null.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Toaster.show("缺少关键参数，无法提交门店位置");
            supportFinishAfterTransition();
            return;
        }
        mUserId = extras.getLong("id", 0L);
        hasModules = extras.getBoolean("extra", false);

        mBinding = ActivityAddgpsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The MapView must receive onCreate with the saved state before setupAMap calls getMap;
        // the other lifecycle overrides forward pause, resume, save and destroy to it in the same
        // way.
        mBinding.mapView.onCreate(savedInstanceState);
        setupAMap();

        // Tapping the address field only echoes its current text as a toast; throttleFirst drops
        // further taps within one second.
        RxView.clicks(mBinding.searchEdit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> Toaster.show(InputHelper.toString(mBinding.searchEdit)));

        // Manual relocation; taps within two seconds of the last accepted one are dropped, so
        // rapid taps start at most one fix request per window.
        RxView.clicks(mBinding.locationBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> getUseLocation());

        RxView.clicks(mBinding.saveBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> {
                    String name = InputHelper.toString(mBinding.searchEdit);
                    // The address must be non-empty and both coordinates strictly positive, so the
                    // initial 0,0 before any fix and any negative coordinate fall to the alert,
                    // which prints the current values.
                    if (!InputHelper.isEmpty(name) && mLatitude > 0 && mLongitude > 0) {
                        doSubmit(name);
                    } else {
                        showAlertDialog("未获取到有效的位置信息，请检查是否开启定位权限或是否开启或具备GPS功能！[ Longitude：" + mLongitude + " Latitude：" + mLatitude + " ]");
                    }
                });

    }

    private void setupAMap() {
        try {
            if (aMap == null) {
                aMap = mBinding.mapView.getMap();
            }
            // Registers this activity to receive reverse-geocode results in onRegeocodeSearched;
            // if an AMapException is thrown, the remaining setup below is skipped and only logged.
            mGeocodeSearch = new GeocodeSearch(this);
            mGeocodeSearch.setOnGeocodeSearchListener(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 显示默认的定位按钮
            aMap.getUiSettings().setZoomControlsEnabled(true);// 显示缩放按钮

            // The built-in my-location layer stays off; positioning comes from getUseLocation,
            // which draws its own marker.
            aMap.setMyLocationEnabled(false);
            aMap.setOnMyLocationChangeListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnCameraChangeListener(this);
        } catch (AMapException e) {
            Timber.e(e);
        }
    }

    /**
     * Shows the wait dialog, then posts latitude, longitude, the given address and the user id as
     * a JSON body. Both success branches reach goHome through the alert's callback, while a
     * failure only shows the error message and keeps the screen open.
     */
    private void doSubmit(String collectPosition) {
        showWaitDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("latitude", mLatitude);
        jsonObject.addProperty("longitude", mLongitude);
        jsonObject.addProperty("address", collectPosition);
        jsonObject.addProperty("userId", mUserId);
        RestProvider.getNormalApiService().collectionStoreLocation(RestConstant.parseJson(jsonObject.toString()))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {

                    @Override
                    public void successfully(ApiResponse data) {
                        dismissWaitDialog();
                        // 1018: 已提交过定位信息
                        if (data.getCode() == 1018) {
                            showAlertDialog("您已经提交过GPS定位信息，无需重复提交！", AddGPSActivity.this::goHome);
                        } else {
                            showAlertDialog("门店位置采集成功！", AddGPSActivity.this::goHome);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());

                    }
                });
    }

    private void goHome() {
        if (hasModules) {
            ActivityHelper.goHome(AddGPSActivity.this);
        } else {
            ActivityHelper.go(AddGPSActivity.this, NoClerkPerActivity.class);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Fills the coordinates and the address field from the location and its extras; the field
        // shows N/A when the location carries no extras bundle.
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();

            Bundle bundle = location.getExtras();
            String address = "N/A";
            if (bundle != null) {
                address = bundle.getString("Address");
            }
            mBinding.searchEdit.setText(address);
        } else {
            Toaster.show("获取位置信息！[ 请检查是否开启定位功能 ]");
        }
    }

    @Override
    public void onMapLoaded() {
        // The first fix is requested only after the map has loaded, so the marker and camera
        // animation have a ready map to act on.
        getUseLocation();
    }

    /**
     * take(1) ends the stream after one fix, so each call gives a single update. The subscription
     * is disposed at ON_DESTROY, and both the success and the error path close the wait dialog
     * opened here.
     */
    private void getUseLocation() {
        showWaitDialog("定位中...");
        RxLocation.get().listenForUpdates()
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(locationDao -> {
                    dismissWaitDialog();
                    // Stores the fix as the position to submit, drops a marker there and animates
                    // to zoom 17 centered on it.
                    double latitude = Double.parseDouble(locationDao.getLatitude());
                    double longitude = Double.parseDouble(locationDao.getLongitude());
                    mLatitude = latitude;
                    mLongitude = longitude;
                    LatLng latLng = new LatLng(latitude, longitude);//创建LatLng对象（用于传递经纬度坐标）
                    aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_me)));//添加打点
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(//可视化放大
                            new CameraPosition(latLng, 17, 0, 0)
                    ));
                    mBinding.searchEdit.setText(locationDao.getAddress());
                }, throwable -> {
                    dismissWaitDialog();
                    Toaster.show(throwable.getMessage());
                });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Distance in meters from the previously stored point to the new camera target. The stored
        // point is overwritten before the check, so every camera move updates the submit position
        // even when no lookup follows.
        LatLng latLng = cameraPosition.target;
        LatLng old = new LatLng(mLatitude, mLongitude);
        float v = AMapUtils.calculateLineDistance(old, latLng);

        mLatitude = latLng.latitude;
        mLongitude = latLng.longitude;

        // Only moves of 60 m or more zoom to 18 and reverse-geocode within a 200 m radius; a 40 m
        // nudge, for example, leaves the address text unchanged. If the zoom animation ends with
        // another call here, its target equals the stored point, so the distance is near 0 and no
        // second lookup starts.
        if (v >= 60) {
            //将地图移向指定的点，并调整指定的缩放比例
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(latLng, 18, 0, 0)
            ));
            mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(mLatitude, mLongitude), 200, GeocodeSearch.AMAP));
            showWaitDialog();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Closes the wait dialog opened in onCameraChangeFinish; only code 1000 goes on to read
        // the result, and any other code is shown in a toast.
        dismissWaitDialog();
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && !InputHelper.isEmpty(regeocodeResult.getRegeocodeAddress().getFormatAddress())) {
                String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                if (!InputHelper.isEmpty(addressName)) {
                    mBinding.searchEdit.setText(addressName);
                }
            } else {
                Toaster.show("查询不到位置信息！[ " + i + " ]");
            }
        } else {
            Toaster.show("获取当前位置失败！[ " + i + " ]");
        }
    }

    // 记录上次点击返回键的时间
    private long mBackPressed;

    @Override
    public boolean handleBackPress() {
        // mBackPressed starts at 0, so the first press only shows the hint. For example, presses
        // at 10000 and 11500 ms satisfy 10000 + 2000 > 11500 and launch CloseActivity, while a
        // second press at 12500 ms only shows the hint again.
        if (mBackPressed + TIME_INTERVAL > DateHelper.getNowMillis()) {
            Intent intent = new Intent(this, CloseActivity.class);
            // NEW_TASK combined with CLEAR_TASK removes every activity of the current task before
            // CloseActivity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            Toaster.show(getString(R.string.exit_msg));
        }
        // Recorded on every press, so each hint restarts the two-second window.
        mBackPressed = DateHelper.getNowMillis();
        return false;
    }
}
