// Stand-in for the AMap 3D map SDK (not served by any registry here): keeps camera, markers and listeners (draws nothing); "my location" comes from the stand-in AMapLocationClient (Android's LocationManager).
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean loaded;
    private boolean resumed = true;
    private AMapLocationClient locationClient;

    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapTouchListener onMapTouchListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    private Marker infoWindowMarker;
    private View infoWindowView;

    AMap(MapView mapView) {
        this.mapView = mapView;
        this.context = mapView.getContext();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    private void changeCamera(CameraUpdate update) {
        if (update == null) return;
        camera = update.apply(camera);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        marker.setInfoWindowHost(infoWindowHost);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        infoWindowHost.hideInfoWindow(infoWindowMarker);
        markers.clear();
    }

    private final Marker.InfoWindowHost infoWindowHost = new Marker.InfoWindowHost() {
        @Override public void showInfoWindow(Marker marker) {
            hideInfoWindow(infoWindowMarker);
            if (infoWindowAdapter == null || marker == null) return;
            View view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) view = infoWindowAdapter.getInfoContents(marker);
            if (view == null) return;
            infoWindowMarker = marker;
            infoWindowView = view;
            mapView.addView(view, new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
        }

        @Override public void hideInfoWindow(Marker marker) {
            if (marker == null || marker != infoWindowMarker) return;
            if (infoWindowView != null) mapView.removeView(infoWindowView);
            infoWindowView = null;
            infoWindowMarker = null;
        }

    };

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.onMapTouchListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.onMyLocationChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.onMapLoadedListener = listener;
        if (loaded) notifyLoaded();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        if (style != null) this.myLocationStyle = style;
        if (myLocationEnabled) restartLocation();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) restartLocation();
        else stopLocation();
    }

    void onLoaded() {
        loaded = true;
        notifyLoaded();
    }

    void onTouch(MotionEvent event) {
        if (onMapTouchListener != null) onMapTouchListener.onTouch(event);
    }

    void onResume() {
        resumed = true;
        if (myLocationEnabled && locationClient == null) restartLocation();
    }

    void onPause() {
        resumed = false;
        stopLocation();
    }

    void onDestroy() {
        stopLocation();
        clear();
    }

    private void notifyLoaded() {
        final OnMapLoadedListener listener = onMapLoadedListener;
        if (listener == null) return;
        MAIN.post(() -> {
            if (listener == onMapLoadedListener) listener.onMapLoaded();
        });
    }

    private void restartLocation() {
        stopLocation();
        if (!resumed) return;
        final int type = myLocationStyle.getMyLocationType();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(false);
        option.setOnceLocation(type == MyLocationStyle.LOCATION_TYPE_SHOW || type == MyLocationStyle.LOCATION_TYPE_LOCATE);
        option.setInterval(myLocationStyle.getInterval());
        final AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override public void onLocationChanged(AMapLocation location) {
                if (client != locationClient) return;
                onFix(location, type);
            }
        });
        locationClient = client;
        client.startLocation();
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private void onFix(AMapLocation location, int type) {
        Bundle extras = new Bundle();
        extras.putInt("errorCode", location.getErrorCode());
        extras.putString("errorInfo", location.getErrorInfo());
        extras.putInt("locationType", location.getLocationType());
        location.setExtras(extras);
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            if (type != MyLocationStyle.LOCATION_TYPE_SHOW) {
                changeCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
        if (onMyLocationChangeListener != null) onMyLocationChangeListener.onMyLocationChange(location);
    }
}
