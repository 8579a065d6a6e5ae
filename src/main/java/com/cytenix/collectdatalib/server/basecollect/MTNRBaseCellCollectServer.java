/*
 * Base class for a collection service that gathers cell information from a CellScanner and Wi-Fi
 * and location data from a WifiScanner. Starting sets up the scanner's location client, GPS
 * updates and broadcast receiver, then records this object as the current collector so the static
 * refreshLocation can reach it. Stopping undoes those steps. Cell results arrive in onResult,
 * which checks them, builds a CellInfo and passes it to onCellInfoCollected for subclasses. Baidu
 * location callbacks update lastLocation.
 */
package com.cytenix.collectdatalib.server.basecollect;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cytenix.collectdatalib.bean.CellInfo;
import com.cytenix.collectdatalib.bean.SimCardInfo;

import java.util.List;
import java.util.Map;

import collectlib.lte.config.util.GpsProviderChecker;
import collectlib.lte.config.util.LteConfigManager;
import collect.data.core.config.LteLogger;
import collect.data.core.wifi.ScannerBase;
import collect.data.core.scan.WifiScanner;
import collect.data.core.scan.callback.ResultCallback;
import collect.data.core.scan.cell.CellScanner;
import collect.data.core.server.AbstractCallback;
import collect.data.core.server.refresh.DelayedRefreshHandler;

abstract public class MTNRBaseCellCollectServer extends AbstractCallback implements ResultCallback,
        WifiScanner.BaiduLocationListener, WifiScanner.ScanFinishedListener {
    public final static String TAG ="数据采集插件日志";
    public CellScanner cellScanner;
    public BDLocation lastLocation;
    /**
     * 1000 * 60 * 5 = 300000 ms, five minutes.
     */
    protected final static int DEFAULT_SCAN_SPAN = 1000 * 60 * 5;
    /**
     * -1 until a result from the main SIM card arrives; after that it keeps the first main card's
     * index.
     */
    public int mainCardIndex = -1;
    public static Handler sharedHandler = new DelayedRefreshHandler();
    public final WifiScanner wifiScanner;

    public MTNRBaseCellCollectServer(Context context) {
        LteConfigManager.init(context);
        cellScanner = new CellScanner(context);
        cellScanner.resultCallback = this;
        // -1 is passed to the WifiScanner constructor as given; this object receives its
        // scan-finished and location callbacks.
        wifiScanner = new WifiScanner(context, -1, this);
        wifiScanner.baiduLocationListener = this;
    }

    public static int getIntervalMillis() {
        return DEFAULT_SCAN_SPAN;
    }

    /**
     * The collector started last; {@link #refreshLocation()} asks it for a new position.
     */
    private static MTNRBaseCellCollectServer current;

    /**
     * Asks the running collector's location client for a new fix, if one runs.
     */
    public static void refreshLocation() {
        MTNRBaseCellCollectServer server = current;
        if (server != null && server.wifiScanner.locationClient != null) {
            server.wifiScanner.locationClient.requestLocation();
        }
    }

    public void start() {
        startCollect();
    }

    public void stop() {
        stopCollect();
    }

    public abstract String getCollectName();

    // 小区信息采集回调，由子类处理
    public void onCellInfoCollected(CellInfo cellInfo) {

    }

    // 开始采集
    public void startCollect() {
        try {
            LteLogger.info("=====开始采集=====", TAG);
            cellScanner.start();
            WifiScanner scanner = this.wifiScanner;
            // The scanner is released before its location client and receiver are set up again, so
            // a start may follow an earlier start.
            scanner.release();
            scanner.locationClient = new LocationClient(scanner.context.getApplicationContext());
            scanner.bdLocationCallback = scanner.new BdLocationCallback();
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Positions are requested in bd09ll coordinates, with the scanner's scanSpan as the
            // request interval.
            option.setCoorType("bd09ll");
            option.setScanSpan(scanner.scanSpan);
            scanner.locationClient.setLocOption(option);
            scanner.locationClient.registerLocationListener(scanner.bdLocationCallback);
            scanner.locationClient.start();
            scanner.locationManager = (LocationManager) scanner.context.getSystemService(Context.LOCATION_SERVICE);
            scanner.gpsLocationCallback = scanner.new GpsLocationCallback();
            // GPS updates are requested only when the provider is available; a minimum distance of
            // 0 means updates are paced by time alone.
            if (GpsProviderChecker.isGpsAvailable(scanner.context)) {
                scanner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, scanner.scanSpan, 0.0F,
                        scanner.gpsLocationCallback);
            }
            WifiManager wifiManager = (WifiManager) scanner.context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Wi-Fi state, scan results and connectivity changes are always received, so Wi-Fi
            // switched on after the start is followed too.
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            scanner.context.registerReceiver(scanner.wifiReceiver, filter);
            // A scan is started only if Wi-Fi is on now; otherwise the registered broadcasts bring
            // later results.
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                wifiManager.startScan();
            }
            scanner.started = true;
            // Set only after every setup step succeeds; if a step throws, the previous current
            // collector stays.
            current = this;
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable, checked ones included, unchanged; the throw
            // keyword only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    // 结束采集
    public void stopCollect() {
        LteLogger.info("=====结束采集=====", TAG);
        CellScanner scanner = this.cellScanner;
        scanner.stop();
        // Pending refresh callbacks are removed so no rescan fires after the stop.
        Handler refreshHandler = scanner.refreshHandler;
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(scanner.refreshRunnable);
        }
        wifiScanner.release();
        // Cleared only if this object is the current collector, so stopping an older collector
        // does not detach a newer one.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onResult(Map<String, Object> resultMap, ScannerBase scanner) {
        SimCardInfo  simCardInfo = (SimCardInfo) resultMap.get("SIM卡信息");
        Map servingMap = (Map) resultMap.get("主服小区");
        List neighbourCellList = (List) resultMap.get("邻小区列表");
        // A result missing the SIM, serving-cell or neighbour-list entry is dropped with no
        // callback.
        if (simCardInfo == null || servingMap == null || neighbourCellList == null) {
            return;
        }
        String msg = getCollectName() + "采集中： " + servingMap.toString();
        LteLogger.info(msg, TAG);

        if (mainCardIndex == -1 && simCardInfo.isMainCard()) {
            mainCardIndex =  simCardInfo.getIndexId();
        }
        CellInfo cellInfo = new CellInfo(simCardInfo, servingMap, neighbourCellList);

        onCellInfoCollected(cellInfo);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onBaiduLocation(BDLocation location) {
        if (location != null) {
            // A fix with negative latitude or longitude is ignored, leaving lastLocation at the
            // previous fix; a null fix changes nothing.
            if (location.getLatitude() < 0 || location.getLongitude() < 0) {
                return;
            }
            lastLocation = location;
        }
    }

    public void setOnCollectStateListener(CollectStateListener listener) {

    }

    // 不经声明直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public enum UploadType {
        TIMIMG,
        END
    }

    public interface CollectStateListener {

    }
}
