// Stand-in for the AMap 3D map SDK offline maps (not served by any registry here): no offline map service here: the city list is empty and every download ends with a network error through the listener.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    public interface OfflineLoadedListener {
        void onVerifyComplete();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final OfflineMapDownloadListener downloadListener;
    private final ArrayList<OfflineMapCity> downloaded = new ArrayList<>();
    private final ArrayList<OfflineMapCity> downloading = new ArrayList<>();

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.context = context;
        this.downloadListener = listener;
    }

    public void setOnOfflineLoadedListener(final OfflineLoadedListener listener) {
        if (listener != null) MAIN.post(listener::onVerifyComplete);
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>();
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<>(downloaded);
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return new ArrayList<>(downloading);
    }

    public void downloadByCityName(final String name) {
        MAIN.post(() -> {
            if (downloadListener != null) downloadListener.onDownload(OfflineMapStatus.EXCEPTION_NETWORK_LOADING, 0, name);
        });
    }

    public void remove(final String name) {
        MAIN.post(() -> {
            if (downloadListener != null) downloadListener.onRemove(false, name, "没有该城市的离线地图");
        });
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
