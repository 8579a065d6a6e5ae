/*
 * Supplies device locations as RxJava Observables of LocationDao, using the Baidu location client
 * for the fix and an AMap reverse-geocode query when a fix arrives with coordinates but no city or
 * city code. A lazily built singleton owns one LocationClient, and both public entry points pass
 * through handlePermissions, which checks permissions and the location service, stamps a new
 * serial number, and then either replays a recent fix cached in SharedPreferences or subscribes a
 * LocationRetriever. Each converted fix is written to three preference keys by putPrefs, while
 * failures clear those keys and post an error report through RestProvider. A retriever emits one
 * LocationDao and then completes, even on failure, where the DAO is built from the serial number
 * alone.
 */
package com.lorritia.core.provider.location;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MapHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.hjq.permissions.XXPermissions;
import com.obmemex.shared.AppCompat;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.prefs.SpHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 百度定位
 */
class BaiduLocation implements LocationManager {

    /**
     * Double-checked locking singleton; volatile makes other threads see the fully constructed
     * instance once the reference is set.
     */
    private static volatile BaiduLocation sINSTANCE;

    /**
     * Single Baidu client shared by every LocationRetriever, each of which starts it on subscribe
     * and stops it on disposal.
     */
    private final LocationClient mLocationClient;
    /**
     * JSON object text mapping Baidu city codes to replacement codes; formatCityCode fills in a
     * built-in map when this is empty.
     */
    private String mBaiduFormatCityCode;
    /**
     * Age limit, in seconds, within which listenForUpdates may reuse the cached fix.
     */
    private final int mRetrieveInterval;
    /**
     * Request id of "LB", the version code and a millisecond timestamp, regenerated on every
     * permitted request and shared by all retrievers, so a newer request replaces it for one still
     * in flight.
     */
    private String mSerialNumber;

    /**
     * Keeps the application context only, and reads the interval once; later changes to
     * DzgGlobal's interval are not seen by this instance.
     */
    private BaiduLocation(Context context) throws Exception {
        mLocationClient = new LocationClient(context.getApplicationContext());
        mBaiduFormatCityCode = DzgGlobal.get().getBaiduFormatCityCode();
        mRetrieveInterval = DzgGlobal.get().getLocationInterval();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static BaiduLocation getInstance(Context context) throws Exception {
        if (sINSTANCE == null) {
            synchronized (BaiduLocation.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new BaiduLocation(context);
                }
            }
        }
        return sINSTANCE;
    }


    /**
     * One-shot request that never consults the cache.
     */
    @Override
    public Observable<LocationDao> retrieveCurrentLocation() {
        return handlePermissions(true);
    }

    @Override
    public Observable<LocationDao> listenForUpdates() {
        return handlePermissions(false);
    }

    @Override
    public void setOption(ClientOption option) {
        // Applies to the shared client, so it governs every retriever's later start.
        mLocationClient.setLocOption(option.getBaiduOption());
    }

    @Override
    public void shutDown() {
        // Stops the client if running and clears the cached fix, but leaves sINSTANCE set so the
        // same object is reused afterwards.
        synchronized (BaiduLocation.class) {
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
            removePrefs();
        }
    }

    /**
     * 验证权限
     */
    private Observable<LocationDao> handlePermissions(boolean isRetrieve) {
        // Both coarse and fine location permissions must be granted; otherwise control falls
        // through to the error at the end.
        if (XXPermissions.isGranted(AppCompat.get(),
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // A further check through MapHelper on the content resolver; failing it also leads to
            // the error path.
            if (MapHelper.enabled(AppCompat.get().getContentResolver())) {
                mSerialNumber = "LB" + AppHelper.getVersionCode() + DateHelper.getNow("yyyyMMddHHmmssSSS");
                if (isRetrieve) {
                    return Observable.create(new LocationRetriever(mLocationClient));
                }

                // With no stored time the default is now, so the interval is 0 and fails the
                // strictly-positive test, forcing a fresh fix.
                long requestTimeMillis = SpHelper.getLong("request_location2_time", DateHelper.getNowMillis());
                long intervalMils = DateHelper.getNowMillis() - requestTimeMillis;
                long intervalSeconds = TimeUnit.MILLISECONDS.toSeconds(intervalMils);
                LocationDao location = JsonHelper.fromJson(SpHelper.getString("request_location2_data"),
                        LocationDao.class);
                // Example: a fix stored 30 seconds ago with an interval limit of 60 gives 0 < 30
                // <= 60, and with longitude, latitude and city code present it is replayed.
                if (null != location &&
                        (intervalSeconds > 0 && intervalSeconds <= mRetrieveInterval) &&
                        !InputHelper.isEmpty(location.getLongitude()) &&
                        !InputHelper.isEmpty(location.getLatitude()) &&
                        !InputHelper.isEmpty(location.getCityCode())) {
                    // Mode 5 marks a cache replay; putPrefs with true rewrites only the header, so
                    // the cache age still counts from the original fix.
                    location.setMode(5);
                    putPrefs(location, true);
                    Timber.tag("RxLocation").d(
                            "interval=" + intervalSeconds + " listenForUpdates:\n%s",
                            JsonHelper.toJson(location));
                    return Single.just(location).toObservable();
                }
                return Observable.create(new LocationRetriever(mLocationClient));
            }
        }
        removePrefs();
        return Observable.error(new Throwable("未开启定位功能或未允许定位权限，无法定位！"));
    }

    /**
     * Performs one subscription's fetch; constructing it clears the cached keys, so the old fix is
     * dropped before the new one arrives.
     */
    final class LocationRetriever implements ObservableOnSubscribe<LocationDao> {

        private final LocationClient mLocationClient;
        private BDAbstractLocationListener mListener;
        private GeocodeSearch mGeocodeSearch;

        LocationRetriever(LocationClient client) {
            mLocationClient = client;
            removePrefs();
        }

        @Override
        public void subscribe(ObservableEmitter<LocationDao> emitter) {
            // 定位
            mListener = new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Callbacks arriving after disposal, including after onComplete, are ignored.
                    if (emitter.isDisposed()) {
                        return;
                    }

                    LocationDao loc = toLoc(location);
                    // Reverse geocoding runs only for positive latitude and longitude with a
                    // missing city or city code; otherwise the Baidu result, complete or bare, is
                    // emitted directly.
                    if (location != null &&
                            location.getLatitude() > 0 && location.getLongitude() > 0 &&
                            (InputHelper.isEmpty(loc.getCityCode()) || InputHelper.isEmpty(loc.getCity()))) {
                        reGeocodeSearch(emitter, new LatLonPoint(location.getLatitude(), location.getLongitude()));
                    } else {
                        emitter.onNext(loc);
                        emitter.onComplete();
                    }
                }
            };
            // The listener is registered before start so the first callback cannot be missed.
            mLocationClient.registerLocationListener(mListener);
            synchronized (LocationRetriever.class) {
                mLocationClient.start();
            }

            // Disposal, whether by unsubscribe or after completion, unregisters the listener and
            // stops the shared client.
            emitter.setDisposable(Disposable.fromAction(this::removeListener));
        }

        /**
         * 逆地理查询
         */
        private void reGeocodeSearch(ObservableEmitter<LocationDao> emitter, LatLonPoint latLonPoint) {
            try {
                // The GeocodeSearch is created once per retriever and reused; only its listener is
                // replaced on each call.
                if (mGeocodeSearch == null) {
                    mGeocodeSearch = new GeocodeSearch(AppCompat.get());
                }
                mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                    }

                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                        // A null result is reported with the result code and "NA", and the
                        // subscriber still gets a bare DAO rather than an error.
                        if (regeocodeResult == null) {
                            submitLocError(rCode + "-" +
                                    InputHelper.toNA(mSerialNumber) + "=NA");
                            emitter.onNext(new LocationDao(InputHelper.toNA(mSerialNumber)));
                            emitter.onComplete();
                        } else {
                            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                            // 1000 is the AMap search success code; any other code, or a missing
                            // address, is reported with the address JSON and yields a bare DAO.
                            if (1000 == rCode && address != null) {
                                emitter.onNext(toLoc(latLonPoint, address));
                            } else {
                                submitLocError(rCode + "-" +
                                        InputHelper.toNA(mSerialNumber) + "=" + JsonHelper.toJson(address));
                                emitter.onNext(new LocationDao(InputHelper.toNA(mSerialNumber)));
                            }
                            emitter.onComplete();
                        }
                    }
                });
                // Searches within 200 metres of the point, with coordinates treated as AMap's
                // type.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                        GeocodeSearch.AMAP);
                mGeocodeSearch.getFromLocationAsyn(query);
            } catch (AMapException e) {
                submitLocError(e.getErrorCode() + "-" +
                        InputHelper.toNA(mSerialNumber) + "=" + e.getErrorMessage());
                emitter.onNext(new LocationDao(InputHelper.toNA(mSerialNumber)));
                emitter.onComplete();
            }
        }

        /**
         * Detaching the geocode listener stops a late AMap result from reaching a disposed
         * emitter.
         */
        private void removeListener() {
            if (mListener != null) {
                mLocationClient.unRegisterLocationListener(mListener);
            }

            if (mGeocodeSearch != null) {
                mGeocodeSearch.setOnGeocodeSearchListener(null);
            }

            synchronized (LocationRetriever.class) {
                // Stops the shared client, which also affects any other retriever still waiting on
                // it.
                mLocationClient.stop();
            }
        }
    }


    private void putPrefs(LocationDao location, boolean isExistsCache) {
        // A new fix (false) becomes the cache with a fresh timestamp; a replay (true) keeps both
        // untouched.
        if (!isExistsCache) {
            SpHelper.put("request_location2_data", JsonHelper.toJson(location));
            SpHelper.put("request_location2_time", DateHelper.getNowMillis());
        }
        // The header always reads like id=…|sId=…|latLon=longitude,latitude|mode=… with longitude
        // first.
        SpHelper.put("location2_header", "id=" + location.getId()
                + "|sId=" + location.getSId()
                + "|latLon=" + location.getLongitude() + "," + location.getLatitude()
                + "|mode=" + location.getMode());
    }

    private void removePrefs() {
        // Clears all three keys so no stale cache or header survives.
        SpHelper.removeKey("request_location2_time");
        SpHelper.removeKey("location2_header");
        SpHelper.removeKey("request_location2_data");
    }


    /**
     * 百度定位
     */
    private LocationDao toLoc(BDLocation location) {
        // A null Baidu result yields a DAO carrying only the serial number.
        if (location == null) {
            return new LocationDao(InputHelper.toNA(mSerialNumber));
        }

        int locType = location.getLocType();
        // Type 167, or any non-positive coordinate, counts as failure and is reported with its
        // type, message, serial number and full result JSON.
        if (locType == 167 || !(location.getLatitude() > 0 && location.getLongitude() > 0)) {
            submitLocError(locType + "(" + getLocationResultMsg(locType) + "-"
                    + InputHelper.toNA(mSerialNumber) + ")=" + JsonHelper.toJson(location));
            return new LocationDao(InputHelper.toNA(mSerialNumber));
        }

        // Mode 1 marks a Baidu fix; the city code goes through formatCityCode while the raw code
        // is kept in a later argument, and the address reads "address(description)".
        LocationDao loc = new LocationDao(InputHelper.toNA(mSerialNumber),
                InputHelper.toNA(location.getLocationID()),
                InputHelper.toEmpty(location.getLongitude()),
                InputHelper.toEmpty(location.getLatitude()),
                InputHelper.toEmpty(location.getAddrStr()) + "("
                        + InputHelper.toEmpty(location.getLocationDescribe()) + ")",
                InputHelper.toEmpty(location.getCity()),
                InputHelper.toEmpty(location.getProvince()),
                // 采用百度
                formatCityCode(InputHelper.toEmpty(location.getCityCode())),
                InputHelper.toEmpty(location.getDistrict()),
                InputHelper.toEmpty(location.getAdCode()),
                1, InputHelper.toEmpty(location.getCityCode()), InputHelper.toEmpty(location.getTown()),
                InputHelper.toEmpty(location.getStreet()), InputHelper.toEmpty(location.getStreetNumber()));
        // Every successful Baidu fix replaces the cache and timestamp.
        putPrefs(loc, false);
        Timber.tag("RxLocation").e("BaiDu:\n%s", JsonHelper.toJson(loc));
        return loc;
    }

    /**
     * 高德逆地理查询结果转换
     */
    private LocationDao toLoc(LatLonPoint latLonPoint, RegeocodeAddress address) {
        String cityCode = address.getCityCode();
        // Mode 3 marks an AMap reverse-geocode result, with "reGeocode" as its location id and the
        // Baidu coordinates kept.
        LocationDao loc = new LocationDao(InputHelper.toNA(mSerialNumber),
                InputHelper.toNA("reGeocode"),
                InputHelper.toEmpty(latLonPoint.getLongitude()),
                InputHelper.toEmpty(latLonPoint.getLatitude()),
                address.getFormatAddress(),
                address.getCity(),
                address.getProvince(),
                cityCode,
                address.getDistrict(),
                address.getAdCode(), 3, "", InputHelper.toEmpty(address.getTownship()));
        // A result without a city code is not cached, and any earlier cache is cleared instead.
        if (InputHelper.isEmpty(cityCode)) {
            removePrefs();
        } else {
            putPrefs(loc, false);
        }
        Timber.tag("RxLocation").e("BaiDu_GeocodeSearch:\n%s", JsonHelper.toJson(loc));
        return loc;
    }

    private String formatCityCode(String code) {
        // 修正百度maps错误的城市代码
        if (InputHelper.isEmpty(mBaiduFormatCityCode)) {
            // Built-in fallback map, stored in the field so later calls reuse it without
            // reloading.
            mBaiduFormatCityCode = "{\"77\":\"1833\",\"369\":\"0818\",\"331\":\"0830\",\"186\":\"0831\",\"242\":\"0832\",\"78\":\"0813\",\"239\":\"0827\",\"79\":\"0833\",\"329\":\"0839\",\"248\":\"1832\",\"80\":\"0834\",\"73\":\"0836\",\"81\":\"0812\",\"74\":\"0838\",\"240\":\"0816\",\"75\":\"028\",\"330\":\"0825\",\"185\":\"0837\",\"241\":\"0826\",\"76\":\"0835\",\"291\":\"0817\"}";
        }
        // Parsed on every call; the code is the default value, so an unlisted code passes through
        // unchanged, while under the built-in map 75 becomes 028.
        JsonObject formatCityCodeObj = JsonHelper.parse(mBaiduFormatCityCode).getAsJsonObject();
        return InputHelper.toEmpty(JsonHelper.getString(formatCityCodeObj, code, code));
    }

    /**
     * 百度定位结果码说明
     */
    private String getLocationResultMsg(int locType) {
        String msg;
        // Turns a Baidu result type into the Chinese text used in error reports; unlisted types
        // get the generic unknown-error text.
        switch (locType) {
            case 61:
                msg = "GPS定位结果，GPS定位成功";
                break;
            case 62:
                msg = "无法获取有效定位依据，定位失败，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位";
                break;
            case 63:
                msg = "网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位";
                break;
            case 66:
                msg = "离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果";
                break;
            case 67:
                msg = "离线定位失败";
                break;
            case 69:
                msg = "定位失败，请检查定位服务开关是否打开";
                break;
            case 70:
                msg = "定位失败，请检查是否授予定位权限";
                break;
            case 71:
                msg = "定位失败，请检查定位服务开关是否打开，以及是否授予定位权限";
                break;
            case 161:
                msg = "网络定位结果，网络定位成功";
                break;
            case 162:
                msg = "请求串密文解析失败，一般是由于客户端SO文件加载失败造成，请严格参照开发指南或demo开发，放入对应SO文件";
                break;
            case 167:
                msg = "服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位";
                break;
            case 505:
                msg = "AK不存在或者非法，请按照说明文档重新申请AK";
                break;
            default:
                msg = "未知异常";
        }
        return msg;
    }

    /**
     * 记录错误信息
     */
    private void submitLocError(String info) {
        // Clears the cache before the empty check, so even an empty report invalidates the stored
        // fix.
        removePrefs();
        if (InputHelper.isEmpty(info)) {
            return;
        }

        JsonObject errObj = new JsonObject();

        // 员工工号
        errObj.addProperty("emp_code", UserPrefs.isLogin() ? UserPrefs.getEmpCode() : "");
        // 应用版本号
        errObj.addProperty("app_version", AppHelper.getVersionName());
        // 功能定位实例码
        errObj.addProperty("error_service", UserPrefs.isLogin() ? DzgGlobal.get().getModelCode() : "");
        // 手机型号
        errObj.addProperty("phone_model", AppHelper.getDeviceDescription());
        // 手机号码
        errObj.addProperty("phone_num", UserPrefs.getUsername());
        // 手机系统（1.Android）
        errObj.addProperty("phone_type", "1");
        // 手机系统版本号
        errObj.addProperty("os_version", Build.VERSION.RELEASE);
        // 错误类型
        errObj.addProperty("error_type", "1");
        // 备注
        errObj.addProperty("remark", info);
        // Fire-and-forget; both callbacks are empty, so the outcome of the report never reaches
        // the location Observable.
        RestProvider.getQueryApiService()
                .locationError(RestConstant.parseJson(errObj))
                .subscribe(result -> {
                }, throwable -> {
                });
    }

}
