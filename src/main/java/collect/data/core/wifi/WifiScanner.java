/*
 * Holds the Wi-Fi and location state that WifiReceiver fills in, plus listeners that pass location
 * fixes on to a LocationCallback. The receiver is created with this scanner and writes the
 * connection fields and scan results each time it handles a broadcast. registered records whether
 * that receiver is registered with the context; stop unregisters it and releases the location
 * client and GPS listener if they were set. Both listeners are inner classes and read the outer
 * locationCallback field when each fix arrives.
 */
package collect.data.core.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import collect.data.core.util.Logger;
import collectlib.lte.config.util.ValueConverter;

public class WifiScanner extends ScannerBase {

    public Context context;
    public LocationClient locationClient;
    public BDLocationListener bdLocationListener;
    public LocationCallback locationCallback;
    public LocationManager locationManager = null;
    public GpsListener gpsListener = null;
    /**
     * Stays 1000 unless the constructor receives a value other than -1.
     */
    public int interval = 1000;

    /**
     * Empty rather than null, so the receiver's equals comparisons never run on null before the
     * first refresh.
     */
    public String bssid = "", ssid = "";
    /**
     * rssi and frequency start at 0 and become -1 after resetWifiInfo.
     */
    public int rssi;
    public int frequency;
    /**
     * stop unregisters only when this is true and then clears it, so a second stop unregisters
     * nothing.
     */
    public boolean registered = false;

    public List<ScanResult> scanResults;
    public ScanFinishedListener scanFinishedListener;
    /**
     * Built during field initialisation with this, so the receiver is bound to this scanner before
     * the constructor body runs.
     */
    public BroadcastReceiver receiver = new WifiReceiver(this);

    public WifiScanner(Context ctx, int scanInterval, LocationCallback locationCallback) {
        context = ctx;
        this.locationCallback = locationCallback;
        // -1 keeps the default of 1000; any other value, 0 or negative included, is taken as
        // given.
        if (scanInterval != -1)
            interval = scanInterval;
        String phoneModel = Build.VERSION.RELEASE;
    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order, passed through
     * ValueConverter.toText, or an empty string when none is found or a SocketException occurs.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                        return ValueConverter.toText(inetAddress.getHostAddress());
                }
            }
        } catch (SocketException ex) {
            Logger.errorWithException("awen", "", ex);
        }
        return "";
    }

    /**
     * Each resource is released only if set, so stop may run before setup or twice; locationClient
     * is nulled so a repeat skips it, while removeUpdates runs again because gpsListener is kept.
     */
    public void stop() {
        if (receiver != null && registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        if (locationClient != null && bdLocationListener != null) {
            locationClient.unRegisterLocationListener(bdLocationListener);
            locationClient.stop();
            locationClient = null;
        }
        if (locationManager != null && gpsListener != null)
            locationManager.removeUpdates(gpsListener);
    }

    /**
     * Forwards every fix, null included, to locationCallback.onBaiduLocation when a callback is
     * set.
     */
    public class BaiduListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                double x = location.getLongitude();
                double y = location.getLatitude();
                if (location.getAddrStr() != null) {
                    String address = location.getAddrStr();
                }
                String street = location.getStreet();
                float radius = location.getRadius();
                String district = location.getDistrict();
            }
            if (locationCallback != null)
                locationCallback.onBaiduLocation(location);
        }
    }

    /**
     * Forwards each location change, null included, to locationCallback.onLocationChanged;
     * provider and status events are ignored.
     */
    public class GpsListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                double x = Double.valueOf(String.format(Locale.US, "%.06f", location.getLongitude())).doubleValue();
                double y = Double.valueOf(String.format(Locale.US, "%.06f", location.getLatitude())).doubleValue();
            }
            if (locationCallback != null)
                locationCallback.onLocationChanged(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

    /**
     * Gets platform Location objects from GpsListener and BDLocation objects from BaiduListener;
     * either may be null.
     */
    public interface LocationCallback {
        void onLocationChanged(Location location);

        void onBaiduLocation(BDLocation location);
    }

    /**
     * Receives the scanner itself so the listener can read the fields just refreshed.
     */
    public interface ScanFinishedListener {
        void onScanFinished(WifiScanner scanner);
    }

}
