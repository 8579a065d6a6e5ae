// Stand-in for the AMap location SDK (not served by any registry here): reports the fix Android's LocationManager gives (GPS / network), with the address from the geocoding stand-in (standin.geo.Places: Android's Geocoder, else a places file).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static String sApiKey;
    private static boolean sPrivacyAgreed;

    private final Context context;
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean started;
    private int round;
    private LocationListener pending;
    private WebView assistantWebView;
    private final Runnable tick = this::locate;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setApiKey(String key) {
        sApiKey = key;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        sPrivacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        stopUpdates();
        started = true;
        round++;
        MAIN.post(tick);
    }

    public void stopLocation() {
        started = false;
        round++;
        stopUpdates();
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    /** Lets the page's geolocation requests be answered: hands on to the WebView's own geolocation. */
    public void startAssistantLocation(WebView webView) {
        assistantWebView = webView;
        if (webView != null) webView.getSettings().setGeolocationEnabled(true);
    }

    public void stopAssistantLocation() {
        if (assistantWebView != null) assistantWebView.getSettings().setGeolocationEnabled(false);
        assistantWebView = null;
    }

    private void stopUpdates() {
        MAIN.removeCallbacks(tick);
        if (pending != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) lm.removeUpdates(pending);
            pending = null;
        }
    }

    private void locate() {
        if (!started) return;
        final int myRound = round;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            finish(myRound, error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位服务不可用"));
            return;
        }
        Location best = null;
        try {
            for (String provider : PROVIDERS) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            finish(myRound, error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
            return;
        }
        if (best != null) {
            resolve(myRound, best);
            return;
        }
        // No fix yet: wait for the first one from any enabled provider, up to the time-out.
        boolean waiting = false;
        pending = new LocationListener() {
            @Override public void onLocationChanged(Location location) {
                if (round != myRound) return;
                stopUpdates();
                resolve(myRound, location);
            }
            @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
            @Override public void onProviderEnabled(String provider) { }
            @Override public void onProviderDisabled(String provider) { }
        };
        try {
            for (String provider : PROVIDERS) {
                if (lm.getAllProviders().contains(provider) && lm.isProviderEnabled(provider)) {
                    lm.requestLocationUpdates(provider, 0L, 0f, pending, Looper.getMainLooper());
                    waiting = true;
                }
            }
        } catch (SecurityException e) {
            stopUpdates();
            finish(myRound, error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
            return;
        }
        if (!waiting) {
            stopUpdates();
            finish(myRound, error(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "定位失败，没有可用的定位来源"));
            return;
        }
        MAIN.postDelayed(() -> {
            if (round != myRound || pending == null) return;
            stopUpdates();
            finish(myRound, error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位超时"));
        }, Math.max(1000L, option.getHttpTimeOut()));
    }

    private void resolve(final int myRound, Location fix) {
        final AMapLocation loc = new AMapLocation(fix);
        loc.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        loc.setErrorInfo("success");
        loc.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        if (!option.isNeedAddress()) {
            finish(myRound, loc);
            return;
        }
        new Thread(() -> {
            fillAddress(context, loc);
            MAIN.post(() -> finish(myRound, loc));
        }, "AMapLocationClient-geocode").start();
    }

    static void fillAddress(Context context, AMapLocation loc) {
        try {
            List<Address> list = standin.geo.Places.fromLocation(context, loc.getLatitude(), loc.getLongitude());
            if (list == null || list.isEmpty()) return;
            Address a = list.get(0);
            loc.setCountry(nz(a.getCountryName()));
            loc.setProvince(nz(a.getAdminArea()));
            loc.setCity(nz(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea()));
            loc.setDistrict(nz(a.getSubLocality()));
            loc.setStreet(nz(a.getThoroughfare()));
            loc.setStreetNum(nz(a.getSubThoroughfare()));
            loc.setAoiName(nz(a.getFeatureName()));
            loc.setAddress(a.getMaxAddressLineIndex() >= 0 ? nz(a.getAddressLine(0))
                    : loc.getProvince() + loc.getCity() + loc.getDistrict() + loc.getStreet() + loc.getStreetNum());
            if (a.getExtras() != null) {
                loc.setCityCode(nz(a.getExtras().getString("citycode")));
                loc.setAdCode(nz(a.getExtras().getString("adcode")));
            }
        } catch (Exception ignored) {
            // No address: the fix is still reported, with empty address fields.
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation loc = new AMapLocation("");
        loc.setErrorCode(code);
        loc.setErrorInfo(info);
        return loc;
    }

    private void finish(int myRound, AMapLocation loc) {
        if (!started || round != myRound) return;
        for (AMapLocationListener l : listeners) {
            l.onLocationChanged(loc);
        }
        if (!started || round != myRound) return;
        if (option.isOnceLocation()) {
            started = false;
        } else {
            MAIN.postDelayed(tick, option.getInterval());
        }
    }
}
