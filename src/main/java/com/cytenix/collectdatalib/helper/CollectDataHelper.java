/*
 * Keeps the latest cell, Wi-Fi and location readings in one shared helper that collection
 * callbacks write into and a NetInfoRefreshListener can be handed. create builds the single
 * instance, and startCollect hands permission handling to PermissionUtils with a
 * CollectHelperHolder wrapping this helper. onPermissionsGranted calls restartCollect, which
 * starts a CellCollectServer fed through a CellInfoUpdater, and endCollect stops it. The static
 * methods take the helper explicitly so callback classes can reach its fields, and many are plain
 * aliases of each other. buildCellDataInfo turns one raw key/value map into a CellDataInfo
 * according to its network type.
 */
package com.cytenix.collectdatalib.helper;

import android.Manifest;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.cytenix.collectdatalib.bean.CellDataInfo;
import com.cytenix.collectdatalib.bean.WifiDataInfo;
import com.cytenix.collectdatalib.listeners.NetInfoRefreshListener;
import com.cytenix.collectdatalib.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdk.collect.core.util.NetworkInfoUploader;
import collect.data.core.wifi.WifiScanResult;
import collect.data.core.server.CellCollectServer;
import collect.data.core.callback.CellInfoUpdater;
import collect.data.core.callback.CollectHelperHolder;

public class CollectDataHelper {

    /**
     * Placeholder that validCheck and several switch branches use for readings that are missing.
     */
    public static final String NAStr = "N/A";
    /**
     * volatile is needed by the double-checked locking in create so another thread never sees a
     * partly constructed helper.
     */
    public static volatile CollectDataHelper instance;
    public NetInfoRefreshListener listener;
    public CellDataInfo cellDataInfo;
    /**
     * Final and updated field by field through its setters, so references held elsewhere see new
     * Wi-Fi values. cellDataInfo and bdLocation are instead swapped wholesale, so older references
     * to them keep old data.
     */
    public final WifiDataInfo wifiDataInfo;
    public BDLocation bdLocation;
    /**
     * Never reassigned in this class; getNeighborCellInfo locks on this list object.
     */
    public List<CellDataInfo> neighborCellInfo;
    public String                    permissionDenyMsg = "只有开启手机存储、电话、定位权限，才能开始采集数据";
    public CellCollectServer         server;
    public final Context             context;

    public CollectDataHelper(Context context, NetInfoRefreshListener listener) {
        this.context = context;
        this.listener = listener;
        this.cellDataInfo = new CellDataInfo();
        this.wifiDataInfo = new WifiDataInfo();
        this.bdLocation = new BDLocation();
        this.neighborCellInfo = new ArrayList<>();

        // Seeds the display fields with empty strings before the first real reading arrives.
        cellDataInfo.setStationCell("");
        cellDataInfo.setNetworkType("");
        cellDataInfo.setNetworkQuality("");
        wifiDataInfo.setSsid("");
    }

    public static CollectDataHelper create(Context context, NetInfoRefreshListener listener) {
        // Double-checked locking: once an instance exists, the context and listener of later calls
        // are ignored; use setNetInfoRefreshListener to swap the listener.
        if (instance == null) {
            synchronized (CollectDataHelper.class) {
                if (instance == null) {
                    instance = new CollectDataHelper(context, listener);
                }
            }
        }

        return instance;
    }

    public static CollectDataHelper create(Context context, NetInfoRefreshListener listener, String loginInfo) {
        if (instance == null) {
            synchronized (CollectDataHelper.class) {
                if (instance == null) {
                    instance = new CollectDataHelper(context, listener);
                }
            }
        }

        // Runs on every call, even when the instance already existed.
        NetworkInfoUploader.loadLoginInfo(loginInfo);

        return instance;
    }

    public static int getSimCardSize(Context context) {
        return NetworkInfoUploader.getSimCardList(context).size();
    }

    // Static accessors used by the collection callbacks

    public static NetInfoRefreshListener getListener(CollectDataHelper helper) {
        return helper.listener;
    }

    public static WifiDataInfo getWifiInfo(CollectDataHelper helper) {
        return helper.wifiDataInfo;
    }

    /**
     * Replaces the stored reference and returns the argument so callers can chain.
     */
    public static CellDataInfo setCellInfo(CollectDataHelper helper, CellDataInfo cellDataInfo) {
        helper.cellDataInfo = cellDataInfo;
        return cellDataInfo;
    }

    public static String getPermissionDenyMsg(CollectDataHelper helper) {
        return helper.permissionDenyMsg;
    }

    public static Context getContext(CollectDataHelper helper) {
        return helper.context;
    }

    public static CellDataInfo getCellInfo(CollectDataHelper helper) {
        return helper.cellDataInfo;
    }

    public static BDLocation getLocation(CollectDataHelper helper) {
        return helper.bdLocation;
    }

    public static List getNeighborCells(CollectDataHelper helper) {
        return helper.neighborCellInfo;
    }

    public static CellDataInfo buildCellInfo(CollectDataHelper helper, Map map, boolean isMainCard, int id) {
        return helper.buildCellDataInfo(map, isMainCard, id);
    }

    public static BDLocation setLocation(CollectDataHelper helper, BDLocation bdLocation) {
        helper.bdLocation = bdLocation;
        return bdLocation;
    }

    public static void updateWifiInfo(CollectDataHelper helper, WifiScanResult result) {
        // Copies the three scan fields into the shared WifiDataInfo rather than replacing it.
        helper.wifiDataInfo.setSsid(result.ssid);
        helper.wifiDataInfo.setRssi(result.rssi);
        helper.wifiDataInfo.setBssid(result.bssid);
    }

    public void endCollect() {
        // No-op if collection never started; the stopped server stays referenced in the field.
        if (server != null)
            server.stop();
    }

    public BDLocation getBDLocation() {
        return bdLocation;
    }

    public CellDataInfo getCellDataInfo() {
        return cellDataInfo;
    }

    public List<CellDataInfo> getNeighborCellInfo() {
        // The lock is released before the caller uses the list, so iteration itself is not
        // guarded.
        synchronized (neighborCellInfo) {
            return neighborCellInfo;
        }
    }

    public WifiDataInfo getWifiDataInfo() {
        return wifiDataInfo;
    }

    public void setNetInfoRefreshListener(NetInfoRefreshListener listener) {
        this.listener = listener;
    }

    public void setPermissionDenyMsg(String permissionDenyMsg) {
        this.permissionDenyMsg = permissionDenyMsg;
    }

    public void startCollect() {
        String[] permissions =
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_PHONE_NUMBERS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

        // Each call replaces the shared static PermissionUtils instance with a new one bound to
        // this helper's context.
        PermissionUtils.instance = new PermissionUtils(context, permissions);
        PermissionUtils.instance.callback = new CollectHelperHolder(this);
        PermissionUtils.instance.requestPermissions2();
    }

    public String validCheck(Object v) {
        // Null or "" becomes "N/A"; any other value goes through toString, so Integer -95 gives
        // "-95" and a blank " " is kept as it is.
        if (v == null || v.equals(""))
            v = NAStr;
        return v.toString();
    }

    public final CellDataInfo buildCellDataInfo(Map<String, Object> subValue, boolean isMainCard, int id) {
        CellDataInfo cellDataInfo = new CellDataInfo();
        String networkQuality;
        // businessType must be a String and present; a null makes the switch throw
        // NullPointerException and a non-String value fails the cast.
        String netType = (String) subValue.get("businessType");
        // Only LTE, NR and CDMA overwrite this, so WCDMA, GSM and unknown types report N/A for
        // SNR.
        String snr = NAStr;
        String pss;
        String freq;
        String cgi;
        String stationcell;
        switch (netType) {
            case "LTE":
                networkQuality = validCheck(subValue.get("RSRP"));
                snr = validCheck(subValue.get("SINR"));
                pss = validCheck(subValue.get("PCI"));
                freq = validCheck(subValue.get("EARFCN"));
                cgi = validCheck(subValue.get("ECI"));
                // E.g. TAC 12345 with no ECI gives "TAC:12345\tECI:N/A", while cgi alone holds
                // just the ECI.
                stationcell = String.format("TAC:%s\tECI:%s", validCheck(subValue.get("TAC")), validCheck(subValue.get("ECI")));
                break;

            case "NR":
                networkQuality = validCheck(subValue.get("SsRSRP"));
                snr = validCheck(subValue.get("SsSINR"));
                pss = validCheck(subValue.get("NR_PCI"));
                freq = validCheck(subValue.get("NRARFCN"));
                cgi = validCheck(subValue.get("NCI"));
                stationcell = String.format("TAC:%s\tNCI:%s", validCheck(subValue.get("TAC")), validCheck(subValue.get("NCI")));
                break;

            case "WCDMA":
                networkQuality = validCheck(subValue.get("DBM"));
                pss = validCheck(subValue.get("PSC"));
                freq = validCheck(subValue.get("UARFCN"));

                // WCDMA and GSM join LAC and CI with a dash, e.g. LAC 4100 and CI 123 give
                // "4100-123".
                cgi = String.format("%s-%s", validCheck(subValue.get("LAC")), validCheck(subValue.get("CI")));
                stationcell = String.format("LAC:%s\tCI:%s", validCheck(subValue.get("LAC")), validCheck(subValue.get("CI")));
                break;

            case "CDMA":
                // CDMA has no scrambling code or frequency here, and its SNR slot takes the Ec/Io
                // reading.
                networkQuality = validCheck(subValue.get("DBM"));
                pss = NAStr;
                freq = NAStr;
                snr = validCheck(subValue.get("CDMA_ECIO"));

                cgi = String.format("%s-%s-%s",
                        validCheck(subValue.get("NID")),
                        validCheck(subValue.get("BID")),
                        validCheck(subValue.get("SID")));
                stationcell = String.format("NID:%s\tBID:%s\tSID:%s",
                        validCheck(subValue.get("NID")),
                        validCheck(subValue.get("BID")),
                        validCheck(subValue.get("SID")));
                break;

            case "GSM":
                networkQuality = validCheck(subValue.get("DBM"));
                pss = validCheck(subValue.get("BSIC"));
                freq = validCheck(subValue.get("ARFCN"));

                cgi = String.format("%s-%s", validCheck(subValue.get("LAC")), validCheck(subValue.get("CI")));
                stationcell = String.format("LAC:%s\tCI:%s", validCheck(subValue.get("LAC")), validCheck(subValue.get("CI")));
                break;

            default:
                // Unknown types get empty strings rather than N/A for quality, cgi and station,
                // while netType is still stored unchanged.
                networkQuality = "";
                pss = NAStr;
                freq = NAStr;
                cgi = "";
                stationcell = "";
                break;
        }

        Object o = subValue.get("MCC");
        // MCC and MNC are concatenated as text, with a missing part simply omitted: MCC 460 and
        // MNC "00" give "46000". An MNC of Integer 0 would give "4600", which matches no group and
        // leaves N/A.
        String imsi = ((o == null) ? "" : o.toString());

        o = subValue.get("MNC");
        imsi += ((o == null) ? "" : o.toString());

        String carrierName = NAStr;
        // Three fixed code groups each map to one carrier name; any other code keeps N/A.
        // carrierName is therefore never empty, and validCheck passes it through.
        if ("46000".equals(imsi) || "46002".equals(imsi) || "46007".equals(imsi) || "46008".equals(imsi)) {
            carrierName = "中国移动";
        } else if ("46001".equals(imsi) || "46006".equals(imsi) || "46009".equals(imsi)) {
            carrierName = "中国联通";
        } else if ("46003".equals(imsi) || "46005".equals(imsi) || "46011".equals(imsi)) {
            carrierName = "中国电信";
        }

        cellDataInfo.setOperator(validCheck(carrierName));
        cellDataInfo.setScrambling(pss);
        cellDataInfo.setFrequency(freq);
        cellDataInfo.setCgi(cgi);
        cellDataInfo.setNetworkType(netType);
        cellDataInfo.setNetworkQuality(networkQuality);
        cellDataInfo.setStationCell(stationcell);
        cellDataInfo.setSnr(snr);
        cellDataInfo.setMainCard(isMainCard);
        cellDataInfo.setIndexId(id);

        return cellDataInfo;
    }

    public static void restartCollect(CollectDataHelper helper) {
        // Stops any server this field holds before replacing it, so repeated calls do not leave an
        // earlier server running through this helper.
        if (helper.server != null)
            helper.server.stop();

        // The updater is bound to this helper, so the new server's readings flow back into its
        // fields.
        helper.server = new CellCollectServer(helper.context, new CellInfoUpdater(helper));
        helper.server.start();
    }

    // Static accessors in the form the collection callbacks call them

    public static NetInfoRefreshListener listenerOf(CollectDataHelper helper) {
        // Same result as getListener; the static methods from here down mostly re-expose earlier
        // accessors under other names.
        return getListener(helper);
    }

    public static NetInfoRefreshListener getWifiInfoListener(CollectDataHelper helper) {
        // Returns the general refresh listener; there is no separate Wi-Fi listener.
        return getListener(helper);
    }

    public static CellDataInfo getCellDataInfo(CollectDataHelper helper) {
        return getCellInfo(helper);
    }

    public static CellDataInfo setCellDataInfo(CollectDataHelper helper, CellDataInfo cellDataInfo) {
        return setCellInfo(helper, cellDataInfo);
    }

    public static CellDataInfo buildCellDataInfoFor(CollectDataHelper helper, Map map, boolean isMainCard, int id) {
        return buildCellInfo(helper, map, isMainCard, id);
    }

    public static BDLocation bdLocationOf(CollectDataHelper helper) {
        return getLocation(helper);
    }

    public static BDLocation setBDLocation(CollectDataHelper helper, BDLocation bdLocation) {
        return setLocation(helper, bdLocation);
    }

    public static List<CellDataInfo> getNeighborList(CollectDataHelper helper) {
        // Same list as getNeighborCellInfo but returned without taking its lock.
        return helper.neighborCellInfo;
    }

    public static WifiDataInfo getWifiDataInfo(CollectDataHelper helper) {
        return getWifiInfo(helper);
    }

    /**
     * Copies a Wi-Fi reading into the helper's single WifiDataInfo.
     */
    public static void setWifiDataInfo(CollectDataHelper helper, WifiDataInfo info) {
        // A null reading leaves the current values untouched; otherwise fields are copied so the
        // final shared object stays the same instance.
        if (info == null) return;
        helper.wifiDataInfo.setSsid(info.getSsid());
        helper.wifiDataInfo.setBssid(info.getBssid());
        helper.wifiDataInfo.setRssi(info.getRssi());
    }

    public static String getPermissionTip(CollectDataHelper helper) {
        return getPermissionDenyMsg(helper);
    }

    /**
     * All permissions are there: (re)start collecting.
     */
    public static void onPermissionsGranted(CollectDataHelper helper) {
        restartCollect(helper);
    }
}
