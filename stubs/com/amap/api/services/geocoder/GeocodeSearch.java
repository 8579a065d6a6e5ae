// Stand-in for the AMap search SDK (not served by any registry here): reverse geocoding by the geocoding stand-in (standin.geo.Places: Android's Geocoder, else a places file), answered on the main thread (1000 = success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private volatile OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint p = query == null ? null : query.getPoint();
        if (p == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        RegeocodeAddress out = new RegeocodeAddress();
        List<Address> list;
        try {
            list = standin.geo.Places.fromLocation(context, p.getLatitude(), p.getLongitude());
        } catch (IOException e) {
            throw new AMapException(AMapException.AMAP_CLIENT_IO_EXCEPTION, AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
        if (list == null || list.isEmpty()) return out;
        Address a = list.get(0);
        out.setCountry(nz(a.getCountryName()));
        out.setProvince(nz(a.getAdminArea()));
        out.setCity(nz(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea()));
        out.setDistrict(nz(a.getSubLocality()));
        out.setTownship(nz(a.getThoroughfare()));
        out.setFormatAddress(a.getMaxAddressLineIndex() >= 0 ? nz(a.getAddressLine(0))
                : out.getProvince() + out.getCity() + out.getDistrict() + out.getTownship());
        if (a.getExtras() != null) {
            out.setCityCode(nz(a.getExtras().getString("citycode")));
            out.setAdCode(nz(a.getExtras().getString("adcode")));
        }
        return out;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(() -> {
            RegeocodeResult result = null;
            int code;
            try {
                result = new RegeocodeResult(query, getFromLocation(query));
                code = AMapException.CODE_AMAP_SUCCESS;
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final RegeocodeResult r = result;
            final int c = code;
            MAIN.post(() -> {
                OnGeocodeSearchListener l = listener;
                if (l != null) l.onRegeocodeSearched(r, c);
            });
        }, "GeocodeSearch").start();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
