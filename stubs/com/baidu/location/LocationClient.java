// Stand-in for the Baidu location SDK (not served by any registry here): reports the fix Android's LocationManager gives (GPS / network), with the address from the geocoding stand-in (standin.geo.Places: Android's Geocoder, else a places file); coordinates are passed on as Android gives them.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final long TIME_OUT = 20_000L;

    private static boolean sAgreePrivacy;
    private static String sKey;

    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private int round;
    private LocationListener pending;
    private final Runnable tick = this::locate;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    public static void setAgreePrivacy(boolean agree) {
        sAgreePrivacy = agree;
    }

    public static void setKey(String key) {
        sKey = key;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) abstractListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        stopUpdates();
        started = true;
        round++;
        MAIN.post(tick);
    }

    public int requestLocation() {
        if (!started) return 1;
        stopUpdates();
        round++;
        MAIN.post(tick);
        return 0;
    }

    public void stop() {
        started = false;
        round++;
        stopUpdates();
    }

    private boolean isOnce() {
        return option.isOnceLocation() || option.getScanSpan() < 1000;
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
            finish(myRound, failure(BDLocation.TypeCriteriaException), 4, "定位失败，无法获取任何有效定位依据");
            return;
        }
        Location best = null;
        try {
            for (String provider : PROVIDERS) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            finish(myRound, failure(BDLocation.TypeServerError), 8, "定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
            return;
        }
        if (best != null) {
            resolve(myRound, best);
            return;
        }
        // No fix yet: wait for the first one from any enabled provider.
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
            finish(myRound, failure(BDLocation.TypeServerError), 8, "定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
            return;
        }
        if (!waiting) {
            stopUpdates();
            finish(myRound, failure(BDLocation.TypeCriteriaException), 4, "定位失败，无法获取任何有效定位依据");
            return;
        }
        MAIN.postDelayed(() -> {
            if (round != myRound || pending == null) return;
            stopUpdates();
            finish(myRound, failure(BDLocation.TypeCriteriaException), 9, "定位失败，无法获取任何有效定位依据");
        }, TIME_OUT);
    }

    private void resolve(final int myRound, Location fix) {
        final BDLocation loc = new BDLocation();
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        loc.setLocType(gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        loc.setLatitude(fix.getLatitude());
        loc.setLongitude(fix.getLongitude());
        loc.setRadius(fix.getAccuracy());
        loc.setAltitude(fix.getAltitude());
        loc.setSpeed(fix.getSpeed());
        loc.setCoorType(option.getCoorType());
        loc.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(fix.getTime())));
        loc.setLocationID(Long.toHexString(fix.getTime()));
        if (!(option.isNeedAddress() || option.isNeedLocationDescribe())) {
            finish(myRound, loc, 0, "");
            return;
        }
        new Thread(() -> {
            fillAddress(loc);
            MAIN.post(() -> finish(myRound, loc, 0, ""));
        }, "LocationClient-geocode").start();
    }

    private void fillAddress(BDLocation loc) {
        try {
            List<Address> list = standin.geo.Places.fromLocation(context, loc.getLatitude(), loc.getLongitude());
            if (list == null || list.isEmpty()) return;
            Address a = list.get(0);
            loc.setProvince(nz(a.getAdminArea()));
            loc.setCity(nz(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea()));
            loc.setDistrict(nz(a.getSubLocality()));
            loc.setStreet(nz(a.getThoroughfare()));
            loc.setStreetNumber(nz(a.getSubThoroughfare()));
            loc.setAddrStr(a.getMaxAddressLineIndex() >= 0 ? nz(a.getAddressLine(0))
                    : loc.getProvince() + loc.getCity() + loc.getDistrict() + loc.getStreet() + loc.getStreetNumber());
            loc.setLocationDescribe(nz(a.getFeatureName()));
            if (a.getExtras() != null) {
                loc.setCityCode(nz(a.getExtras().getString("citycode")));
                loc.setAdCode(nz(a.getExtras().getString("adcode")));
                loc.setTown(nz(a.getExtras().getString("town")));
            }
        } catch (Exception ignored) {
            // No address: the fix is still reported, with empty address fields.
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static BDLocation failure(int locType) {
        BDLocation loc = new BDLocation();
        loc.setLocType(locType);
        return loc;
    }

    private void finish(int myRound, BDLocation loc, int diagnosticType, String diagnosticMessage) {
        if (!started || round != myRound) return;
        for (BDAbstractLocationListener l : abstractListeners) {
            if (diagnosticType != 0) l.onLocDiagnosticMessage(loc.getLocType(), diagnosticType, diagnosticMessage);
            l.onReceiveLocation(loc);
        }
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(loc);
        }
        if (!started || round != myRound) return;
        if (isOnce()) {
            started = false;
        } else {
            MAIN.postDelayed(tick, option.getScanSpan());
        }
    }
}
