// Stand-in for the Baidu map SDK (not served by any registry here): keeps the map status and the shown position (draws nothing); status changes reach the listener as start / change / finish.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private static final int REASON_DEVELOPER_ANIMATION = 3;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f, 0f);
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;

    BaiduMap() {
    }

    public void setMapType(int type) { this.mapType = type; }
    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }
    public void setMyLocationData(MyLocationData data) { this.myLocationData = data; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
        if (callback != null) {
            MAIN.post(() -> {
                if (callback == loadedCallback) callback.onMapLoaded();
            });
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        change(update, REASON_DEVELOPER_ANIMATION);
    }

    private void change(MapStatusUpdate update, int reason) {
        if (update == null) return;
        status = update.apply(status);
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            l.onMapStatusChangeStart(status);
            l.onMapStatusChangeStart(status, reason);
            l.onMapStatusChange(status);
            l.onMapStatusChangeFinish(status);
        }
    }

    void destroy() {
        statusListener = null;
        loadedCallback = null;
    }
}
