/*
 * Lets the user pick a location on a Baidu map and returns it to the caller as a LocationDao. Once
 * the map loads, or when the relocate button is tapped, getUseLocation takes one device fix,
 * centres the map on it and fills mLocation. It then calls createGeoCoder, which wires a reverse
 * geocoder to map-move events. Each finished pan of more than 10 metres from the stored
 * coordinates triggers a reverse geocode whose result replaces mLocation and the stored
 * coordinates. The submit button hands back whichever mLocation was set last.
 */
package com.elnevel.sell.ui.modules.user;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.platform.comapi.basestruct.Point;
import com.elnevel.sell.databinding.ActivityChooseLocationBinding;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.lorritia.core.data.dao.LocationDao;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.location.RxLocation;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ChooseLocationActivity extends BaseFrame2Activity {

    /**
     * View binding inflated in onCreate and set to null in onDestroy after the map view has been
     * destroyed.
     */
    private ActivityChooseLocationBinding mBinding;

    private BaiduMap mBaiduMap;
    private GeoCoder mGeoCoder;
    /**
     * Latest chosen address; it stays null until the first fix or geocode result arrives, and
     * submit refuses to finish while it is null.
     */
    private LocationDao mLocation;
    /**
     * Coordinates of the last accepted point, from either the device fix or the geocode result;
     * finished map pans are measured against them to decide whether to geocode again.
     */
    private double mLatitude, mLongitude;
    private io.reactivex.rxjava3.disposables.Disposable mLocationDisposable;

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has its own lifecycle, so the activity must pass resume and pause on to it.
        mBinding.bdMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.bdMapView.onPause();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityChooseLocationBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());


        //初始化顶部导航
        mBinding.topbar.setTitle("位置选择", v -> onBackPressed());


        //初始化百度地图
        try {
            // Privacy consent is given to both the map SDK and the location client before the map
            // controller is fetched; any exception in this block is only logged.
            SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
            //初始化定位
            LocationClient.setAgreePrivacy(true);
            // 获取地图控制器
            mBaiduMap = mBinding.bdMapView.getMap();
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            mBaiduMap.setMyLocationEnabled(true);
            // The first fix is requested only after the map has loaded, so the marker and camera
            // move are applied to a ready map.
            mBaiduMap.setOnMapLoadedCallback(this::getUseLocation);
        } catch (Exception e) {
            Timber.e(e);
        }


        //重新定位
        RxView.clicks(mBinding.locationBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> getUseLocation());

        //提交选择
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> {
                    // A tap within a second of the last accepted one is dropped by throttleFirst;
                    // once mLocation is set, it is returned under the "extra" key with RESULT_OK.
                    if (mLocation == null) {
                        toast("定位失败，请重试");
                    } else {
                        Intent data = new Intent();
                        data.putExtra("extra", mLocation);
                        setResult(RESULT_OK, data);
                        supportFinishAfterTransition();
                    }
                });
    }

    /**
     * Shows a wait dialog and takes a single location update; on success it moves the marker and
     * camera there at zoom 17, stores the coordinates and address parts, then sets up the
     * geocoder, while an error dismisses the dialog and toasts its message.
     */
    private void getUseLocation() {
        showWaitDialog("定位中...");
        // Only the first fix is used. Until it arrives the subscription is disposed on ON_DESTROY,
        // not on pause.
        if (mLocationDisposable != null) mLocationDisposable.dispose();
        mLocationDisposable = RxLocation.get().listenForUpdates()
                .take(1)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(autodispose2.AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(it -> {
                    dismissWaitDialog();
                    // Latitude and longitude arrive as strings and are parsed here before use.
                    double lat = Double.parseDouble(it.getLatitude());
                    double lon = Double.parseDouble(it.getLongitude());
                    // Storing the fix before the camera moves matters: the pan that follows ends
                    // near these coordinates, so the 10 metre check in the map listener skips a
                    // reverse geocode for it.
                    mLatitude = lat;
                    mLongitude = lon;
                    //设置位置点
                    MyLocationData data = new MyLocationData.Builder()
                            .accuracy(0).latitude(lat)
                            .longitude(lon)
                            .build();
                    mBaiduMap.setMyLocationData(data);

                    String address = "所选位置：" + it.getAddress();
                    mBinding.locationText.setText(address);

                    //移动到相应位置
                    LatLng ll = new LatLng(lat, lon);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 17f));
                    mLocation = new LocationDao(InputHelper.toEmpty(it.getProvince()),
                            InputHelper.toEmpty(it.getCity()),
                            InputHelper.toEmpty(it.getDistrict()),
                            InputHelper.toEmpty(it.getTown()),
                            InputHelper.toEmpty(it.getStreet()),
                            InputHelper.toEmpty(it.getStreetNumber()));

                    //开始创建地图Geo对象
                    createGeoCoder();
                }, e -> {
                    Timber.e(e);
                    dismissWaitDialog();
                    toast(e.getMessage());
                });
    }

    /**
     * Reuses one GeoCoder across fixes but replaces both listeners on every call, so repeated
     * relocation leaves a single active pair. Reverse-geocode results and pan-finish events are
     * posted to uiHandler before they touch views or fields.
     */
    private void createGeoCoder() {
        //创建GeoCoder实例对象
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
        }
        //设置反地理编码结果监听
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                uiHandler.post(() -> {
                    dismissWaitDialog();
                    // A null result or any error code keeps the previous mLocation and coordinates
                    // and only shows a toast.
                    if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        toast("该位置范围内无信息");
                    } else {
                        //更新定位信息
                        LatLng ll = reverseGeoCodeResult.getLocation();
                        // The stored coordinates become the geocoded point, so the zoom-18
                        // animation below ends about zero metres away and does not start another
                        // request.
                        mLatitude = ll.latitude;
                        mLongitude = ll.longitude;
                        ReverseGeoCodeResult.AddressComponent detail = reverseGeoCodeResult.getAddressDetail();
                        Timber.e("AddressComponent: %s", JsonHelper.toJson(detail));
                        mLocation = new LocationDao(InputHelper.toEmpty(detail.province),
                                InputHelper.toEmpty(detail.city),
                                InputHelper.toEmpty(detail.district),
                                InputHelper.toEmpty(detail.town),
                                InputHelper.toEmpty(detail.street),
                                InputHelper.toEmpty(detail.streetNumber));
                        //移动到相应位置
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 18f));
                        String address = "所选位置：" + reverseGeoCodeResult.getAddress();
                        mBinding.locationText.setText(address);
                    }
                });
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                uiHandler.post(() -> {
                    if (mapStatus == null) return;
                    // Example: a pan ending 50 m from the stored point sends a request, while one
                    // ending 5 m away is ignored; getDistance returns -1 when a point is null or
                    // cannot be converted, which also counts as under 10 and skips.
                    LatLng latLng = mapStatus.target;
                    //当移动大于10米时，才重新定位并更新
                    if (getDistance(new LatLng(mLatitude, mLongitude), latLng) < 10) return;
                    // Asks for the address within a 500 m radius of the map centre; the dialog
                    // opened here is dismissed in the result listener.
                    showWaitDialog();
                    //发起反地理编码请求(经纬度->地址信息)
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(latLng)
                            .newVersion(1)
                            .radius(500));
                });
            }
        });
    }

    /**
     * Converts both LatLng values to map points with CoordUtil and measures the distance between
     * them; -1 signals a null input or a failed conversion.
     */
    private double getDistance(LatLng from, LatLng target) {
        if (from == null || target == null) return -1;
        Point pointFrom = CoordUtil.ll2point(from);
        Point pointTarget = CoordUtil.ll2point(target);
        if (pointFrom == null || pointTarget == null) return -1;

        return CoordUtil.getDistance(pointFrom, pointTarget);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed before the binding is dropped, and the geocoder is released
        // only if a fix ever created it.
        mBinding.bdMapView.onDestroy();
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mBinding = null;
    }

}
