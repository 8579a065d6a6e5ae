// Stand-in for the Baidu map search SDK (not served by any registry here): reverse geocoding by Android's Geocoder, answered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.getLocation() == null) return false;
        new Thread(() -> {
            final ReverseGeoCodeResult result = search(option);
            MAIN.post(() -> {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) l.onGetReverseGeoCodeResult(result);
            });
        }, "GeoCoder").start();
        return true;
    }

    private static ReverseGeoCodeResult search(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        r.setLocation(option.getLocation());
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            r.error = SearchResult.ERRORNO.SEARCH_SERVER_INTERNAL_ERROR;
            return r;
        }
        List<Address> list;
        try {
            list = new Geocoder(context, Locale.CHINA).getFromLocation(option.getLocation().latitude, option.getLocation().longitude, 1);
        } catch (IOException e) {
            r.error = SearchResult.ERRORNO.NETWORK_ERROR;
            return r;
        }
        if (list == null || list.isEmpty()) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return r;
        }
        Address a = list.get(0);
        ReverseGeoCodeResult.AddressComponent d = new ReverseGeoCodeResult.AddressComponent();
        d.province = nz(a.getAdminArea());
        d.city = nz(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
        d.district = nz(a.getSubLocality());
        d.street = nz(a.getThoroughfare());
        d.streetNumber = nz(a.getSubThoroughfare());
        if (a.getExtras() != null) {
            d.town = nz(a.getExtras().getString("town"));
        }
        r.setAddressDetail(d);
        r.setAddress(a.getMaxAddressLineIndex() >= 0 ? nz(a.getAddressLine(0))
                : d.province + d.city + d.district + d.street + d.streetNumber);
        return r;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
