package collect.data.core.scan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import collect.data.core.wifi.ScannerBase;
import timber.log.Timber;

/**
 * Follows the connected Wi-Fi network and the position for a collector. The collector sets up
 * {@link #locationClient}, {@link #locationManager} and registers {@link #wifiReceiver} itself
 * (see MTNRBaseCellCollectServer.startCollect); this class turns what arrives into
 * {@link WifiDataInfo} for the {@link ScanFinishedListener} and fixes for the
 * {@link BaiduLocationListener}. {@link #release()} undoes all of it.
 */
public class WifiScanner extends ScannerBase {

    public interface BaiduLocationListener {
        void onBaiduLocation(BDLocation location);

        void onLocationChanged(Location location);
    }

    public interface ScanFinishedListener {
        void onWifiInfoCollected(WifiDataInfo wifiDataInfo);
    }

    public final Context context;
    /**
     * Interval of location updates (ms).
     */
    public int scanSpan = 1000 * 60 * 5;
    public final ScanFinishedListener scanFinishedListener;
    public BaiduLocationListener baiduLocationListener;
    public LocationClient locationClient;
    public BdLocationCallback bdLocationCallback;
    public LocationManager locationManager;
    public GpsLocationCallback gpsLocationCallback;
    public final BroadcastReceiver wifiReceiver = new WifiStateReceiver();
    public boolean started;

    /**
     * @param scanSpan location interval in ms; -1 keeps five minutes
     */
    public WifiScanner(Context context, int scanSpan, ScanFinishedListener listener) {
        this.context = context;
        if (scanSpan != -1) {
            this.scanSpan = scanSpan;
        }
        this.scanFinishedListener = listener;
    }

    /**
     * Unregisters the receiver and stops both location sources; safe to call when not started.
     */
    public void release() {
        if (started) {
            try {
                context.unregisterReceiver(wifiReceiver);
            } catch (IllegalArgumentException e) {
                Timber.w(e, "WifiScanner: receiver was not registered");
            }
        }
        if (locationClient != null) {
            if (bdLocationCallback != null) {
                locationClient.unRegisterLocationListener(bdLocationCallback);
            }
            locationClient.stop();
            locationClient = null;
        }
        if (locationManager != null && gpsLocationCallback != null) {
            locationManager.removeUpdates(gpsLocationCallback);
        }
        gpsLocationCallback = null;
        bdLocationCallback = null;
        started = false;
    }

    /**
     * Reads the connected network now and hands it to the listener; an empty reading when Wi-Fi
     * is off or not connected.
     */
    @SuppressLint("MissingPermission")
    public void refreshWifi() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiDataInfo info = new WifiDataInfo("", "", -1);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                String ssid = wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID();
                if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                info = new WifiDataInfo(ssid, wifiInfo.getBSSID() == null ? "" : wifiInfo.getBSSID(),
                        wifiInfo.getRssi());
            }
        }
        if (scanFinishedListener != null) {
            scanFinishedListener.onWifiInfoCollected(info);
        }
    }

    /**
     * Wi-Fi state, scan results and connectivity changes all lead to a new reading.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshWifi();
        }
    }

    /**
     * Baidu fixes go to the {@link BaiduLocationListener}.
     */
    public class BdLocationCallback extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (baiduLocationListener != null) {
                baiduLocationListener.onBaiduLocation(location);
            }
        }
    }

    /**
     * GPS fixes go to the {@link BaiduLocationListener}.
     */
    public class GpsLocationCallback implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (baiduLocationListener != null) {
                baiduLocationListener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
