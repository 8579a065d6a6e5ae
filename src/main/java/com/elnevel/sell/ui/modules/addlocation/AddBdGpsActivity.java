/*
 * Lets the user fix a store location on a map and submit it with an address for one user id.
 * onCreate reads the id and module flag from the intent extras and wires throttled button clicks.
 * Once the map has loaded, it asks for a single device location. That fix sets the coordinates,
 * the address field and the camera, and then createGeoCoder makes every pan that ends at least 60
 * m away be reverse-geocoded. mLatitude and mLongitude are shared by all these callbacks and are
 * what the save button sends; after a successful submit, hasModules decides where the user goes
 * next.
 */
package com.elnevel.sell.ui.modules.addlocation;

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
import com.elnevel.sell.CloseActivity;
import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityAddgpsBdBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.elnevel.sell.ui.modules.login.NoClerkPerActivity;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.location.RxLocation;
import com.lorritia.core.provider.rest.DzgProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 百度地图获取
 */
public class AddBdGpsActivity extends BaseFrame2Activity {
    /**
     * Stays null when the activity finishes early for missing extras, which onDestroy checks for.
     */
    private ActivityAddgpsBdBinding mBinding;
    private BaiduMap mBaiduMap;
    /**
     * Created by the first createGeoCoder call, reused afterwards and released in onDestroy.
     */
    private GeoCoder mGeoCoder;
    /**
     * Start at 0.0 and are overwritten by each location fix and each successful reverse geocode;
     * the save check and doSubmit read them.
     */
    @State
    double mLatitude;
    @State
    double mLongitude;
    @State
    long mUserId;
    @State
    boolean hasModules;

    public AddBdGpsActivity() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mBinding.bdMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mBinding.bdMapView.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras there is no user id to submit, so the activity closes before any layout
        // or map setup.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            supportFinishAfterTransition();
            return;
        }
        mUserId = b.getLong("id", 0);
        hasModules = b.getBoolean("extra", false);
        mBinding = ActivityAddgpsBdBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Tapping the address field only toasts its text; throttleFirst drops taps within a second
        // of the last accepted one.
        RxView.clicks(mBinding.searchEdit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> toast(InputHelper.toString(mBinding.searchEdit)));
        RxView.clicks(mBinding.locationBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> getUseLocation());
        RxView.clicks(mBinding.saveBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> {
                    String address = InputHelper.toString(mBinding.searchEdit);
                    // Submits only with a non-empty address and both coordinates strictly
                    // positive; the initial 0.0 values before any fix fail this check and show the
                    // alert.
                    if (!InputHelper.isEmpty(address)
                            && mLatitude > 0 && mLongitude > 0) {
                        doSubmit(address);
                    } else {
                        showAlertDialog("未获取到有效的位置信息，请检查是否开启定位权限或是否开启或具备GPS功能！");
                    }
                });
        try {
            // Privacy consent is given to both the map and the location clients before the map is
            // used; if any setup step throws, it is logged and no map-loaded callback is
            // registered.
            SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
            LocationClient.setAgreePrivacy(true);
            // 对 MapView 进行配置
            //从 mMapView 中得到 BaiduMap 对象
            mBaiduMap = mBinding.bdMapView.getMap();
            //设置地图类型
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            //开启定位图层
            mBaiduMap.setMyLocationEnabled(true);
            // 设置地图加载完成回调
            mBaiduMap.setOnMapLoadedCallback(this::getUseLocation);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Takes only the first location update, on the io scheduler, and handles it on the main thread
     * until ON_DESTROY. Either outcome hides the wait dialog; an error is logged and toasted.
     */
    private void getUseLocation() {
        showWaitDialog("定位中...");
        RxLocation.get().listenForUpdates()
                .take(1)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(autodispose2.AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(location -> {
                    dismissWaitDialog();
                    // The provider supplies the coordinates as strings, so they are parsed here.
                    double latitude = Double.parseDouble(location.getLatitude());
                    double longitude = Double.parseDouble(location.getLongitude());
                    mLatitude = latitude;
                    mLongitude = longitude;
                    MyLocationData locData = new MyLocationData.Builder().accuracy(0)
                            .latitude(latitude).longitude(longitude).build();
                    //设置定位数据, 只有先允许定位图层后设置数据才会生效，参见 {@link #setMyLocationEnabled(boolean)}
                    mBaiduMap.setMyLocationData(locData);
                    mBinding.searchEdit.setText(location.getAddress());
                    // 创建当前位置点
                    LatLng currentLatLang = new LatLng(latitude, longitude);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(currentLatLang, 17f));
                    // The pan listener is attached only here, so map moves made before the first
                    // fix request no reverse geocode.
                    createGeoCoder();
                }, throwable -> {
                    Timber.e(throwable);
                    dismissWaitDialog();
                    toast(throwable.getMessage());
                });
    }

    private void createGeoCoder() {
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
        }
        //创建地理编码监听实例
        OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The result is moved to the UI thread through uiHandler before views and the
                // stored coordinates are touched.
                uiHandler.post(() -> {
                    dismissWaitDialog();
                    // On a null or failed result, the stored coordinates and address stay as they
                    // were and only a toast is shown.
                    if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        LatLng latLng = reverseGeoCodeResult.getLocation();
                        mLatitude = latLng.latitude;
                        mLongitude = latLng.longitude;
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18f));
                        mBinding.searchEdit.setText(reverseGeoCodeResult.getAddress());
                    } else {
                        toast("该位置范围内无信息");
                    }
                });
            }
        };
        //设置查询结果监听者
        mGeoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Compares the new map centre with the stored point. For example, a pan ending
                // about 100 m away gives a distance of 60 or more, so a reverse geocode within 500
                // m of the centre is requested; a 40 m nudge does nothing. The zoom animations
                // started here end near the stored point, so they request no lookup.
                uiHandler.post(() -> {
                    if (status == null) {
                        return;
                    }
                    LatLng target = status.target;
                    double distance = getDistance(new LatLng(mLatitude, mLongitude), target);
                    // 移动距离大于60米才刷新
                    if (distance >= 60) {
                        showWaitDialog();
                        // The wait dialog shown here is hidden by the reverse-geocode listener on
                        // success and on failure alike.
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(target)
                                .newVersion(1)
                                .radius(500));
                    }
                });
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }
        });
    }

    /**
     * Measures the distance by converting both coordinates to map points. It returns -1 when an
     * input or a converted point is null, which the caller treats as below the 60 m threshold.
     */
    private double getDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return -1;
        }
        Point startPoint = CoordUtil.ll2point(start);
        Point endPoint = CoordUtil.ll2point(end);
        if (startPoint != null && endPoint != null) {
            return CoordUtil.getDistance(startPoint, endPoint);
        }
        return -1;
    }

    /**
     * Posts the stored coordinates, the given address and the user id as a JSON body. A success,
     * or result code 1018, shows an alert with goHome as its callback. Any other result shows its
     * message and the user stays on this screen.
     */
    private void doSubmit(String address) {
        showWaitDialog();
        JsonObject gg = new JsonObject();
        gg.addProperty("latitude", mLatitude);
        gg.addProperty("longitude", mLongitude);
        gg.addProperty("address", address);
        gg.addProperty("userId", mUserId);
        DzgProvider.getDzgRestService()
                .saveMemberGPS(RestConstant.parseJson(gg.toString()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse result) {
                        if (result.successfully()) {
                            showAlertDialog("门店位置采集成功！", AddBdGpsActivity.this::goHome);
                        } else if (result.code() == 1018) {
                            showAlertDialog("您已经提交过GPS定位信息，无需重复提交！", AddBdGpsActivity.this::goHome);
                        } else {
                            showAlertDialog(result.message());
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
            ActivityHelper.goHome(this);
        } else {
            ActivityHelper.go(this, NoClerkPerActivity.class);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 无参数启动时未创建布局
        if (mBinding != null) {
            // Ends the map view's lifecycle together with the activity, matching the onResume and
            // onPause forwarding.
            mBinding.bdMapView.onDestroy();
        }
        if (mGeoCoder != null) {
            // Releases the geocoder only if a location fix ever created it.
            mGeoCoder.destroy();
        }
        mBinding = null;
    }

    //退出应用
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second back press closes the app.
     */
    private static final int TIME_INTERVAL = 2000;

    @Override
    public void onBackPressed() {
        // The first press toasts and records the time. For example, with a press at t=10000 ms and
        // another at 11500, 10000+2000 > 11500, so CloseActivity starts in a cleared new task; a
        // second press at 12500 would only toast again. mBackPressed starts at 0, so the very
        // first press never closes.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            Intent intent = new Intent(this, CloseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
            return;
        }
        toast(getString(R.string.exit_msg));
        mBackPressed = System.currentTimeMillis();
    }
}
