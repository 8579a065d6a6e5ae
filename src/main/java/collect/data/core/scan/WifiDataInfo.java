package collect.data.core.scan;

/**
 * A Wi-Fi reading made by {@link WifiScanner}; the same data as the bean the helper keeps.
 */
public class WifiDataInfo extends com.cytenix.collectdatalib.bean.WifiDataInfo {

    public WifiDataInfo() {
    }

    public WifiDataInfo(String ssid, String bssid, int rssi) {
        setSsid(ssid);
        setBssid(bssid);
        setRssi(rssi);
    }
}
