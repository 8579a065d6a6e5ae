/*
 * Supplies device locations from the AMap location SDK as RxJava observables, through one lazily
 * created instance per process. A one-shot request always starts a fresh fix, while an update
 * request may reuse the last stored fix from shared preferences if it is recent enough and has
 * coordinates and a city code. A fresh fix goes through LocationRetriever, which starts the shared
 * client, turns the callback into a LocationDao, and falls back to reverse geocoding when the city
 * is missing. Usable results are cached as JSON, a timestamp and a header string. Failures clear
 * those keys, and failed fixes or geocodes are posted to the server as error reports.
 */
package com.lorritia.core.provider.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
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

class AMapLocation implements LocationManager {
    private final AMapLocationClient mLocationClient;
    /**
     * Read once at construction and compared against an age in whole seconds, so it is taken as a
     * number of seconds.
     */
    private final int mRetrieveInterval;
    /**
     * Set anew by each permitted request and read by toLoc and the error reports, so a later
     * request overwrites the value seen by an earlier retriever still running.
     */
    private String mSerialNumber;
    private static volatile AMapLocation sINSTANCE;

    /**
     * The application context keeps the singleton from holding an activity; a checked exception
     * from the client constructor reaches getInstance callers.
     */
    private AMapLocation(Context context) throws Exception {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mRetrieveInterval = DzgGlobal.get().getLocationInterval();
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is built; once it exists,
     * appContext is ignored.
     */
    public static AMapLocation getInstance(Context appContext) throws Exception {
        if (sINSTANCE == null) {
            synchronized (AMapLocation.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new AMapLocation(appContext);
                }
            }
        }
        return sINSTANCE;
    }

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
        // Every retriever shares this client, so the option applies to all of them.
        mLocationClient.setLocationOption(option.getAMapOption());
    }

    @Override
    public void shutDown() {
        synchronized (BaiduLocation.class) {
            // Cached preferences are only cleared when a running client is stopped; a stopped
            // client leaves them in place.
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stopLocation();
                removePrefs();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private Observable<LocationDao> handlePermissions(boolean isRetrieve) {
        // Both coarse and fine location must be granted; otherwise the cache is cleared and the
        // observable fails with a fixed message.
        if (XXPermissions.isGranted(AppCompat.get(), "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
            // Request serial: "LA", the version code, then a 17-digit timestamp down to
            // milliseconds; e.g. version code 15 gives "LA15" followed by those digits.
            mSerialNumber = "LA" + AppHelper.getVersionCode() + DateHelper.getNow("yyyyMMddHHmmssSSS");
            if (isRetrieve) return Observable.create(new LocationRetriever(mLocationClient));
            //判断时间间隔
            long requestTime = SpHelper.getLong("request_location2_time", DateHelper.getNowMillis());
            long diffTime = DateHelper.getNowMillis() - requestTime;
            long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(diffTime);
            LocationDao locationDao = JsonHelper.fromJson(SpHelper.getString("request_location2_data"), LocationDao.class);
            // E.g. with an interval of 60, a fix stored 45 s ago is reused, one stored 61 s ago or
            // at a later clock time (negative age) is not.
            if (locationDao != null && timeInSeconds > 0 && timeInSeconds <= mRetrieveInterval) {
                if (InputHelper.isEmpty(locationDao.getLongitude()) || InputHelper.isEmpty(locationDao.getLatitude()) || InputHelper.isEmpty(locationDao.getCityCode())) {
                    return Observable.create(new LocationRetriever(mLocationClient));
                }
                // Mode 6 marks a reused fix; only the header is rewritten, so the timestamp stays
                // and the cache still expires counting from the original fix.
                locationDao.setMode(6);
                putPrefs(locationDao, true);
                Timber.tag("RxLocation").d("interval=" + timeInSeconds + " listenForUpdates:\n%s", JsonHelper.toJson(locationDao));
                return Single.just(locationDao).toObservable();
            }
            return Observable.create(new LocationRetriever(mLocationClient));
        } else {
            removePrefs();
            return Observable.error(new Throwable("\u672a\u5141\u8bb8\u5b9a\u4f4d\u6743\u9650\uff0c\u65e0\u6cd5\u5b9a\u4f4d\uff01"));
        }
    }

    /**
     * isHeaderOnly true leaves the stored JSON and timestamp alone and refreshes just the header.
     */
    private void putPrefs(LocationDao locationDao, boolean isHeaderOnly) {
        if (!isHeaderOnly) {
            SpHelper.put("request_location2_data", JsonHelper.toJson(locationDao));
            SpHelper.put("request_location2_time", DateHelper.getNowMillis());
        }
        // The latLon part puts longitude before latitude.
        SpHelper.put("location2_header", "id=" + locationDao.getId() + "|sId=" + locationDao.getSId() + "|latLon=" + locationDao.getLongitude() + "," + locationDao.getLatitude() + "|mode=" + locationDao.getMode());
    }

    private void removePrefs() {
        SpHelper.removeKey("request_location2_time");
        SpHelper.removeKey("location2_header");
        SpHelper.removeKey("request_location2_data");
    }

    private LocationDao toLoc(com.amap.api.location.AMapLocation location) {
        // A null callback yields a placeholder holding only the serial, with no error report.
        if (location == null) return new LocationDao(InputHelper.toNA(mSerialNumber));
        int errorCode = location.getErrorCode();
        // Only error code 0 with positive latitude and longitude counts as a fix; e.g. code 0 with
        // latitude 0 is still reported and replaced by a placeholder.
        if (!(errorCode == 0 && location.getLatitude() > 0 && location.getLongitude() > 0)) {
            submitLocError(errorCode + "(" + location.getErrorInfo() + "-" + InputHelper.toNA(mSerialNumber) + ")=" + JsonHelper.toJson(location));
            return new LocationDao(InputHelper.toNA(mSerialNumber));
        }
        // Mode 2 marks a direct fix; "#" in the location detail becomes "&", and the address joins
        // province through AOI name with no separators.
        LocationDao loc = new LocationDao(
                InputHelper.toNA(mSerialNumber),
                InputHelper.toNA(location.getLocationDetail()).replaceAll("#", "&"),
                InputHelper.toEmpty(location.getLongitude()),
                InputHelper.toEmpty(location.getLatitude()),
                InputHelper.toEmpty(location.getProvince()) + InputHelper.toEmpty(location.getCity()) + InputHelper.toEmpty(location.getDistrict()) + InputHelper.toEmpty(location.getStreet()) + InputHelper.toEmpty(location.getStreetNum()) + InputHelper.toEmpty(location.getAoiName()),
                InputHelper.toEmpty(location.getCity()),
                InputHelper.toEmpty(location.getProvince()),
                InputHelper.toEmpty(location.getCityCode()),
                InputHelper.toEmpty(location.getDistrict()),
                InputHelper.toEmpty(location.getAdCode()),
                2, "", "", InputHelper.toEmpty(location.getStreet()), InputHelper.toEmpty(location.getStreetNum()));
        putPrefs(loc, false);
        Timber.tag("RxLocation").e("AMap:\n%s", JsonHelper.toJson(loc));
        return loc;
    }

    /**
     * Mode 4 marks a reverse-geocoded result; coordinates come from the queried point, not the
     * geocoder.
     */
    private LocationDao toLoc(LatLonPoint point, RegeocodeAddress location) {
        String cityCode = location.getCityCode();
        LocationDao loc = new LocationDao(
                InputHelper.toNA(mSerialNumber),
                InputHelper.toNA("reGeocode"),
                InputHelper.toEmpty(point.getLongitude()),
                InputHelper.toEmpty(point.getLatitude()),
                location.getFormatAddress(),
                location.getCity(),
                location.getProvince(),
                cityCode,
                location.getDistrict(),
                location.getAdCode(),
                4, "", InputHelper.toEmpty(location.getTownship()));
        //reGeocode 失败
        if (InputHelper.isEmpty(cityCode)) {
            // An empty city code clears the cache, so a failed geocode is never offered for reuse.
            removePrefs();
        } else {
            putPrefs(loc, false);
        }
        Timber.tag("RxLocation").e("AMap_GeocodeSearch:\n%s", JsonHelper.toJson(loc));
        return loc;
    }

    @SuppressLint("CheckResult")
    private void submitLocError(String remark) {
        // The cache is cleared even when the remark is empty and nothing is sent.
        removePrefs();
        if (InputHelper.isEmpty(remark)) return;
        JsonObject json = new JsonObject();
        // Employee and model codes are sent only for a logged-in user; otherwise empty strings.
        json.addProperty("emp_code", UserPrefs.isLogin() ? UserPrefs.getEmpCode() : "");
        json.addProperty("app_version", AppHelper.getVersionName());
        json.addProperty("error_service", UserPrefs.isLogin() ? DzgGlobal.get().getModelCode() : "");
        json.addProperty("phone_model", AppHelper.getDeviceDescription());
        json.addProperty("phone_num", UserPrefs.getUsername());
        json.addProperty("phone_type", "1");
        json.addProperty("os_version", Build.VERSION.RELEASE);
        json.addProperty("error_type", "1");
        json.addProperty("remark", remark);
        // Fire-and-forget: both result and error are ignored and the subscription is not kept.
        RestProvider.getQueryApiService()
                .locationError(RestConstant.parseJson(json))
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    /**
     * One instance per subscription; the constructor clears the cache so the coming fix replaces
     * it.
     */
    final class LocationRetriever implements ObservableOnSubscribe<LocationDao> {
        private final AMapLocationClient mLocationClient;
        private AMapLocationListener mListener;
        private GeocodeSearch mGeocodeSearch;

        LocationRetriever(AMapLocationClient client) {
            this.mLocationClient = client;
            removePrefs();
        }

        @Override
        public void subscribe(ObservableEmitter<LocationDao> emitter) {
            // Callbacks arriving after disposal are dropped so nothing is emitted to a disposed
            // emitter.
            mListener = location -> {
                if (emitter.isDisposed()) {
                    return;
                }
                LocationDao loc = toLoc(location);
                // Reverse geocoding is attempted only for a fix with positive coordinates that
                // still lacks a city code or city; every other case emits toLoc's result and
                // completes.
                if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0 && (InputHelper.isEmpty(loc.getCityCode()) || InputHelper.isEmpty(loc.getCity()))) {
                    reGeocodeSearch(emitter, new LatLonPoint(location.getLatitude(), location.getLongitude()));
                } else {
                    emitter.onNext(loc);
                    emitter.onComplete();
                }
            };
            mLocationClient.setLocationListener(mListener);
            // Start and stop both lock on LocationRetriever.class, so concurrent retrievers do not
            // start and stop the shared client at the same time.
            synchronized (LocationRetriever.class) {
                mLocationClient.startLocation();
            }
            // Disposal unregisters the listener and stops the shared client, which also halts
            // location for any other subscription using it.
            emitter.setDisposable(Disposable.fromAction(this::removeListener));
        }

        private void reGeocodeSearch(ObservableEmitter<LocationDao> emitter, LatLonPoint latLonPoint) {
            try {
                // The geocoder is built once per retriever and reused; its listener is replaced on
                // each search.
                if (mGeocodeSearch == null) {
                    mGeocodeSearch = new GeocodeSearch(AppCompat.get());
                }
                mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        if (result == null) {
                            // A null result is reported with "NA" and answered with a placeholder,
                            // so the stream still completes.
                            submitLocError(rCode + "-" + InputHelper.toNA(mSerialNumber) + "=NA");
                            //reGeocode 失败
                            emitter.onNext(new LocationDao(InputHelper.toNA(mSerialNumber)));
                            emitter.onComplete();
                            return;
                        }
                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        // 1000 is the only return code treated as success, and it also needs a
                        // non-null address.
                        if (1000 == rCode && regeocodeAddress != null) {
                            emitter.onNext(toLoc(latLonPoint, regeocodeAddress));
                        } else {
                            submitLocError(rCode + "-" + InputHelper.toNA(mSerialNumber) + "=" + JsonHelper.toJson(regeocodeAddress));
                            //reGeocode 失败
                            emitter.onNext(new LocationDao(InputHelper.toNA(mSerialNumber)));
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    }
                });
                // Searches within a 200 radius around the point, passing "autonavi" as the
                // coordinate type.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                mGeocodeSearch.getFromLocationAsyn(query);
            } catch (AMapException e) {
                submitLocError(e.getErrorCode() + "-" + InputHelper.toNA(mSerialNumber) + "=" + e.getErrorMessage());
                //reGeocode 失败
                emitter.onNext(new LocationDao(InputHelper.toNA(mSerialNumber)));
                emitter.onComplete();
            }
        }

        /**
         * Unregistering first stops further fixes from reaching this emitter before the client is
         * stopped.
         */
        private void removeListener() {
            if (mListener != null) {
                mLocationClient.unRegisterLocationListener(mListener);
            }
            if (mGeocodeSearch != null) {
                mGeocodeSearch.setOnGeocodeSearchListener(null);
            }
            synchronized (LocationRetriever.class) {
                mLocationClient.stopLocation();
            }
        }
    }
}
