/*
 * Wraps two third-party location SDKs behind one request call and turns each fix into a
 * LocationDao. On every request a global flag picks the AMap or BaiDu SDK, a fresh client is
 * configured from UpdateQuality, and a listener hands the first result to the caller's Consumer
 * and then unregisters itself. Both formatDao overloads store the resulting LocationDao and a
 * failure cause in DzgGlobal, and send failed fixes to the server through submitError. The client
 * fields are shared between requestLocationUpdate and stopLocationUpdates, and each request
 * replaces the client left by the previous one.
 */
package com.lorritia.core.provider.location;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.annimon.stream.function.Consumer;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.lorritia.core.data.dao.LocationDao;
import com.lorritia.core.helper.AppCompat;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonObject;

import timber.log.Timber;

// Easy interface to the location provider, handle all location tracking
class LocationRetriever {

    /**
     * May be null from the constructor; requestLocationUpdate then replaces it with a default
     * UpdateQuality before its first use.
     */
    private UpdateQuality updateQuality;
    /**
     * Holds the most recent BaiDu client so a later request or stopLocationUpdates can stop it.
     */
    private LocationClient baiDuClient;
    /**
     * Holds the most recent AMap client so the next request can destroy it and stopLocationUpdates
     * can stop it.
     */
    private AMapLocationClient aMapClient;

    LocationRetriever(UpdateQuality quality) {
        updateQuality = quality;
    }

    // Get a single location update
    public void get(Consumer<LocationDao> callback) {
        requestLocationUpdate(callback);
    }

    /**
     * Delivers the result asynchronously through the SDK listener, not on return, and at most once
     * per registered listener.
     */
    private void requestLocationUpdate(Consumer<LocationDao> callback) {
        try {
            // With defaults the fastest interval is 2000 ms, so both SDKs are configured for
            // continuous updates every 2000 ms rather than a single fix.
            if (updateQuality == null) updateQuality = new UpdateQuality();
            if (DzgGlobal.get().isAMapSdkEnable()) {
                // A new client is built on each request and replaces the field. The previous
                // client is released first.
                if (aMapClient != null) aMapClient.onDestroy();
                // The fastest update interval is passed as the SDK update period; with 0 or less
                // AMap switches to single positioning in getAMap.
                AMapLocationClient client = getAMap(AppCompat.get(),
                        updateQuality.getPriority(),
                        updateQuality.getFastestUpdateInterval());
                aMapClient = client;
                aMapClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        callback.accept(formatDao(aMapLocation));
                        // Unregistering after the first callback keeps the Consumer from being
                        // called again while the client keeps running.
                        client.unRegisterLocationListener(this);
                    }
                });
                if (aMapClient.isStarted()) aMapClient.stopLocation();
                aMapClient.startLocation();
            } else {
                // The old client is stopped before the field is overwritten, because after
                // reassignment it can no longer be reached.
                if (baiDuClient != null && baiDuClient.isStarted()) baiDuClient.stop();
                baiDuClient = getBaiDu(AppCompat.get(),
                        updateQuality.getPriority(),
                        (int) updateQuality.getFastestUpdateInterval());
                baiDuClient.registerLocationListener(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        callback.accept(formatDao(bdLocation));
                        baiDuClient.unRegisterLocationListener(this);
                    }
                    @Override
                    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
                        // These three success codes must stay the same as the ones
                        // formatDao(BDLocation) accepts, or the cause stored here and the one
                        // stored there will disagree.
                        boolean isSuccess = 61 == (locType) || 161 == (locType) || 66 == (locType);
                        if (!isSuccess) {
                            // Example: locType 62 with diagnosticType 4 gives "62_" followed by
                            // the matching diagnostic text.
                            String cause = locType + "_" + getLocDiagnosticMessage(locType, diagnosticType);
                            // The cause is cut to at most 2048 characters before it is stored
                            // globally.
                            DzgGlobal.get().setLocationCause(cause.substring(0, Math.min(cause.length(), 2048)));
                        } else {
                            // On success only the numeric code is stored as the cause.
                            DzgGlobal.get().setLocationCause(String.valueOf(locType));
                        }
                    }
                });
                // The start happens only after the listener is registered, so the first result is
                // not missed.
                if (!baiDuClient.isStarted()) baiDuClient.start();
            }
        } catch (Exception ex) {
            // getAMap and getBaiDu declare Exception; any failure here is only logged, and the
            // callback is then never called.
            Timber.e(ex);
        }
    }

    // Stop getting location events
    void stopLocationUpdates() {
        // Clients are stopped but kept, so the next request can release or replace them.
        if (baiDuClient != null && baiDuClient.isStarted()) {
            baiDuClient.stop();
        }
        if (aMapClient != null && aMapClient.isStarted()) {
            aMapClient.stopLocation();
        }
    }

    void removeLocationUpdates() {
    }

    private AMapLocationClient getAMap(Context app, LocationMode mode, long intervalTime) throws Exception {
        // The privacy consent calls come before the client is constructed, since the SDK checks
        // consent when the client is created.
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
        AMapLocationClient client = new AMapLocationClient(app);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Set to high precision and priority
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Speed sensor
        option.setSensorEnable(true);
        // Disallow mock locations
        option.setMockEnable(false);
        // Use Wifi
        option.setWifiScan(true);
        // Set to return address information
        option.setNeedAddress(true);
        // Position interval
        if (intervalTime > 0) {
            // Example: an interval of 2000 gives continuous positioning every 2000 ms, while 0
            // takes the single-fix branch below.
            option.setOnceLocation(false);
            option.setInterval(intervalTime);
        } else {
            // Set to single positioning
            option.setOnceLocation(true);
        }
        // The timeout is in milliseconds, so this is 20 seconds.
        option.setHttpTimeOut(20 * 1000);
        // With the cache off and no latest-once mode, each fix comes from a new positioning
        // request.
        option.setLocationCacheEnable(false);
        option.setOnceLocationLatest(false);

        client.setLocationOption(option);
        return client;
    }

    /**
     * The mode argument is not read; the location mode is fixed below.
     */
    private LocationClient getBaiDu(Context app, LocationMode mode, int intervalTime) throws Exception {
        SDKInitializer.setAgreePrivacy(app.getApplicationContext(), true);
        LocationClient.setAgreePrivacy(true);
        LocationClient client = new LocationClient(app.getApplicationContext());
        LocationClientOption option = new LocationClientOption();

        // Set to high precision and priority
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Enable using GPS
        option.setOpenGnss(true);
        // Ignore cache exceptions
        option.SetIgnoreCacheException(true);
        // Get position description
        option.setIsNeedLocationDescribe(true);
        // Allow simulated GPS
        option.setEnableSimulateGnss(true);
        // Get address information
        option.setIsNeedAddress(true);
        // Example: 500 ms gives a single fix, while the default 2000 ms sets a 2000 ms scan span
        // for continuous updates.
        if (intervalTime < 1000) {
            // Set as one-time positioning
            option.setOnceLocation(true);
            // Prefer accuracy for the first fix
            option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
            // No need to set real-time positioning intervals
            option.setScanSpan(0);
            client.setLocOption(option);
        } else {
            // Set as real-time positioning
            option.setOnceLocation(false);
            // Real-time positioning interval
            option.setScanSpan(intervalTime);
            client.setLocOption(option);
        }
        return client;
    }

    // Convert the location result to a LocationDao, reporting failures to the server
    private LocationDao formatDao(AMapLocation aMapLocation) {
        // A null location leaves isSuccess false, so every field is empty, but no cause is set and
        // nothing is sent to the server.
        boolean isSuccess = false;
        if (aMapLocation != null) {
            int errCode = aMapLocation.getErrorCode();
            // Error code 0 counts as success and clears any earlier global cause.
            if (errCode == 0) {
                isSuccess = true;
                DzgGlobal.get().setLocationCause("");
            } else {
                // The failure cause is error code, underscore, SDK error text, and it is both sent
                // to the server and stored globally.
                String cause = errCode + "_" + aMapLocation.getErrorInfo();
                submitError(cause);
                DzgGlobal.get().setLocationCause(cause);
            }
        }
        // Latitude
        String latitude = isSuccess ? String.valueOf(aMapLocation.getLatitude()) : "";
        // Longitude
        String longitude = isSuccess ? String.valueOf(aMapLocation.getLongitude()) : "";

        LocationDao dao = new LocationDao();
        dao.setAddress(isSuccess ? InputHelper.toEmpty(aMapLocation.getAddress()) : "");
        dao.setAdCode(isSuccess ? InputHelper.toEmpty(aMapLocation.getAdCode()) : "");
        dao.setCity(isSuccess ? InputHelper.toEmpty(aMapLocation.getCity()) : "");
        dao.setCityCode(isSuccess ? InputHelper.toEmpty(aMapLocation.getCityCode()) : "");
        dao.setDistrict(isSuccess ? InputHelper.toEmpty(aMapLocation.getDistrict()) : "");
        dao.setLatitude(InputHelper.toEmpty(latitude));
        dao.setLongitude(InputHelper.toEmpty(longitude));
        dao.setProvince(isSuccess ? InputHelper.toEmpty(aMapLocation.getProvince()) : "");
        dao.setStreet(isSuccess ? InputHelper.toEmpty(aMapLocation.getStreet()) : "");
        dao.setStreetNumber(isSuccess ? InputHelper.toEmpty(aMapLocation.getStreetNum()) : "");
        dao.setDescribe(isSuccess ? InputHelper.toEmpty(aMapLocation.getAoiName()) : "");
        // elapsedRealtime counts from device boot, so the age of this fix must be measured against
        // elapsedRealtime, not wall-clock time.
        dao.setUpdateTime(SystemClock.elapsedRealtime());
        // The AMap result never fills the town field.
        dao.setTown("");
        dao.setAMapSdk(true);
        // For AMap the old city code is the same raw value as the city code.
        dao.setOldCityCode(isSuccess ? InputHelper.toEmpty(aMapLocation.getCityCode()) : "");

        // Each conversion, failed or not, overwrites the last location held globally, so a failure
        // replaces a good earlier fix with empty fields.
        DzgGlobal.get().setLocationDao(dao);
        Timber.tag("RxLocation").e("AMap: %s", JsonHelper.toJson(dao));
        return dao;
    }

    private LocationDao formatDao(BDLocation bdLocation) {
        boolean isSuccess = false;
        if (bdLocation != null) {
            int locType = bdLocation.getLocType();
            // These three codes must match the ones treated as success in onLocDiagnosticMessage.
            isSuccess = 61 == (locType) || 161 == (locType) || 66 == (locType);
            if (isSuccess) {
                DzgGlobal.get().setLocationCause("");
            } else {
                // The cause text comes from getLocationResultMsg, which falls back to a fixed
                // message for codes it does not list.
                String cause = locType + "_" + getLocationResultMsg(locType);
                submitError(cause);
                DzgGlobal.get().setLocationCause(cause);
            }
        }
        // Latitude
        String latitude = isSuccess ? String.valueOf(bdLocation.getLatitude()) : "";
        // Longitude
        String longitude = isSuccess ? String.valueOf(bdLocation.getLongitude()) : "";

        LocationDao dao = new LocationDao();
        dao.setAddress(isSuccess ? InputHelper.toEmpty(bdLocation.getAddrStr()) : "");
        dao.setAdCode(isSuccess ? InputHelper.toEmpty(bdLocation.getAdCode()) : "");
        dao.setCity(isSuccess ? InputHelper.toEmpty(bdLocation.getCity()) : "");
        dao.setCityCode(isSuccess ? formatCityCode(bdLocation.getCityCode()) : "");
        dao.setDistrict(isSuccess ? InputHelper.toEmpty(bdLocation.getDistrict()) : "");
        dao.setLatitude(InputHelper.toEmpty(latitude));
        dao.setLongitude(InputHelper.toEmpty(longitude));
        dao.setProvince(isSuccess ? InputHelper.toEmpty(bdLocation.getProvince()) : "");
        dao.setStreet(isSuccess ? InputHelper.toEmpty(bdLocation.getStreet()) : "");
        dao.setStreetNumber(isSuccess ? InputHelper.toEmpty(bdLocation.getStreetNumber()) : "");
        dao.setUpdateTime(SystemClock.elapsedRealtime());
        dao.setTown(isSuccess ? InputHelper.toEmpty(bdLocation.getTown()) : "");
        dao.setDescribe(isSuccess ? InputHelper.toEmpty(bdLocation.getLocationDescribe()) : "");
        dao.setAMapSdk(false);
        dao.setOldCityCode(isSuccess ? InputHelper.toEmpty(bdLocation.getCityCode()) : "");

        DzgGlobal.get().setLocationDao(dao);
        Timber.tag("RxLocation").e("BaiDu: %s", JsonHelper.toJson(dao));
        return dao;
    }

    /**
     * Maps a BaiDu city code to another code through a JSON object keyed by the BaiDu code.
     */
    private String formatCityCode(String oldCityCode) {
        String format = DzgGlobal.get().getBaiduFormatCityCode();
        Timber.tag("RxLocation").d("FormatCityCode：%s", format);
        // A non-empty mapping from DzgGlobal replaces the built-in table completely; the two are
        // never merged.
        JsonObject maps = JsonHelper.parse(InputHelper.isEmpty(format) ? "{\"77\":\"1833\",\"369\":\"0818\",\"331\":\"0830\",\"186\":\"0831\",\"242\":\"0832\",\"78\":\"0813\",\"239\":\"0827\",\"79\":\"0833\",\"329\":\"0839\",\"248\":\"1832\",\"80\":\"0834\",\"73\":\"0836\",\"81\":\"0812\",\"74\":\"0838\",\"240\":\"0816\",\"75\":\"028\",\"330\":\"0825\",\"185\":\"0837\",\"241\":\"0826\",\"76\":\"0835\",\"291\":\"0817\"}" : format).getAsJsonObject();
        // The raw code is passed as the fallback value, so a code missing from the map is expected
        // to come back unchanged.
        String res = JsonHelper.getString(maps, oldCityCode, oldCityCode);
        Timber.tag("RxLocation").d("ChangeMap= " + oldCityCode + " res " + res);
        // toEmpty keeps a null result from reaching LocationDao.
        return InputHelper.toEmpty(res);
    }

    /**
     * Reports a failed fix to the server and returns without waiting; a failed request is only
     * logged.
     */
    private void submitError(String cause) {
        JsonObject object = new JsonObject();
        // Both the employee code and the service code are sent empty when no user is signed in.
        object.addProperty("emp_code", UserHelper.isSignin() ? UserCache.get().getUserEmpCode() : "");
        object.addProperty("app_version", "7.9.5.0509");
        object.addProperty("error_service", UserHelper.isSignin() ? DzgGlobal.get().getModelCode() : "");
        object.addProperty("phone_model", Build.MODEL);
        object.addProperty("phone_num", UserHelper.getNikeName());
        object.addProperty("phone_type", "1");
        object.addProperty("os_version", Build.VERSION.RELEASE);
        object.addProperty("error_type", "1");
        object.addProperty("remark", cause);
        // The success handler does nothing, so the caller gets no feedback on whether the report
        // reached the server.
        DzgProvider.getDzgRestService().gpsError(RestConstant.parseJson(object)).subscribe(result -> {
        }, throwable -> Timber.e(throwable));
    }

    /**
     * 获取定位诊断信息
     *
     * @param locType        定位结果类型
     * @param diagnosticType 诊断类型
     * @return 定位诊断信息
     */
    private String getLocDiagnosticMessage(int locType, int diagnosticType) {
        // Each case falls through to the checks of the following cases
        switch (locType) {
            // Example: locType 62 with diagnosticType 1 matches none of these checks, falls into
            // case 161 and returns its first message.
            case 62:
                if (diagnosticType == 4) {
                    return "定位失败，无法获取任何有效定位依据";
                }
                if (diagnosticType == 5) {
                    return "定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位";
                }
                if (diagnosticType == 6) {
                    return "定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试";
                }
                if (diagnosticType == 7) {
                    return "定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试";
                }
                if (diagnosticType == 9) {
                    return "定位失败，无法获取任何有效定位依据";
                }
            case 67:
                if (diagnosticType == 3) {
                    return "定位失败，请您检查您的网络状态";
                }
            case 161:
                if (diagnosticType == 1) {
                    return "定位失败，建议您打开GPS";
                }
                if (diagnosticType == 2) {
                    return "定位失败，建议您打开Wi-Fi";
                }
            case 167:
                if (diagnosticType == 8) {
                    return "定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限";
                }
                // Any locType from 62 to 167 whose diagnostic type has not matched by this point
                // ends here.
                return "未知错误";
            default:
                return "未知错误";
        }
    }

    /**
     * Gives the text for a BaiDu result code; unlisted codes fall through the switch to the fixed
     * message at the end.
     */
    private String getLocationResultMsg(int errorCode) {
        switch (errorCode) {
            case 66:
                return "离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果";
            case 67:
                return "离线定位失败";
            case 161:
                return "网络定位结果，网络定位成功";
            case 162:
                return "请求串密文解析失败，一般是由于客户端SO文件加载失败造成，请严格参照开发指南或demo开发，放入对应SO文件";
            case 167:
                return "服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位";
            case 505:
                return "AK不存在或者非法，请按照说明文档重新申请AK";
            case 61:
                return "GPS定位结果，GPS定位成功";
            case 62:
                return "无法获取有效定位依据，定位失败，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位";
            case 63:
                return "网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位";
            case 69:
                return "定位失败，请检查定位服务开关是否打开";
            case 70:
                return "定位失败，请检查是否授予定位权限";
            case 71:
                return "定位失败，请检查定位服务开关是否打开，以及是否授予定位权限";
        }
        return "未知异常";
    }
}
